package com.net.volley.toolbox;

import android.util.Log;

/** Logging of the network library; d logs only when MY_DEBUG is on. */
public class VolleyLog {
	private static final String TAG = "Volley";
	public static boolean MY_DEBUG = false;

	public static void d(String format, Object... args) {
		if (MY_DEBUG) {
			Log.d(TAG, String.format(format, args));
		}
	}

	public static void e(String format, Object... args) {
		Log.e(TAG, String.format(format, args));
	}
}
