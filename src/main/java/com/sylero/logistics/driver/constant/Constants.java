/*
 * Keeps process-wide mutable state in static fields: the logged-in driver, the last location and
 * push credentials. It also holds fixed label tables whose indexes are server codes, and builds
 * preference keys per phone number. Every static field is public and assigned from outside this
 * class.
 */
package com.sylero.logistics.driver.constant;

import android.os.Environment;

import com.amap.api.location.AMapLocation;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.bean.LocationInfo;

/**
 * 全局常量与运行时状态。
 */
public class Constants {

	/** 当前登录的司机，null 表示未登录 */
	public static Driver driver;

	/** 最近一次定位，首次定位前为 null */
	public static LocationInfo currentLocationInfo;

	/**
	 * Static slot for a location SDK object; it stays null until something assigns it.
	 */
	public static AMapLocation aMapLocation;

	/** 个推 clientid，由 PushReceiver 写入 */
	public static String PUSH_CLIENT_ID;
	public static String PUSH_APPID;
	public static String PUSH_APPSECRET;
	public static String PUSH_APPKEY;

	/** 求助录音的目录（不带结尾的 "/"） */
	public static String HELP_ROCORDING_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/logistics_driver/help_recording";

	/** 筛选用：下标 0 为“不限”，服务端编码 c 在下标 c+1 */
	public static final String[] CAR_TYPE_ARRAY = { "不限", "小车", "大车", "厢式车", "平板车", "高栏车" };
	/**
	 * Uses the same layout as CAR_TYPE_ARRAY: server code 0 ("4.2米") sits at index 1, and code 7
	 * ("13米") at index 8.
	 */
	public static final String[] CAR_LENGTH_ARRAY = { "不限", "4.2米", "4.5米", "5.2米", "6.8米", "7.6米", "9.6米",
			"12.5米", "13米" };
	public static final String[] CAR_TONS_ARRAY = { "不限", "8吨", "10吨", "15吨", "20吨" };

	/** 同上，去掉“不限”，下标即服务端编码 */
	public static final String[] CAR_TYPE_ARRAY_2 = { "小车", "大车", "厢式车", "平板车", "高栏车" };
	/**
	 * Index equals server code, so CAR_LENGTH_ARRAY_2[i] is the same label as CAR_LENGTH_ARRAY[i +
	 * 1].
	 */
	public static final String[] CAR_LENGTH_ARRAY_2 = { "4.2米", "4.5米", "5.2米", "6.8米", "7.6米", "9.6米", "12.5米",
			"13米" };
	public static final String[] CAR_TONS_ARRAY_2 = { "8吨", "10吨", "15吨", "20吨" };

	/** 货物类型，下标为服务端 goodsType：0 轻货 1 重货 */
	public static final String[] SOURCE_TYPE_ARRAY = { "轻货", "重货", "设备", "建材", "食品", "日用品", "其他" };

	/** 仓库类型，下标为 WarehouseDto.getType() */
	public static final String[] WAREHOUSE_TYPE = { "普通仓库", "冷藏仓库", "恒温仓库", "危险品仓库", "其他" };

	/** 常用地址类型：仓库、企业、公司、其他 */
	public static final String[] ADDRESS_TYPE_ARR = { "仓库", "企业", "公司", "其他" };

	/** 帮送：按车主手机号记下的被拒车主手机号（String） */
	public static String getByCarNameSpKey(String phone) {
		// Plain concatenation. A null phone gives a key ending in "null", which all null-phone
		// callers would share.
		return "sp_key_bycar_name_" + phone;
	}

	/** 帮送：按车主手机号记下的被拒时间（Long，毫秒） */
	public static String getByCarTimeSpKey(String phone) {
		// Same prefix-plus-phone scheme as the name key, with a different prefix, so the two
		// values never share a key.
		return "sp_key_bycar_time_" + phone;
	}
}
