/*
 * Flags calls arriving within 400 ms of the previous one, using a static last-call time shared by
 * all callers of the singleton.
 */
package com.sylero.logistics.driver.utils;

import java.util.Calendar;

/** 防止重复点击 */
public class RepeatTimeUtils {

	private static final long OFFSET_REPEAT = 400;

	private static RepeatTimeUtils reTimeUtils = null;

	public static synchronized RepeatTimeUtils getInstance() {
		if (reTimeUtils == null) {
			synchronized (RepeatTimeUtils.class) {
				reTimeUtils = new RepeatTimeUtils();
			}
		}
		return reTimeUtils;
	}

	private static long lastTimeInMillis = 0;

	/**
	 * true太近 false不是
	 * 
	 * @return
	 */
	public boolean isRepeatTooShort() {
		Calendar calendar = Calendar.getInstance();// 获得当前的国家/地区设定所对应的一个公历（阳历）日期
		long timeNow = calendar.getTimeInMillis();// 获得（返回）以毫秒单位表示的此日历的设定时间值
		boolean isRepeatTooShort;
		// Gaps of 0 ms, and the first call after startup, give false.
		if ((timeNow - lastTimeInMillis) < OFFSET_REPEAT
				&& (timeNow - lastTimeInMillis) > 0) {
			isRepeatTooShort = true;
		} else {
			isRepeatTooShort = false;
		}
		// Set even when too short, so calls 300 ms apart keep giving true.
		lastTimeInMillis = timeNow;
		return isRepeatTooShort;
	}

}
