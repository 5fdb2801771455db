package com.net.volley;

import java.util.Map;

/** Holder of the cache entry that HttpHeaderParser.parseCacheHeaders returns; nothing is cached. */
public class Cache {
	public static class Entry {
		public byte[] data;
		public Map<String, String> responseHeaders;
	}
}
