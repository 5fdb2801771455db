/*
 * Returns the Universal Image Loader singleton, initialising it on first call with memory and disk
 * caching as the default display options.
 */
package com.sylero.logistics.driver.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sylero.logistics.driver.base.BaseApplication;

/**
 * Universal Image Loader：首次使用时用应用 context 初始化一次（内存、磁盘缓存均开）。
 * 参数 context 不使用：有的调用方传 null 或尚未 attach 的 Activity。
 */
public class ImageLoaderUtil {

	/**
	 * Being synchronized keeps two first calls on different threads from both seeing isInited
	 * false and both running init.
	 */
	public static synchronized ImageLoader getImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(BaseApplication.getGlobalContext())
					.defaultDisplayImageOptions(options)
					.build();
			imageLoader.init(config);
		}
		return imageLoader;
	}
}
