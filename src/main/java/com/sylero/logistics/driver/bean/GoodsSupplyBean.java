/*
 * Serializable data holder for one goods-supply order as a driver sees it: price and insured
 * amount, contact numbers, cargo type and estimates, vehicle requirements, up to four picture
 * URLs, service-provider details, addresses and intended dates. It has no logic beyond getters,
 * setters and toString, and every field is read and written exactly as stored.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

import java.util.List;

/**
 * ClassName: GoodsSupplyBean
 * 
 * @Description: 货源 信息
 */
public class GoodsSupplyBean extends BaseBean {

	/**
	 * Kept fixed so that serialized instances stay readable after compatible changes to the
	 * class's fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Identifier kept as text, unlike Insurance, which uses a Long id.
	 */
	private String id;
	/**
	 * The price is stored as text, so any numeric parsing or formatting is left to callers.
	 */
	private String amount;// 订单价格
	/** 订单 的发布者电话号码 **/
	private String orderOwnerPhoneNumber;
	/** 保价金额 **/
	private String insurance;

	/** 收货人电话 **/
	private String consigneePhoneNumber;

	/** 订单号 **/
	private String orderNo;

	/** 货物类型 **/
	private int goodsType;

	/** 预估货物重量 **/
	private Float estimateWeight;

	/** 预估货物体积 **/
	private Float estimateVolume;

	/** 车长要求 **/
	private int vehicleLengthType;

	/** 吨位要求 **/
	private int vehicleWeightType;

	/** 订单备注 **/
	private String remark;

	/** 货物图片1 **/
	private String goodsPictureUrl1;

	/** 货物图片2 **/
	private String goodsPictureUrl2;

	/** 货物图片3 **/
	private String goodsPictureUrl3;

	/** 货物图片4 **/
	private String goodsPictureUrl4;

	/** 车辆类型 **/
	private String spType;// 车辆类型

	/** 车牌号 **/
	private String truckId;// 车牌号

	/** 服务商名称 **/
	private String spName;

	/** 延迟标识 **/
	private String delayFlag;

	/** 延迟原因说明 **/
	private String delayDescription;

	/**
	 * 订单地址信息
	 */
	private List<OrderAddressBean> orderAddresses;

	private String spLogoUrl;

	/** 物流信息id **/
	private String logisticsId;

	/** 意向发货日期 **/
	private String intentShippingDate;

	/** 意向到达日期 **/
	private String intentArriveDate;

	/** 订单发布者 昵称 **/
	private String ownerName;

	/** 当前司机是否参于报价 **/
	private int quotedFlag;

	/** 车辆参数(ID) **/
	private Integer vihecleType;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOrderOwnerPhoneNumber() {
		return orderOwnerPhoneNumber;
	}

	public void setOrderOwnerPhoneNumber(String orderOwnerPhoneNumber) {
		this.orderOwnerPhoneNumber = orderOwnerPhoneNumber;
	}

	/**
	 * Boxed Integer, unlike the int type codes, so it can be null; check for null before assigning
	 * it to an int, or unboxing throws NullPointerException.
	 */
	public Integer getVihecleType() {
		return vihecleType;
	}

	public void setVihecleType(Integer vihecleType) {
		this.vihecleType = vihecleType;
	}

	public String getInsurance() {
		return insurance;
	}

	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}

	public String getConsigneePhoneNumber() {
		return consigneePhoneNumber;
	}

	public void setConsigneePhoneNumber(String consigneePhoneNumber) {
		this.consigneePhoneNumber = consigneePhoneNumber;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Primitive int, so an unset goods type reads as 0.
	 */
	public int getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	/**
	 * Boxed Float, so null means no estimate, which differs from an estimate of 0; unboxing a null
	 * into a float throws NullPointerException.
	 */
	public Float getEstimateWeight() {
		return estimateWeight;
	}

	public void setEstimateWeight(Float estimateWeight) {
		this.estimateWeight = estimateWeight;
	}

	/**
	 * Follows the same null rule as the weight estimate.
	 */
	public Float getEstimateVolume() {
		return estimateVolume;
	}

	public void setEstimateVolume(Float estimateVolume) {
		this.estimateVolume = estimateVolume;
	}

	/**
	 * As with goodsType, an unset length requirement reads as 0.
	 */
	public int getVehicleLengthType() {
		return vehicleLengthType;
	}

	public void setVehicleLengthType(int vehicleLengthType) {
		this.vehicleLengthType = vehicleLengthType;
	}

	public int getVehicleWeightType() {
		return vehicleWeightType;
	}

	public void setVehicleWeightType(int vehicleWeightType) {
		this.vehicleWeightType = vehicleWeightType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * One of four fixed picture slots; since there is no list, a fifth picture would need a new
	 * field, its accessors and a toString entry.
	 */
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

	public String getSpType() {
		return spType;
	}

	public void setSpType(String spType) {
		this.spType = spType;
	}

	public String getTruckId() {
		return truckId;
	}

	public void setTruckId(String truckId) {
		this.truckId = truckId;
	}

	public String getSpName() {
		return spName;
	}

	public void setSpName(String spName) {
		this.spName = spName;
	}

	public String getDelayFlag() {
		return delayFlag;
	}

	public void setDelayFlag(String delayFlag) {
		this.delayFlag = delayFlag;
	}

	public String getDelayDescription() {
		return delayDescription;
	}

	public void setDelayDescription(String delayDescription) {
		this.delayDescription = delayDescription;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes to it alter this
	 * bean.
	 */
	public List<OrderAddressBean> getOrderAddresses() {
		return orderAddresses;
	}

	/**
	 * Keeps the caller's list, null included; later changes to that list show up here, and
	 * serializing the bean also serializes the list and each OrderAddressBean in it.
	 */
	public void setOrderAddresses(List<OrderAddressBean> orderAddresses) {
		this.orderAddresses = orderAddresses;
	}

	public String getSpLogoUrl() {
		return spLogoUrl;
	}

	public void setSpLogoUrl(String spLogoUrl) {
		this.spLogoUrl = spLogoUrl;
	}

	public String getLogisticsId() {
		return logisticsId;
	}

	public void setLogisticsId(String logisticsId) {
		this.logisticsId = logisticsId;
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

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	/**
	 * Primitive int, so an unset flag reads as 0.
	 */
	public int getQuotedFlag() {
		return quotedFlag;
	}

	public void setQuotedFlag(int quotedFlag) {
		this.quotedFlag = quotedFlag;
	}

	/**
	 * Lists most fields but leaves out amount, orderOwnerPhoneNumber, insurance,
	 * consigneePhoneNumber and vihecleType; a new field appears here only if added by hand. Null
	 * fields print as "null", and orderAddresses prints through the list's own toString.
	 */
	@Override
	public String toString() {
		return "GoodsSupplyBean [id=" + id + ", orderNo=" + orderNo + ", goodsType=" + goodsType + ", estimateWeight="
				+ estimateWeight + ", estimateVolume=" + estimateVolume + ", vehicleLengthType=" + vehicleLengthType
				+ ", vehicleWeightType=" + vehicleWeightType + ", remark=" + remark + ", goodsPictureUrl1="
				+ goodsPictureUrl1 + ", goodsPictureUrl2=" + goodsPictureUrl2 + ", goodsPictureUrl3=" + goodsPictureUrl3
				+ ", goodsPictureUrl4=" + goodsPictureUrl4 + ", spType=" + spType + ", truckId=" + truckId + ", spName="
				+ spName + ", delayFlag=" + delayFlag + ", delayDescription=" + delayDescription + ", orderAddresses="
				+ orderAddresses + ", spLogoUrl=" + spLogoUrl + ", logisticsId=" + logisticsId + ", intentShippingDate="
				+ intentShippingDate + ", intentArriveDate=" + intentArriveDate + ", ownerName=" + ownerName
				+ ", quotedFlag=" + quotedFlag + "]";
	}

}
