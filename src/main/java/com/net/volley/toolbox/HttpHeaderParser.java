package com.net.volley.toolbox;

import com.net.volley.Cache;
import com.net.volley.NetworkResponse;

import java.util.Map;

/** Reads the charset and the cache entry of a reply. */
public class HttpHeaderParser {

	/** The charset of Content-Type, UTF-8 when none is given. */
	public static String parseCharset(Map<String, String> headers) {
		String contentType = null;
		if (headers != null) {
			for (Map.Entry<String, String> h : headers.entrySet()) {
				if ("Content-Type".equalsIgnoreCase(h.getKey())) {
					contentType = h.getValue();
				}
			}
		}
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				String[] pair = param.trim().split("=", 2);
				if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset") && pair[1].trim().length() > 0) {
					return pair[1].trim().replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}

	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		return new Cache.Entry();
	}
}
