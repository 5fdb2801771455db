/*
 * Shows a list of LogisticsImage pictures, each at a fixed size derived from the screen width in
 * the constructor, and loads each URL through the shared image loader with its default options.
 */
package com.sylero.logistics.driver.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvabex.lib.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.base.BaseAdapter;
import com.sylero.logistics.driver.bean.LogisticsImage;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 展示图片适配
 * 
 */
public class LogisticsImageAdapter extends BaseAdapter<LogisticsImage> {

	private ImageLoader imageLoader;
	private int imageW;
	private int imageH;

	public LogisticsImageAdapter(Context mContext, List<LogisticsImage> mData) {
		super(mContext, mData);

		int width = ScreenUtils.getScreenWidth(mContext);

		imageLoader = ImageLoaderUtil.getImageLoader(mContext);

		// Integer division happens before each multiply, so the results are truncated. A
		// 1000-pixel screen gives 1000/12 = 83, times 5 = 415 wide, and 415/4 = 103, times 3 = 309
		// tall, just under an exact 4:3 ratio.
		imageW = width / 12 * 5;
		imageH = imageW / 4 * 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_logistics_image,
					null);
			vh.logistics_img = (ImageView) convertView
					.findViewById(R.id.logistics_img);
			// The size is applied only when a row is inflated, and recycled rows keep it.
			vh.logistics_img.getLayoutParams().height = imageH;
			vh.logistics_img.getLayoutParams().width = imageW;
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		LogisticsImage logisticsImage = mData.get(position);
		imageLoader.displayImage(logisticsImage.getUrl(), vh.logistics_img);

		return convertView;

	}

	public final class ViewHolder {
		// 图片
		public ImageView logistics_img;
	}

}
