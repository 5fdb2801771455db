/*
 * Wheel adapter over an array it keeps by reference. Each item's text is its toString(), a null
 * element shows as empty text, and an index outside the array yields null.
 */
package com.sylero.logistics.driver.appwidget.datewheel;

import android.content.Context;

/**
 * 数组滚轮适配器
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			T item = items[index];
			return item == null ? "" : item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
