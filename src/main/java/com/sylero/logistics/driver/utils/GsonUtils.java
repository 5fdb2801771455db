/*
 * Wraps one shared Gson instance; malformed JSON or a type mismatch gives null instead of an
 * exception.
 */
package com.sylero.logistics.driver.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson 解析；解析失败返回 null。
 */
public class GsonUtils {

	private static final Gson GSON = new Gson();

	public static <T> T fromJson(String json, Type type) {
		try {
			return GSON.fromJson(json, type);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
