/*
 * Holds one truck's detailed registration data. This covers identifiers, contact phone, insurance,
 * plate, picture URLs, and int codes for type, length, weight class and verification state.
 * Setters store values as given and getters return them. There are no range checks, so a code
 * outside the listed tables is kept unchanged.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**车辆详情*/
public class TruckInfoBean extends BaseBean {


	/**
	 * Pins the serialization id, so instances serialized by Java stay matched to this class after
	 * its fields change.
	 */
	private static final long serialVersionUID = 1L;
	
	
	
	private String id; 
	private String phoneNumber;
	
	//保险
	private String insurance;
	/**车牌号*/
	private String licensePlate;
	
	
	/**车辆类型：0 ，9.6米，1 ，13米*/
	private int truckType;
	
	
	/**长度：0 ，4.2米，1 ，4.5米，2 ，5.2米，3 ，6.8米，4，7.6米，5 ，9.6米，6 ，12.5米，7，13米*/
	private int truckLengthType;
	
	
	/**0 ，8吨,1 ，10吨,2 ，15吨*/
	private int truckWeightType;
	
	
	/**
	 * The license picture URL is held apart from pictureUrl. Both are stored as given, with no URL
	 * validation.
	 */
	private String licensePictureUrl ;
	
	
	/**车辆身份证图片*/
	private String pictureUrl;
	
	/**车辆认证标志：0，待审核；1，审核通过；2，审核失败*/
	private int verificationFlag;
	
	/**
	 * Kept independently of licensePlate; setting one never affects the other.
	 */
	private String licenseNumber;
	
	

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}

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

	public String getInsurance() {
		return insurance;
	}

	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}

	public String getlicensePlate() {
		return licensePlate;
	}

	public void setlicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public int getTruckType() {
		return truckType;
	}

	public void setTruckType(int truckType) {
		this.truckType = truckType;
	}

	/**
	 * The length code uses the same 0 to 7 table as vehicleLengthType in OrderDetailsBean, so the
	 * two can be compared directly.
	 */
	public int getTruckLengthType() {
		return truckLengthType;
	}

	public void setTruckLengthType(int truckLengthType) {
		this.truckLengthType = truckLengthType;
	}

	public int getTruckWeightType() {
		return truckWeightType;
	}

	public void setTruckWeightType(int truckWeightType) {
		this.truckWeightType = truckWeightType;
	}

	public String getLicensePictureUrl() {
		return licensePictureUrl;
	}

	public void setLicensePictureUrl(String LicensePictureUrl) {
		this.licensePictureUrl = LicensePictureUrl;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	/**
	 * Code 0 means pending review, so a flag that was never set reads as awaiting review.
	 */
	public int getVerificationFlag() {
		return verificationFlag;
	}

	public void setVerificationFlag(int verificationFlag) {
		this.verificationFlag = verificationFlag;
	}

	@Override
	public String toString() {
		// Builds a single-line dump in which null Strings print as null. The license picture field
		// is labelled LicensePictureUrl in the output.
		return "TruckInfoBean [id=" + id + ", phoneNumber=" + phoneNumber
				+ ", insurance=" + insurance + ", licensePlate=" + licensePlate
				+ ", truckType=" + truckType + ", truckLengthType="
				+ truckLengthType + ", truckWeightType=" + truckWeightType
				+ ", LicensePictureUrl=" + licensePictureUrl + ", pictureUrl="
				+ pictureUrl + ", verificationFlag=" + verificationFlag + "]";
	}
	
	
}
