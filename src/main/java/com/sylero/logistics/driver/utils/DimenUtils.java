/*
 * Passes the screen width request straight through to the lib's ScreenUtils.
 */
package com.sylero.logistics.driver.utils;

import android.content.Context;

import com.dorvabex.lib.utils.ScreenUtils;

/**
 * 屏幕尺寸（像素）。
 */
public class DimenUtils {

	public static int getScreenWidth(Context context) {
		return ScreenUtils.getScreenWidth(context);
	}
}
