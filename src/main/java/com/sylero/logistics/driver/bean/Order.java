/*
 * Order list row: identity, status codes, loading and unloading addresses, cargo and schedule
 * details, owner contact and quoted price. Only status, isSelect and delayFlag have setters, so
 * these are the only fields that can change after the row is built. isSelect exists only on the
 * client.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;
import java.util.List;

/**
 * 订单列表项（getOrderList 的 content）。
 */
public class Order extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private int status; // 2 待提货 3 配送中 5 已到达 6 已收货
	private int isSelect; // 仅客户端使用：0 未选 1 已选
	private int delayFlag; // 0 正常 1 延时
	/**
	 * Null until set. Each entry's businessType separates the loading address from the unloading
	 * address.
	 */
	private List<OrderAddressBean> orderAddresses;
	/**
	 * Must be in the range 0 to 6 to index the seven-entry SOURCE_TYPE_ARRAY; for example, 1
	 * selects "重货".
	 */
	private int goodsType; // 下标，对应 Constants.SOURCE_TYPE_ARRAY
	private String estimateWeight;
	private String shippingDate;
	private String departureDate;
	private String arriveDate;
	private String remark;
	private String owner;
	private String ownerPhoneNumber;
	private String quotedPrice;

	public String getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	public int getDelayFlag() {
		return delayFlag;
	}

	public void setDelayFlag(int delayFlag) {
		this.delayFlag = delayFlag;
	}

	public List<OrderAddressBean> getOrderAddresses() {
		return orderAddresses;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public String getEstimateWeight() {
		return estimateWeight;
	}

	public String getShippingDate() {
		return shippingDate;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public String getArriveDate() {
		return arriveDate;
	}

	public String getRemark() {
		return remark;
	}

	public String getOwner() {
		return owner;
	}

	public String getOwnerPhoneNumber() {
		return ownerPhoneNumber;
	}

	public String getQuotedPrice() {
		return quotedPrice;
	}
}
