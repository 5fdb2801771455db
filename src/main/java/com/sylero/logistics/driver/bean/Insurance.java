/*
 * Serializable record for one entry in the insurance helper: a name, a picture and a logo, a short
 * introduction, contact numbers and an HTML body. It only stores values, and its getters and
 * setters pass them through unchanged.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * ClassName: Insurance
 * Description: 保险助手数据对象
 */
public class Insurance extends BaseBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Long, so an entry with no id holds null rather than 0.
	 */
	private Long id;
	private String name;
	private String pictureUrl;
	private String briefIntroduction;
	private String areaCode; // 城市区号
	private String landlineNumber;// 固定电话号码
	private String contactPhoneNumber; // 联系人手机号码
	/**
	 * Raw HTML markup as received; this bean does no escaping or parsing of it.
	 */
	private String content;// 图文信息(html)
	private String logoUrl;

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getContactPhoneNumber() {
		return contactPhoneNumber;
	}

	public void setContactPhoneNumber(String contactPhoneNumber) {
		this.contactPhoneNumber = contactPhoneNumber;
	}

	/**
	 * Callers that unbox this into a long must check for null first, or a NullPointerException is
	 * thrown.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getBriefIntroduction() {
		return briefIntroduction;
	}

	public void setBriefIntroduction(String briefIntroduction) {
		this.briefIntroduction = briefIntroduction;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getLandlineNumber() {
		return landlineNumber;
	}

	public void setLandlineNumber(String landlineNumber) {
		this.landlineNumber = landlineNumber;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
