/*
 * Shows insurance products, each row with a logo, a name, a cover picture and a short
 * introduction, all loaded through the shared image loader. The screen width is read once in the
 * constructor and used to size the images of each newly inflated row. The two option sets differ
 * only in the placeholder shown for an empty or failed URL.
 */
package com.sylero.logistics.driver.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvabex.lib.utils.ScreenUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.base.BaseAdapter;
import com.sylero.logistics.driver.bean.Insurance;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;

/**
 * 保单适配
 * 
 */
public class InsuranceAdpter extends BaseAdapter<Insurance> {
	private ImageLoader imageLoader;
	private DisplayImageOptions picOption;
	private DisplayImageOptions logoOption;
	/**
	 * Screen width in pixels, read once. It sizes the logo and the cover picture whenever a row is
	 * inflated.
	 */
	private int screenW;

	public InsuranceAdpter(Context mContext) {
		super(mContext);
		imageLoader = ImageLoaderUtil.getImageLoader(mContext);
		picOption = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.logo_load_fail)
				.showImageOnFail(R.drawable.logo_load_fail).cacheOnDisk(true)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		logoOption = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.lg_img_load_fail_default)
				.showImageOnFail(R.drawable.lg_img_load_fail_default)
				.cacheOnDisk(true).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		screenW = ScreenUtils.getScreenWidth(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_insurance, null);
			vh.insurance_Intro_txt = (TextView) convertView
					.findViewById(R.id.insurance_Intro_txt);
			vh.insurance_name_txt = (TextView) convertView
					.findViewById(R.id.insurance_name_txt);
			vh.insurance_logo_iv = (ImageView) convertView
					.findViewById(R.id.insurance_logo_iv);
			vh.insurance_pic_iv = (ImageView) convertView
					.findViewById(R.id.insurance_pic_iv);
			// Sizes are set only on inflation, because a recycled row keeps its layout params. On
			// a 1080-pixel-wide screen the logo is 135 by 135 and the cover is 540 pixels tall.
			vh.insurance_logo_iv.getLayoutParams().height = screenW / 8;
			vh.insurance_logo_iv.getLayoutParams().width = screenW / 8;
			vh.insurance_pic_iv.getLayoutParams().height = screenW / 2;
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		Insurance insurance = mData.get(position);

		/** 保险图片 */
		imageLoader.displayImage(insurance.getLogoUrl(),
				vh.insurance_logo_iv, logoOption);

		/** 保险卖家名称 */
		String insuranceName = insurance.getName();
		// An empty name is set to "" explicitly so that a recycled row does not keep the previous
		// product's name.
		if (!StringUtils.isEmpty(insuranceName)) {
			vh.insurance_name_txt.setText(insuranceName);
		} else {
			vh.insurance_name_txt.setText("");
		}

		/** 保险背景图片填充 */
		imageLoader.displayImage(insurance.getPictureUrl(),
				vh.insurance_pic_iv, picOption);

		String insuranceIntro = insurance.getBriefIntroduction();
		// An empty introduction shows the label with a placeholder notice instead of leaving the
		// field blank.
		if (StringUtils.isEmpty(insuranceIntro)) {
			vh.insurance_Intro_txt.setText("简介：暂无！");
		} else {
			vh.insurance_Intro_txt.setText("简介：" + insuranceIntro);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView insurance_Intro_txt;// 保险简介内容
		public ImageView insurance_logo_iv;// 保险logo
		public TextView insurance_name_txt;// 保险名称
		public ImageView insurance_pic_iv;// 保险封面
	}

}
