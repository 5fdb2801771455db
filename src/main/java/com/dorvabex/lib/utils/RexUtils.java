package com.dorvabex.lib.utils;

import java.util.Locale;
import java.util.regex.Pattern;

public class RexUtils {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern CAR_NUMBER = Pattern.compile("^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5}$");
	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

	/** An 11-digit mainland mobile number. */
	public static boolean isPhoneNum(String s) {
		return s != null && PHONE.matcher(s).matches();
	}

	/** A plate: province abbreviation, a letter, then five letters or digits. */
	public static boolean isCarNumber(String s) {
		return s != null && CAR_NUMBER.matcher(s.toUpperCase(Locale.US)).matches();
	}

	/** 15 digits, or 17 digits and a digit or X. */
	public static boolean isIdCard(String s) {
		return s != null && ID_CARD.matcher(s).matches();
	}
}
