package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * 登录司机（Constants.driver，用 ObjectSave 缓存）。认证标志 0 未认证 1 已认证 2 认证中 3 认证失败。
 */
public class Driver extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String phoneNumber;
	private String nickName;
	private String realName;
	private String logoUrl;
	private String birthday;
	private String address;
	private String idCardNumber;
	private String driverLicenseNumber;
	private String driverLicensePictureUrl;
	private String idCardPictureUrl1;
	private String idCardPictureUrl2;
	private String idCardPictureUrl3;
	private String companyId;
	private String companyName;
	private int type; // 1 老板 2 普通司机
	private int verificationFlag;
	private int ownerTruckVerificationFlag;
	private String ownerTruckId;
	private String ownerlicensePlate;
	private int ownerTruckStatus; // 0 空车 1 运输 2 返程 3 休息
	private int ownerBelongType;
	private boolean helpDriver; // 有帮送司机
	private boolean sendHelpTruck; // 正在帮送他人的车
	private boolean truckVerification; // 有车且车辆已认证

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIdCardNumber() {
		return idCardNumber;
	}

	public void setIdCardNumber(String idCardNumber) {
		this.idCardNumber = idCardNumber;
	}

	public String getDriverLicenseNumber() {
		return driverLicenseNumber;
	}

	public void setDriverLicenseNumber(String driverLicenseNumber) {
		this.driverLicenseNumber = driverLicenseNumber;
	}

	public String getDriverLicensePictureUrl() {
		return driverLicensePictureUrl;
	}

	public void setDriverLicensePictureUrl(String driverLicensePictureUrl) {
		this.driverLicensePictureUrl = driverLicensePictureUrl;
	}

	public String getIdCardPictureUrl1() {
		return idCardPictureUrl1;
	}

	public void setIdCardPictureUrl1(String idCardPictureUrl1) {
		this.idCardPictureUrl1 = idCardPictureUrl1;
	}

	public String getIdCardPictureUrl2() {
		return idCardPictureUrl2;
	}

	public void setIdCardPictureUrl2(String idCardPictureUrl2) {
		this.idCardPictureUrl2 = idCardPictureUrl2;
	}

	public String getIdCardPictureUrl3() {
		return idCardPictureUrl3;
	}

	public void setIdCardPictureUrl3(String idCardPictureUrl3) {
		this.idCardPictureUrl3 = idCardPictureUrl3;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getVerificationFlag() {
		return verificationFlag;
	}

	public void setVerificationFlag(int verificationFlag) {
		this.verificationFlag = verificationFlag;
	}

	public int getOwnerTruckVerificationFlag() {
		return ownerTruckVerificationFlag;
	}

	public void setOwnerTruckVerificationFlag(int ownerTruckVerificationFlag) {
		this.ownerTruckVerificationFlag = ownerTruckVerificationFlag;
	}

	public String getOwnerTruckId() {
		return ownerTruckId;
	}

	public void setOwnerTruckId(String ownerTruckId) {
		this.ownerTruckId = ownerTruckId;
	}

	public String getOwnerlicensePlate() {
		return ownerlicensePlate;
	}

	public void setOwnerlicensePlate(String ownerlicensePlate) {
		this.ownerlicensePlate = ownerlicensePlate;
	}

	public int getOwnerTruckStatus() {
		return ownerTruckStatus;
	}

	public void setOwnerTruckStatus(int ownerTruckStatus) {
		this.ownerTruckStatus = ownerTruckStatus;
	}

	public int getOwnerBelongType() {
		return ownerBelongType;
	}

	public void setOwnerBelongType(int ownerBelongType) {
		this.ownerBelongType = ownerBelongType;
	}

	public boolean isSendHelpTruck() {
		return sendHelpTruck;
	}

	public void setSendHelpTruck(boolean sendHelpTruck) {
		this.sendHelpTruck = sendHelpTruck;
	}

	public boolean isTruckVerification() {
		return truckVerification;
	}

	public void setTruckVerification(boolean truckVerification) {
		this.truckVerification = truckVerification;
	}

	public boolean hasHelpDriver() {
		return helpDriver;
	}

	public void setHelpDriver(boolean helpDriver) {
		this.helpDriver = helpDriver;
	}

}
