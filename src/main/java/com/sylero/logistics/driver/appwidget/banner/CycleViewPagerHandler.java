/*
 * Android Handler subclass that only keeps the Context given to its constructor and overrides no
 * message handling.
 */
package com.sylero.logistics.driver.appwidget.banner;

import android.content.Context;
import android.os.Handler;

/**
 * @ClassName: CycleViewPagerHandler
 * 
 * @Package com.sylero.logistics.driver.appwidget.banner
 */
public class CycleViewPagerHandler extends Handler {

	Context context;
	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}

}
