/*
 * Read-only entry of the help-delivery history: the other party's avatar, name, phone, company and
 * a type code stored as a string.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * 帮送记录：type "1" 司机，其他为车主。
 */
public class SendHelpRecord extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String logoUrl;
	private String name;
	private String phoneNumber;
	private String companyName;
	private String type;

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getType() {
		return type;
	}
}
