/*
 * Wheel adapter for the inclusive integer range minValue..maxValue, each number followed by an
 * optional suffix. For example, 2000..2010 gives 11 items, the first being "2000" plus the suffix.
 */
package com.sylero.logistics.driver.appwidget.datewheel;

import android.content.Context;

/**
 * 数字滚轮适配器：显示 min..max，后面加上单位（如"年"）
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;
	private String textType = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public void setTextType(String textType) {
		// A null suffix is stored as empty text, so "null" is never appended.
		this.textType = textType == null ? "" : textType;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return (minValue + index) + textType;
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
}
