/*
 * Read-only data holder for one banner: picture URL, link URL, name and type, exposed through
 * getters only, with no setters.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * 首页轮播图；type 原样作为 linktype 传给浏览页。
 */
public class Banner extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String pictureUrl;
	private String linkUrl;
	private String name;
	private String type;

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
