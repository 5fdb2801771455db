/*
 * Builds one banner ImageView, stretched with FIT_XY. For a non-empty url it asks the shared image
 * loader for the picture, cached in memory and on disk, with the default banner drawable shown
 * while loading and on failure.
 */
package com.sylero.logistics.driver.appwidget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;

/**
 * 生成轮播图的ImageView：先显示默认图，url不为空时加载网络图片
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(R.drawable.banner_default);
		if (url != null && url.length() > 0) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.banner_default)
					.showImageOnFail(R.drawable.banner_default)
					.cacheInMemory(true).cacheOnDisk(true).build();
			ImageLoaderUtil.getImageLoader(context).displayImage(url, imageView, options);
		}
		return imageView;
	}
}
