package com.sylero.logistics.driver.utils;

import com.dorvabex.lib.utils.DateUtils;

/**
 * 时间工具：请求签名用的时间戳，与 lib 的 DateUtils 同一单位。
 */
public class DateTimeUtil {

	public static long getTimestamp() {
		return DateUtils.getTimestamp();
	}
}
