/*
 * Shows short or long toasts through the application context, so a toast holds no reference to the
 * calling activity.
 */
package com.dorvabex.lib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showShort(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	private static void show(Context context, String text, int duration) {
		Toast.makeText(context.getApplicationContext(), text, duration).show();
	}
}
