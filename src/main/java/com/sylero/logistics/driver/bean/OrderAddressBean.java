/*
 * Read-only address entry of an order. Every field is a string, including businessType and the
 * coordinate pair.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * 订单地址：businessType "1" 装货地，"2" 卸货地；coordinate 为 "经度,纬度"。
 */
public class OrderAddressBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String businessType;
	private String province;
	private String city;
	private String area;
	private String address;
	/**
	 * Longitude comes first: "116.4,39.9" means longitude 116.4 and latitude 39.9, and
	 * VicinityActivity.getPoint swaps the two for LatLng.
	 */
	private String coordinate;

	public String getBusinessType() {
		return businessType;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public String getCoordinate() {
		return coordinate;
	}
}
