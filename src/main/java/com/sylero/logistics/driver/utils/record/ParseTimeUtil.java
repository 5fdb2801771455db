package com.sylero.logistics.driver.utils.record;

public class ParseTimeUtil {

	// 解析时间,返回"分:秒"
	public static String format(long ms)// 以毫秒为单位传进来即可
	{
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;

		// Each unit is taken from what larger units leave, e.g. 65,250 ms gives 1 min, 5 s.
		long day = ms / dd;
		long hour = (ms - day * dd) / hh;
		long minute = (ms - day * dd - hour * hh) / mi;
		long second = (ms - day * dd - hour * hh - minute * mi) / ss;

		String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分钟
		String strSecond = second < 10 ? "0" + second : "" + second;// 秒

		// Only minutes and seconds are returned, so hours and days drop out: 3,725,000 ms (1 h 2
		// min 5 s) gives "02:05".
		return strMinute + ":" + strSecond;
	}

}
