/*
 * Lists the strings of a fixed array as selectable rows and colors the row at index differently
 * from the rest. The selection starts at 0. setIndex only stores the new value, so the highlight
 * changes only when the list redraws, for example after notifyDataSetChanged().
 */
package com.sylero.logistics.driver.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylero.logistics.driver.R;

/**
 * 车源类型适配
 * 
 */
public class SourceTypeAdpter extends BaseAdapter {
	private Context context;
	private String[] sourceType;
	private LayoutInflater inflater;
	/**
	 * Position of the highlighted row; a value outside the array highlights nothing.
	 */
	private int index = 0;

	public SourceTypeAdpter(Context context,
			String[] sourceType) {
		this.context = context;
		this.sourceType = sourceType;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return sourceType.length;
	}

	@Override
	public Object getItem(final int position) {
		return sourceType[position];
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder vh;
		if (null == convertView) {
			vh = new ViewHolder();
			View v = inflater.inflate(R.layout.item_source_type, null);
			vh.typeNameTxt = (TextView) v.findViewById(R.id.source_type_txt);
			v.setTag(vh);
			convertView = v;
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.typeNameTxt.setText(sourceType[position]);
		// Both branches set a color so that a recycled row never keeps the highlight from another
		// position.
		if (index == position) {
			vh.typeNameTxt.setTextColor(context.getResources().getColor(
					R.color.c_009cfd));
		} else {
			vh.typeNameTxt.setTextColor(context.getResources().getColor(
					R.color.c_afafaf));
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView typeNameTxt;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
