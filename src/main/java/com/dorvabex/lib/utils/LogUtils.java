/*
 * Provides i and d logging that is skipped until enableLogging sets the shared static flag; there
 * is no way to turn it off again.
 */
package com.dorvabex.lib.utils;

import android.util.Log;

/** Logging that stays off until {@link #enableLogging()} is called. */
public class LogUtils {

	private static boolean enabled;

	public static void enableLogging() {
		enabled = true;
	}

	public static void i(String tag, String format, Object... args) {
		if (enabled) {
			Log.i(tag, format(format, args));
		}
	}

	public static void d(String tag, String format, Object... args) {
		if (enabled) {
			Log.d(tag, format(format, args));
		}
	}

	private static String format(String format, Object... args) {
		// With no args, the text is logged as-is, so a literal % is safe and a null format becomes
		// "null".
		return args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
	}
}
