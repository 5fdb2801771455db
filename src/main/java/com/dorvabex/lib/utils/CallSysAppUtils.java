package com.dorvabex.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class CallSysAppUtils {

	/** Dials phone at once; callers confirm with the user first. */
	public static void callPhone(Context context, String phone) {
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
}
