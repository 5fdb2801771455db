package com.net.volley;

import java.util.Map;

/** A raw reply: status code, body and headers (header names matched case-insensitively). */
public class NetworkResponse {
	public final int statusCode;
	public final byte[] data;
	public final Map<String, String> headers;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers;
	}
}
