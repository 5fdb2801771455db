/*
 * Holds the details of one order as plain fields, with getter/setter pairs and a toString dump. It
 * has no logic beyond storing and returning values. Times, volume and weight are kept as Strings
 * and are never parsed here. Status, vehicle, goods, delay and quote information are int codes,
 * and their meaning lives in the code that reads them. Every int field starts at 0, and 0 is
 * itself a valid code for several of them.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

import java.util.List;

/**订单的详情的bean，包括待接单、待发车、已发车、已到达、已完成、已取消、已评价*/
public class OrderDetailsBean extends BaseBean {
	/**
	 * Fixed at 1 so that, when instances go through Java serialization, the stream id does not
	 * change with the class shape. Older serialized data is still matched to this class after
	 * fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * The actual times are separate from the intended dates below. All of them are plain Strings,
	 * so no format is checked, and each stays null until set.
	 */
	private String arriveTime;//实际到达时间
	private String shippingDate;//实际发货时间
	/**
	 * The int code indexes the length table in the trailing comment, so 3 reads as 6.8M. An unset
	 * field stays 0, which cannot be told apart from a real 4.2M order.
	 */
	private int vehicleLengthType;//车长类型 0：4.2M 1：4.5  2： 5.2M 3：6.8M 4：7.6M 5：9.6M 6：12.5M 7：13M；
	private String orderNo;//订单编号
	private int goodsType;//货物类型 ，1：重货车型 0：轻货 目前的车型4.2米的都是轻货
	
	/**
	 * Kept as text, so callers must parse it before doing arithmetic and must handle null or
	 * non-numeric values themselves.
	 */
	private String estimateVolume;//体积
	private String estimateWeight; //重量
	private String consigneePhoneNumber; //收货人电话
	private String intentShippingDate;  //意向发货时间
	private String intentArriveDate;//意向到达时间
	/**
	 * The setter stores the caller's list reference and the getter returns that same reference, so
	 * edits made through either side show up in this bean.
	 */
	private List<OrderAddressBean> orderAddresses; //地址详情
	/**
	 * Vehicle size, vehicle weight class and goodsType are three independent codes. Nothing here
	 * derives one from another, so each must be set on its own.
	 */
	private int vihecleType; // 车型 ，1：大车 0：小车 4.2米有可能是重车 也有可能是轻车
	private int vihecleWeightType;// 车重类型 ，1：重货车型 0：轻货
	private String remark;//备注
	
	/**
	 * There are exactly four picture slots. Supporting more means adding a field, its accessors
	 * and its toString entry.
	 */
	private String goodsPictureUrl1;  //货物图
	private String goodsPictureUrl2;  //货物图
	private String goodsPictureUrl3;   //货物图
	private String goodsPictureUrl4;  //货物图
	
	/**货主类型; 0.物流信息部; 1.锐智源; 2.合作公司*/
	private int spType;
	
	/**货主名称*/
	private String spName;
	private String spLogoUrl;

	/**车辆id*/
	private String trcukId;
	
	/**是否延时标志;
	0：否;1：是
	*/
	private int   delayFlag;   
	/**延时的原因，
	 *  不为空则为延时订单，否则不是延时订单 */
	private String delayDescription;   
	
	/**状态，0：待接单；1：待发车；2：已发车；3：已到达；5：已完成；6：已评价；9：已取消
	 * 0003 取消中， 0004 已取消
	 */
	private int orderStatus;
	
	
	/**是否报过价：0没有，1有；
	 * 1表示已经报过价格，
	 * 则不能再修改价格了*/
	private int isQuote ;
	
	/**报价金额*/
	private int amount ;
	
	
	/**
	 * These are the contact details for the order's owner. They are kept apart from
	 * consigneePhoneNumber, which belongs to the receiver.
	 */
	private String ownerName;//  联系人姓名
	private String orderOwnerPhoneNumber;//联系电话
	public String getArriveTime() {
		return arriveTime;
	}
	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}
	public String getShippingDate() {
		return shippingDate;
	}
	public void setShippingDate(String shippingDate) {
		this.shippingDate = shippingDate;
	}
	public int getVehicleLengthType() {
		return vehicleLengthType;
	}
	public void setVehicleLengthType(int vehicleLengthType) {
		this.vehicleLengthType = vehicleLengthType;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	
	public int getGoodsType() {
		return goodsType;
	}
	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}
	public String getEstimateVolume() {
		return estimateVolume;
	}
	public void setEstimateVolume(String estimateVolume) {
		this.estimateVolume = estimateVolume;
	}
	public String getEstimateWeight() {
		return estimateWeight;
	}
	public void setEstimateWeight(String estimateWeight) {
		this.estimateWeight = estimateWeight;
	}
	public String getConsigneePhoneNumber() {
		return consigneePhoneNumber;
	}
	public void setConsigneePhoneNumber(String consigneePhoneNumber) {
		this.consigneePhoneNumber = consigneePhoneNumber;
	}
	public String getIntentShippingDate() {
		return intentShippingDate;
	}
	public void setIntentShippingDate(String intentShippingDate) {
		this.intentShippingDate = intentShippingDate;
	}
	public String getIntentArriveDate() {
		return intentArriveDate;
	}
	public void setIntentArriveDate(String intentArriveDate) {
		this.intentArriveDate = intentArriveDate;
	}
	public List<OrderAddressBean> getOrderAddresses() {
		return orderAddresses;
	}
	public void setOrderAddresses(List<OrderAddressBean> orderAddresses) {
		this.orderAddresses = orderAddresses;
	}
	public int getVihecleType() {
		return vihecleType;
	}
	public void setVihecleType(int vihecleType) {
		this.vihecleType = vihecleType;
	}
	public int getVihecleWeightType() {
		return vihecleWeightType;
	}
	public void setVihecleWeightType(int vihecleWeightType) {
		this.vihecleWeightType = vihecleWeightType;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getGoodsPictureUrl1() {
		return goodsPictureUrl1;
	}
	public void setGoodsPictureUrl1(String goodsPictureUrl1) {
		this.goodsPictureUrl1 = goodsPictureUrl1;
	}
	public String getGoodsPictureUrl2() {
		return goodsPictureUrl2;
	}
	public void setGoodsPictureUrl2(String goodsPictureUrl2) {
		this.goodsPictureUrl2 = goodsPictureUrl2;
	}
	public String getGoodsPictureUrl3() {
		return goodsPictureUrl3;
	}
	public void setGoodsPictureUrl3(String goodsPictureUrl3) {
		this.goodsPictureUrl3 = goodsPictureUrl3;
	}
	public String getGoodsPictureUrl4() {
		return goodsPictureUrl4;
	}
	public void setGoodsPictureUrl4(String goodsPictureUrl4) {
		this.goodsPictureUrl4 = goodsPictureUrl4;
	}
	public int getSpType() {
		return spType;
	}
	public void setSpType(int spType) {
		this.spType = spType;
	}
	public String getSpName() {
		return spName;
	}
	public void setSpName(String spName) {
		this.spName = spName;
	}
	public String getSpLogoUrl() {
		return spLogoUrl;
	}
	public void setSpLogoUrl(String spLogoUrl) {
		this.spLogoUrl = spLogoUrl;
	}
	public String getTrcukId() {
		return trcukId;
	}
	public void setTrcukId(String trcukId) {
		this.trcukId = trcukId;
	}
	/**
	 * delayFlag and delayDescription are stored independently, and setting one never changes the
	 * other. Code that needs them to agree must set both.
	 */
	public int getDelayFlag() {
		return delayFlag;
	}
	public void setDelayFlag(int delayFlag) {
		this.delayFlag = delayFlag;
	}
	public String getDelayDescription() {
		return delayDescription;
	}
	public void setDelayDescription(String delayDescription) {
		this.delayDescription = delayDescription;
	}
	/**
	 * Returns the raw status code. Code 0 means awaiting acceptance, which is also what a
	 * never-set field holds.
	 */
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	/** 0没有，1有 */
	public int getIsQuote() {
		return isQuote;
	}
	 /** 0没有，1有 */
	public void setIsQuote(int isQuote) {
		this.isQuote = isQuote;
	}
	/**
	 * The quoted amount is a whole int, so fractional values cannot be stored. This class keeps no
	 * link between it and isQuote.
	 */
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getOrderOwnerPhoneNumber() {
		return orderOwnerPhoneNumber;
	}
	public void setOrderOwnerPhoneNumber(String orderOwnerPhoneNumber) {
		this.orderOwnerPhoneNumber = orderOwnerPhoneNumber;
	}
	@Override
	public String toString() {
		// Concatenates the fields in a fixed order. Null Strings print as null, and orderAddresses
		// prints through its list's own toString.
		return "OrderDetailsBean [orderNo=" + orderNo + ", goodsType="
				+ goodsType + ", estimateVolume=" + estimateVolume
				+ ", estimateWeight=" + estimateWeight
				+ ", consigneePhoneNumber=" + consigneePhoneNumber
				+ ", intentShippingDate=" + intentShippingDate
				+ ", intentArriveDate=" + intentArriveDate
				+ ", orderAddresses=" + orderAddresses + ", vihecleType="
				+ vihecleType + ", vihecleWeightType=" + vihecleWeightType
				+ ", remark=" + remark + ", goodsPictureUrl1="
				+ goodsPictureUrl1 + ", goodsPictureUrl2=" + goodsPictureUrl2
				+ ", goodsPictureUrl3=" + goodsPictureUrl3
				+ ", goodsPictureUrl4=" + goodsPictureUrl4 + ", spType="
				+ spType + ", spName=" + spName + ", spLogoUrl=" + spLogoUrl
				+ ", trcukId=" + trcukId + ", delayFlag=" + delayFlag
				+ ", delayDescription=" + delayDescription + ", orderStatus="
				+ orderStatus + ", isQuote=" + isQuote + ", amount=" + amount
				+ ", ownerName=" + ownerName + ", orderOwnerPhoneNumber="
				+ orderOwnerPhoneNumber + "]";
	}
	
	


	
	
	
}
