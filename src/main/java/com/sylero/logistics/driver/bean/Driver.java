/*
 * Holds the logged-in driver's profile, company link and owned-truck state as a data bean. Most
 * fields can only be read from outside. Only the driver verification flag, the owned truck's
 * verification flag and the owned truck's status have setters, so those are the only values that
 * can be changed on an existing instance. isTruckVerification turns the truck verification flag
 * into a yes/no answer.
 */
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
	/**
	 * The lower-case "l" in this name is carried into its getter, getOwnerlicensePlate.
	 */
	private String ownerlicensePlate;
	private int ownerTruckStatus; // 0 空车 1 运输 2 返程 3 休息
	private int ownerBelongType;
	private boolean helpDriver; // 有帮送司机
	private boolean sendHelpTruck; // 正在帮送他人的车

	public String getId() {
		return id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRealName() {
		return realName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getAddress() {
		return address;
	}

	public String getIdCardNumber() {
		return idCardNumber;
	}

	public String getDriverLicenseNumber() {
		return driverLicenseNumber;
	}

	public String getDriverLicensePictureUrl() {
		return driverLicensePictureUrl;
	}

	public String getIdCardPictureUrl1() {
		return idCardPictureUrl1;
	}

	public String getIdCardPictureUrl2() {
		return idCardPictureUrl2;
	}

	public String getIdCardPictureUrl3() {
		return idCardPictureUrl3;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public int getType() {
		return type;
	}

	public int getVerificationFlag() {
		return verificationFlag;
	}

	/**
	 * Stores the value as given, with no check against the 0 to 3 codes in the class comment.
	 */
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

	public String getOwnerlicensePlate() {
		return ownerlicensePlate;
	}

	public int getOwnerTruckStatus() {
		return ownerTruckStatus;
	}

	/**
	 * Stored without a range check; callers must pass one of the status codes in the field
	 * comment.
	 */
	public void setOwnerTruckStatus(int ownerTruckStatus) {
		this.ownerTruckStatus = ownerTruckStatus;
	}

	public int getOwnerBelongType() {
		return ownerBelongType;
	}

	public boolean isSendHelpTruck() {
		return sendHelpTruck;
	}

	/**
	 * Only the value 1 gives true. The unset default 0 and any other value give false; for
	 * example, flag 2 returns false.
	 */
	public boolean isTruckVerification() { // 有车且车辆已认证
		return ownerTruckVerificationFlag == 1;
	}

	/**
	 * Returns the stored flag unchanged; this class has no setter for it.
	 */
	public boolean hasHelpDriver() {
		return helpDriver;
	}

}
