package com.net.volley;

/** Holder of the cache entry that HttpHeaderParser.parseCacheHeaders returns; nothing is cached. */
public class Cache {
	public static class Entry {
	}
}
