/*
 * Holds one truck record as it relates to a cargo owner: the truck id and plate, the owner's name,
 * company, phone and logo, and two int status codes. It only stores and returns values through
 * accessor pairs and prints them in toString.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * 车辆实体类
 * 
 */
public class Truck extends BaseBean {
	private String truckId; //truckId
	private String debtorPhoneNumber;  //货主的电话号码
	private String debtorLogoUrl;    //货主的logo
	private String debtorCompanyName;   //货主的名称
	/**
	 * Verification code 0 means pending, so a truck whose flag was never set reads as awaiting
	 * verification.
	 */
	private int truckVerificationFlag;  //车辆认证标志;
//	0 待验证;
//	1 验证通过;
//	2 验证失败
	private int truckStatus;   // 车辆状态;
//	0 后台添加;
//	1 货主邀请;
	private String licensePlate;   //车牌号
	private String debtorName;  //货主的姓名
	public String getTruckId() {
		return truckId;
	}
	public void setTruckId(String truckId) {
		this.truckId = truckId;
	}
	public String getDebtorPhoneNumber() {
		return debtorPhoneNumber;
	}
	public void setDebtorPhoneNumber(String debtorPhoneNumber) {
		this.debtorPhoneNumber = debtorPhoneNumber;
	}
	public String getDebtorLogoUrl() {
		return debtorLogoUrl;
	}
	public void setDebtorLogoUrl(String debtorLogoUrl) {
		this.debtorLogoUrl = debtorLogoUrl;
	}
	public String getDebtorCompanyName() {
		return debtorCompanyName;
	}
	public void setDebtorCompanyName(String debtorCompanyName) {
		this.debtorCompanyName = debtorCompanyName;
	}
	public int getTruckVerificationFlag() {
		return truckVerificationFlag;
	}
	public void setTruckVerificationFlag(int truckVerificationFlag) {
		this.truckVerificationFlag = truckVerificationFlag;
	}
	public int getTruckStatus() {
		return truckStatus;
	}
	public void setTruckStatus(int truckStatus) {
		this.truckStatus = truckStatus;
	}
	public String getlicensePlate() {
		return licensePlate;
	}
	public void setlicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}
	public String getDebtorName() {
		return debtorName;
	}
	public void setDebtorName(String debtorName) {
		this.debtorName = debtorName;
	}
	@Override
	public String toString() {
		// Prints all eight fields in declaration order, and null Strings appear as null.
		return "Truck [truckId=" + truckId + ", debtorPhoneNumber="
				+ debtorPhoneNumber + ", debtorLogoUrl=" + debtorLogoUrl
				+ ", debtorCompanyName=" + debtorCompanyName
				+ ", truckVerificationFlag=" + truckVerificationFlag
				+ ", truckStatus=" + truckStatus + ", licensePlate="
				+ licensePlate + ", debtorName=" + debtorName + "]";
	}

}
