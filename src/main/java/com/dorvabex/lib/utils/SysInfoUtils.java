package com.dorvabex.lib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SysInfoUtils {

	/** The SIM's phone number without +86, or "" when it can't be read. */
	public static String getSimPhoneNum(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm == null ? null : tm.getLine1Number();
			return number == null ? "" : number.replace("+86", "");
		} catch (SecurityException e) {
			return "";
		}
	}
}
