package com.dorvabex.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/** The request-signing timestamp, in milliseconds. */
	public static long getTimestamp() {
		return System.currentTimeMillis();
	}

	/** Parses text with pattern; null when it does not parse. */
	public static Date stringToDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
