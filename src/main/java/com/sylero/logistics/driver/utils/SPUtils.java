/*
 * Routes every read and write to the library's SharedPreferences helper under the one file name
 * SP_NAME, choosing the typed call from the runtime type of the value or of the default.
 */
package com.sylero.logistics.driver.utils;

import android.content.Context;

/**
 * 应用的 SharedPreferences，固定一个文件；按值（读时按默认值）的类型分派到 lib 的 SPUtils。
 */
public class SPUtils {

	private static final String SP_NAME = "logistics_driver_sp";

	/**
	 * 保存（String 或 Boolean）。
	 */
	public static void put(Context context, String key, Object value) {
		if (value instanceof Boolean) {
			com.dorvabex.lib.utils.SPUtils.saveBoolean(context, SP_NAME, key, (Boolean) value);
		} else {
			// Any value that is not a Boolean must be a String or null for this cast to succeed.
			com.dorvabex.lib.utils.SPUtils.saveString(context, SP_NAME, key, (String) value);
		}
	}

	/**
	 * 读取。defaultValue 为 null 时按 String 读。
	 */
	public static Object get(Context context, String key, Object defaultValue) {
		// A null default is read as a String, so get(ctx, key, null) returns the stored string or
		// null.
		if (defaultValue == null || defaultValue instanceof String) {
			return com.dorvabex.lib.utils.SPUtils.readString(context, SP_NAME, key, (String) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return com.dorvabex.lib.utils.SPUtils.readBoolean(context, SP_NAME, key, (Boolean) defaultValue);
		}
		// Reached only when the default is neither null, a String nor a Boolean, so it must then
		// be a Long.
		return com.dorvabex.lib.utils.SPUtils.readLong(context, SP_NAME, key, (Long) defaultValue);
	}

	public static boolean contains(Context context, String key) {
		return com.dorvabex.lib.utils.SPUtils.contains(context, SP_NAME, key);
	}
}
