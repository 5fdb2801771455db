/*
 * Builds every server endpoint as a base string plus a fixed path. Both bases are read from JVM
 * system properties on each call. Because each getter calls serverBase() again, setting the
 * property at runtime sends all later URLs to the new base. URL strings built earlier keep the old
 * base.
 */
package com.sylero.logistics.driver.constant;

/**
 * 服务器地址。基址取系统属性 logistics.server.url（默认本机），高德云图基址取 logistics.amap.url；
 * 每次调用时读取。
 */
public class HttpConstant {

	/**
	 * Used when logistics.server.url is not set. It ends in "/" because endpoint paths are
	 * appended directly, with no separator added.
	 */
	private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/driver/";
	/**
	 * Fallback for logistics.amap.url; it also ends in "/" for the same reason.
	 */
	private static final String DEFAULT_AMAP_URL = "http://127.0.0.1:8080/amap/";

	/** 服务器基址，以 "/" 结尾 */
	public static String serverBase() {
		// A property value without a trailing slash breaks every endpoint: base ".../driver" plus
		// "login" gives ".../driverlogin".
		return System.getProperty("logistics.server.url", DEFAULT_SERVER_URL);
	}

	/** 高德云图基址，以 "/" 结尾（datasearch/...、datamanage/...） */
	public static String amapBase() {
		// No endpoint getter in this class builds on this base; callers append the cloud-map path
		// themselves.
		return System.getProperty("logistics.amap.url", DEFAULT_AMAP_URL);
	}

	/** 获取短信验证码 */
	public static String getLoginSecurityUrl() {
		// Every getter below has this shape: the current server base followed by a literal path
		// with no leading slash.
		return serverBase() + "loginSecurity";
	}

	/** 登录 */
	public static String getLoginUrl() {
		return serverBase() + "login";
	}

	/** 自动登录 */
	public static String getAutoLoginURL() {
		return serverBase() + "autoLogin";
	}

	/** 退出登录 */
	public static String getLoginOutUrl() {
		return serverBase() + "loginOut";
	}

	/** 展示摆放货物 */
	public static String getExhibitGoodsUrl() {
		return serverBase() + "exhibitGoods";
	}

	/** 首页轮播图 */
	public static String getBannerListUrl() {
		return serverBase() + "bannerList";
	}

	/** 修改车辆状态 */
	public static String getUpdateTruckStatus() {
		return serverBase() + "updateTruckStatus";
	}

	/** 还车 */
	public static String getUnboundTruckUrl() {
		return serverBase() + "unboundTruck";
	}

	/** 车辆变更记录 */
	public static String getTruckTransferRecord() {
		return serverBase() + "truckTransferRecord";
	}

	/** 召车回复 */
	public static String getResponseByTruck() {
		return serverBase() + "responseByTruck";
	}

	/** 帮送申请回复 */
	public static String getSendHelpResponse() {
		return serverBase() + "sendHelpResponse";
	}

	/** 召车申请 */
	public static String getrequestByTruckUrl() {
		return serverBase() + "requestByTruck";
	}

	/** 帮送申请 */
	public static String getSendHelpRequest() {
		return serverBase() + "sendHelpRequest";
	}

	/** 发送求助 */
	public static String getUpdateHelpUrl() {
		return serverBase() + "updateHelp";
	}

	/** 客服对话消息 */
	public static String getHelpMessageListUrl() {
		return serverBase() + "helpMessageList";
	}

	/** 订单延时 */
	public static String getDelayOrderUrl() {
		return serverBase() + "delayOrder";
	}

	/** 运费险列表 */
	public static String getInsuranceListUrl() {
		return serverBase() + "insuranceList";
	}

	/** 订单列表 */
	public static String getOrderListUrl() {
		return serverBase() + "orderList";
	}

	/** 修改订单状态 */
	public static String getChangeOrderStateUrl() {
		return serverBase() + "changeOrderState";
	}

	/** 车辆信息 */
	public static String getTruckInfo() {
		return serverBase() + "truckInfo";
	}

	/** 新增或修改车辆 */
	public static String getAddOrUpdateTruckInfo() {
		return serverBase() + "addOrUpdateTruckInfo";
	}

	/** 我的评价 */
	public static String getMyAppraisalListUrl() {
		return serverBase() + "myAppraisalList";
	}

	/** 订单详情 */
	public static String getOrderDetailsUrl() {
		return serverBase() + "orderDetails";
	}

	/** 报价 */
	public static String getQuoteOrder() {
		return serverBase() + "quoteOrder";
	}

	/** 修改个人信息/认证 */
	public static String getModifyUserUrl() {
		return serverBase() + "modifyUser";
	}

	/** 司机信息 */
	public static String getDriverInfo() {
		return serverBase() + "driverInfo";
	}

	/** 货源列表 */
	public static String getGoodsSupplyListUrl() {
		return serverBase() + "goodsSupplyList";
	}

	/** 仓库列表 */
	public static String getWarehouseListUrl() {
		return serverBase() + "warehouseList";
	}

	/** 车牌号校验 */
	public static String getJudgeLicenesePlateUrl() {
		// The path is sent exactly as spelled here, "judgeLicenesePlate", so changing the spelling
		// changes which endpoint is requested.
		return serverBase() + "judgeLicenesePlate";
	}

	/** 帮送检查 */
	public static String getSendHelpCheck() {
		return serverBase() + "sendHelpCheck";
	}

	/** 帮送记录 */
	public static String getSendHelpRecord() {
		return serverBase() + "sendHelpRecord";
	}

	/** 解除帮送 */
	public static String getSendHelpRelieve() {
		return serverBase() + "sendHelpRelieve";
	}

	/** 按地图标识查货源 */
	public static String getGoodsSupplyByCoordinate() {
		return serverBase() + "goodsSupplyByCoordinate";
	}

	/** 运费险验证 */
	public static String getVerifyNumberUrl() {
		return serverBase() + "verifyNumber";
	}

	/** 上报车辆位置 */
	public static String getReportPosition() {
		return serverBase() + "reportPosition";
	}

	/** 运费险详情页（调用方再拼 /id/timestamp/token） */
	public static String getInsuranceDetailUrl() {
		return serverBase() + "insuranceDetail";
	}

	/** 协议页面（HTML）：1 用户协议，2 软件许可协议，5 关于我们 */
	public static String getProtocolURL(int type) {
		// type is appended as decimal text: 2 gives base + "protocol/2". Values not listed above
		// are still turned into a URL without a check.
		return serverBase() + "protocol/" + type;
	}
}
