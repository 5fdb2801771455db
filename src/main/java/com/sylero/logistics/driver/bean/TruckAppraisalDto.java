/*
 * Read-only truck review: creation time as a string, review text, and a float rank.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * 车辆评价。
 */
public class TruckAppraisalDto extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String createTime;
	private String content;
	private float rank;

	public String getCreateTime() {
		return createTime;
	}

	public String getContent() {
		return content;
	}

	public float getRank() {
		return rank;
	}
}
