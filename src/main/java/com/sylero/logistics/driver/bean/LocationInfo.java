/*
 * Mutable holder for one resolved position: area names, street-level address parts and a
 * latitude/longitude pair. Address, road and street have setters but no getters, so outside the
 * class they show up only through toString.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * 当前定位信息（LocationService 写入 Constants.currentLocationInfo）。
 */
public class LocationInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String province;
	private String city;
	private String district;
	private String address;
	private String road;
	private String street;
	/**
	 * Degrees as doubles. Both stay 0.0 until set, and 0.0 is also a valid coordinate, so zero
	 * does not mark a missing fix.
	 */
	private double latitude;
	private double longitude;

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

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		// Prints each field as stored, so an unset string shows as null, e.g. "city=null".
		return "LocationInfo [" + "province=" + province + ", " + "city=" + city + ", " + "district=" + district + ", " + "address=" + address + ", " + "road=" + road + ", " + "street=" + street + ", " + "latitude=" + latitude + ", " + "longitude=" + longitude + "]";
	}
}
