/*
 * Shows SendHelpRecord entries from a list held by reference, so changes the caller makes appear
 * after a refresh. Each row shows the person's avatar, name and a role title chosen by record
 * type. It extends Android's own BaseAdapter and implements the count, item and id methods
 * directly over that list.
 */
package com.sylero.logistics.driver.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.bean.SendHelpRecord;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 帮送记录适配
 * 
 */
public class SendHelpRecordAdpter extends BaseAdapter {
	private Context context;
	private List<SendHelpRecord> items;
	private LayoutInflater inflater;
	private ImageLoader mImageLoader;

	public SendHelpRecordAdpter(Context context,
			List<SendHelpRecord> list) {
		this.context = context;
		items = list;
		inflater = LayoutInflater.from(context);
		mImageLoader = ImageLoaderUtil.getImageLoader(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder vh;
		if (null == convertView) {
			vh = new ViewHolder();
			View v = inflater.inflate(R.layout.item_by_car, null);
			vh.ownerHeadImg = (ImageView) v.findViewById(R.id.owner_head_img);
			vh.ownerNameTxt = (TextView) v.findViewById(R.id.owner_name_txt);
			vh.ownerTitleTxt = (TextView) v.findViewById(R.id.owner_title_txt);
			v.setTag(vh);
			convertView = v;
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Type "1" gets one title and every other value, including null, gets the other, so each
		// bind overwrites the text of a recycled row.
		if ("1".equals(items.get(position).getType())) {
			vh.ownerTitleTxt.setText("请求他帮送");
		} else {
			vh.ownerTitleTxt.setText("替他帮送");
		}
		vh.ownerNameTxt.setText(items.get(position).getName());
		// No display options are passed, so the loader's defaults decide caching and any
		// placeholder.
		mImageLoader.displayImage(items.get(position).getLogoUrl(),vh.ownerHeadImg ); 
		
		return convertView;
	}

	public final class ViewHolder {
		private ImageView ownerHeadImg;// 头像
		private TextView ownerNameTxt;// 姓名
		private TextView ownerTitleTxt;// 称谓
	}

}
