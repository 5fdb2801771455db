package com.sylero.logistics.driver.appwidget.datewheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */

public interface WheelViewAdapter {
	
	// Gets items count
    /**
     * @return the count of wheel items
     */
    public int getItemsCount();

	/**
	 * 获取一个指定的item
	 * @param index     要获取的item
	 * @param itemWidth 视图的宽度
	 * @param convertview 视图组件
	 * @param parent  父布局
	 * @return
	 */
    public View getItem(int index, int itemWidth,View convertview,ViewGroup parent);
    
    /**
     * Gets empty item view (second part for Cycle wheel view), or null if not required by model.
     * 获取一个空闲的item 对于无限轮播的 wheel view
     * @param itemWidth the wheel width
     * @return the empty item view or null
     * 返回null，表示不需要空闲的item
     */
    public View getEmptyItem(int index,int itemWidth,View view,ViewGroup parent);
    
    /**
	 * Register an observer that is called when changes happen to the data used by
	 * the adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 *            注册数据改变监听
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 *
	 * @param observer
	 *            the object to unregister.
	 *            取消注册
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
