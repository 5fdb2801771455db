/*
 * Read-only warehouse record for display: name, picture, address, type index, coordinate, area,
 * contact phone and an HTML introduction.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * 仓库信息；type 为 Constants.WAREHOUSE_TYPE 的下标，coordinate 为 "经度,纬度"。
 */
public class WarehouseDto extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String name;
	private String pictureUrl;
	private String address;
	/**
	 * WAREHOUSE_TYPE has five entries, so only 0 to 4 index it.
	 */
	private int type;
	private String coordinate;
	/**
	 * Kept as text, so any arithmetic on it needs parsing first.
	 */
	private String acreage; // 平方米
	private String contactPhoneNumber;
	private String introduction; // HTML

	public String getName() {
		return name;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getAddress() {
		return address;
	}

	public int getType() {
		return type;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public String getAcreage() {
		return acreage;
	}

	public String getContactPhoneNumber() {
		return contactPhoneNumber;
	}

	public String getIntroduction() {
		return introduction;
	}
}
