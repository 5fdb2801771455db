/*
 * Reports whether external storage is mounted and has at least 10 MiB (10,485,760 bytes) free;
 * exactly that much free still passes.
 */
package com.sylero.logistics.driver.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * SD 卡状态。
 */
public class SDCardUtils {

	/** 下载安装包至少需要的剩余空间 */
	private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

	/**
	 * SD 卡已挂载且剩余空间够下载时返回 true。
	 */
	public static boolean isSDcardSizeDown() {
		// Any state other than mounted, such as removed or read-only, returns false before StatFs
		// is built.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return statFs.getAvailableBytes() >= MIN_FREE_BYTES;
	}
}
