/*
 * Computes great-circle distance with the haversine formula on a sphere of radius 6371 km, and
 * from the current fix to a "longitude,latitude" string in kilometres.
 */
package com.sylero.logistics.driver.utils;

import com.sylero.logistics.driver.constant.Constants;

import java.util.Locale;

/**
 * 距离计算（球面大圆距离）。
 */
public class MapUtils {

	private static final double EARTH_RADIUS = 6371000; // 米

	/**
	 * 当前位置到 coordinate（"经度,纬度"）的距离，单位千米，保留两位小数。
	 */
	public static String getDistance(String coordinate) {
		// Throws on a null current fix, on a string without a comma, or on parts that are not
		// numbers.
		String[] lngLat = coordinate.split(",");
		double lng = Double.parseDouble(lngLat[0]);
		double lat = Double.parseDouble(lngLat[1]);
		double metres = getDoubleDistance(Constants.currentLocationInfo.getLongitude(),
				Constants.currentLocationInfo.getLatitude(), lng, lat);
		// Locale.US keeps the decimal point; for example, 11034 m gives "11.03".
		return String.format(Locale.US, "%.2f", metres / 1000);
	}

	/**
	 * 两点间距离，单位米（经度在前）。
	 */
	public static double getDoubleDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double dLat = radLat2 - radLat1;
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// The min(1, …) keeps rounding from pushing sqrt(h) above 1 near antipodal points, where
		// asin would return NaN.
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
