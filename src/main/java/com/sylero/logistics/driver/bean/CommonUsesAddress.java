/*
 * Saved address record with province, city, area and street address, plus coordinate and type
 * strings. The four location fields have getters and setters. The coordinate and type fields have
 * setters but no getters in this class.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * 常用地址：type "1" 出发地，"2" 目的地；coordinate 为 "经度,纬度"。
 */
public class CommonUsesAddress extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String province;
	private String city;
	private String area;
	private String address;
	private String coordinate;
	private String type;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public void setType(String type) {
		this.type = type;
	}
}
