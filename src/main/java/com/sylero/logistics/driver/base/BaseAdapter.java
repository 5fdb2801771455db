/*
 * List adapter base that holds its rows in mData and counts loaded pages. pageIndex starts at 1
 * and rises by one for each non-empty list passed to refresh, so it names the next page to
 * request. A null or empty list leaves it unchanged but still notifies. clear resets both the rows
 * and the page count.
 */
package com.sylero.logistics.driver.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据并记录分页（页码从1开始，每页10条）
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	private static final int PAGE_SIZE = 10;

	protected Context mContext;
	protected List<T> mData = new ArrayList<T>();
	// 下一次要请求的页码
	private int pageIndex = 1;

	public BaseAdapter(Context context) {
		mContext = context;
	}

	public BaseAdapter(Context context, List<T> data) {
		mContext = context;
		if (data != null) {
			// The given items are copied in, a null list starts empty, and initial data does not
			// advance pageIndex.
			mData.addAll(data);
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 清空数据并回到第一页 */
	public void clear() {
		mData.clear();
		pageIndex = 1;
		notifyDataSetChanged();
	}

	/** 追加一页数据 */
	public void refresh(List<T> list) {
		refresh(mData.size(), list);
	}

	/** 在location处插入一页数据（聊天记录加载更早的消息时插在最前） */
	public void refresh(int location, List<T> list) {
		if (list != null && list.size() > 0) {
			// location must lie between 0 and the current size: 0 inserts at the front, and the
			// size appends.
			mData.addAll(location, list);
			pageIndex++;
		}
		notifyDataSetChanged();
	}

	public void remove(int position) {
		mData.remove(position);
		notifyDataSetChanged();
	}

	public List<T> getList() {
		// Returns the live list, so changes made through it do not call notifyDataSetChanged.
		return mData;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return PAGE_SIZE;
	}
}
