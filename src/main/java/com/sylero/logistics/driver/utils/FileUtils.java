/*
 * Provides an image cache directory and a placeholder PNG inside it. The directory is on external
 * storage when the library helper returns one, otherwise under the app cache. createDefeaultFile
 * locates its file through getDirImgCache, so both share that directory.
 */
package com.sylero.logistics.driver.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用的文件目录与占位文件。
 */
public class FileUtils {

	/**
	 * 图片缓存目录（外部存储，相机和裁剪程序要写入）；无外部存储时退到应用缓存目录。
	 */
	public static File getDirImgCache(Context context) {
		File dir = com.dorvabex.lib.utils.FileUtils.getExternalFile(context, "imgCache");
		// A null from the helper means no external location. mkdirs creates the fallback on first
		// use and leaves an existing one alone.
		if (dir == null) {
			dir = new File(context.getCacheDir(), "imgCache");
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 没有选图片时随表单上传的占位文件（1x1 的 PNG），已存在则直接返回。
	 */
	public static File createDefeaultFile(Context context) {
		File file = new File(getDirImgCache(context), "default.png");
		// A zero-length file, such as one left by an earlier failed write, is written again
		// instead of returned.
		if (!file.exists() || file.length() == 0) {
			Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Recycling in finally frees the pixel memory whether or not the write succeeded.
				bitmap.recycle();
			}
		}
		return file;
	}
}
