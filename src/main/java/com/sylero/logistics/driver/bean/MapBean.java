/*
 * Carries only a record identifier, read through get_id; it has no setter.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * 云图检索结果中的一条记录。
 */
public class MapBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String _id;

	public String get_id() {
		return _id;
	}
}
