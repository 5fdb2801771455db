/*
 * Mutable holder for a help-delivery push message: location names, requester and sender phone
 * numbers, the truck, and response and return-car fields coded as strings. From outside, type and
 * id can only be set and never read; every other field has both a getter and a setter.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * 推送消息内容（帮送申请/回复/还车）。
 */
public class MessageBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int type;
	private String id;
	private String province;
	private String city;
	private String area;
	private String requestPhoneNumber;
	private String truckId;
	private String sendPhoneNumber;
	/**
	 * Compared as text, so a numeric 0 or 1 must be turned into the string "0" or "1" before it
	 * matches.
	 */
	private String responseFlag; // "0" 拒绝 "1" 同意
	/**
	 * Null and any string other than "1" both fall into the recall case.
	 */
	private String returnCarType; // "1" 还车，其他为召回

	public void setType(int type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getRequestPhoneNumber() {
		return requestPhoneNumber;
	}

	public void setRequestPhoneNumber(String requestPhoneNumber) {
		this.requestPhoneNumber = requestPhoneNumber;
	}

	public String getTruckId() {
		return truckId;
	}

	public void setTruckId(String truckId) {
		this.truckId = truckId;
	}

	public String getSendPhoneNumber() {
		return sendPhoneNumber;
	}

	public void setSendPhoneNumber(String sendPhoneNumber) {
		this.sendPhoneNumber = sendPhoneNumber;
	}

	public String getResponseFlag() {
		return responseFlag;
	}

	public void setResponseFlag(String responseFlag) {
		this.responseFlag = responseFlag;
	}

	public String getReturnCarType() {
		return returnCarType;
	}

	public void setReturnCarType(String returnCarType) {
		this.returnCarType = returnCarType;
	}
}
