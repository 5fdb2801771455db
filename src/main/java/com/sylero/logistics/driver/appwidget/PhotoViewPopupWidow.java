/*
 * Shows an image from a URL in a full-screen zoomable PhotoView, held in a popup built by
 * PopWindowHelper. Loading starts in the constructor, show() displays the popup, and a tap on the
 * image closes it.
 */
package com.sylero.logistics.driver.appwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorvabex.lib.utils.PopWindowHelper;
import com.dorvabex.lib.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

//弹出图片查看
public class PhotoViewPopupWidow {

	private PhotoView iv_photo;
	ImageLoader mImageLoader;
	private PopWindowHelper mPopWindowHelper;

	/**
	 *
	 * @param context
	 *            上下文
	 * @param dependView
	 *            在哪个View下
	 * @param url
	 *            图片资源
	 *
	 */
	public PhotoViewPopupWidow(Context context, View dependView, String url) {
		// The ImageLoader comes from the app's ImageLoaderUtil and is then used to load the URL
		// into the view.
		mImageLoader = ImageLoaderUtil.getImageLoader(context);
		View contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_photo_view, null);
		iv_photo = (PhotoView) contentView.findViewById(R.id.iv_photo);
		// The tap handler uses mPopWindowHelper, which is assigned just below; this works because
		// a tap can only happen after construction has finished.
		iv_photo.setOnViewTapListener(new OnViewTapListener() {

			@Override
			public void onViewTap(View view, float x, float y) {
				mPopWindowHelper.dismiss();
			}
		});
		// The popup is sized to the full screen width and height and anchored to dependView.
		mPopWindowHelper = new PopWindowHelper(dependView,
				contentView, ScreenUtils.getScreenWidth(context),
				ScreenUtils.getScreenHeight(context));
		// The image download starts here, before show() is called, so it can already be in
		// progress when the popup opens.
		mImageLoader.displayImage(url, iv_photo);
	}

	public void show() {
		mPopWindowHelper.showAtLocation();
	}
	/**
	 * Forwards the animation style to the helper popup.
	 */
	public void setAnimationStyle(int animationStyle){
		mPopWindowHelper.setAnimationStyle(animationStyle);
	}

}
