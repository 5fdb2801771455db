/*
 * Holds one truck allocation or sublease record, along with the cargo owner's phone, logo URL,
 * name and company. Accessor pairs store and return these values unchanged.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * 车辆分配和转租记录
 * 
 */

public class TruckTransferRecord extends BaseBean {

	/**
	 * An unset type stays 0 and so reads as an allocation. Values other than 0 and 1 are stored
	 * without checks.
	 */
	private int      type;  //类型;  0:分配;   1:转租

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private String debtorPhoneNumber;   //货主联系电话
	
	private String debtorLogoUrl;  //货主公司的logo

	private String debtorName;  //货主的姓名
	
	private String debtorCompanyName;  //货主的公司名称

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

	public String getDebtorName() {
		return debtorName;
	}

	public void setDebtorName(String debtorName) {
		this.debtorName = debtorName;
	}

	public String getDebtorCompanyName() {
		return debtorCompanyName;
	}

	public void setDebtorCompanyName(String debtorCompanyName) {
		this.debtorCompanyName = debtorCompanyName;
	}

}
