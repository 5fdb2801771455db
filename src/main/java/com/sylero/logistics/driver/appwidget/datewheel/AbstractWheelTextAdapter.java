/*
 * Base for wheel adapters that render each item as one centred, single-line TextView, ellipsized
 * at the end and sized in sp. Subclasses supply only getItemText and getItemsCount. WheelView
 * pushes its current index in through the package-private setCurrentItem before drawing, and that
 * index decides which row gets the highlight color. getItem reuses a passed TextView when it can.
 */
package com.sylero.logistics.driver.appwidget.datewheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 以文字显示条目的滚轮适配器基类；当前选中项用另一种颜色显示
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/**
	 * ARGB colors applied by configureTextView; the second is used only for the row equal to
	 * currentItem.
	 */
	public static final int DEFAULT_TEXT_COLOR = 0xFF8A8A8A;
	public static final int CURRENT_TEXT_COLOR = 0xFF009CFD;

	protected Context context;
	private int textSize = 16;
	// 滚轮当前选中项，由WheelView在绘制前设置
	private int currentItem = -1;
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** 文字大小，单位sp */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public abstract CharSequence getItemText(int index);

	void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

	protected void configureTextView(int index, int currentItem, TextView view) {
		view.setGravity(Gravity.CENTER);
		view.setMaxLines(1);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setTextColor(index == currentItem ? CURRENT_TEXT_COLOR : DEFAULT_TEXT_COLOR);
	}

	@Override
	public View getItem(int index, int itemWidth, View convertView, ViewGroup parent) {
		// Out-of-range indices return null, which WheelView's draw loop skips.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A convertView that is not a TextView is ignored, and a new TextView is built instead.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(getItemText(index));
		configureTextView(index, currentItem, view);
		view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	@Override
	public View getEmptyItem(int index, int itemWidth, View view, ViewGroup parent) {
		// Returns the recycled view unchanged, or else a blank View.
		return view != null ? view : new View(context);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
