/*
 * Wraps one shared RequestQueue behind calls that build a request, tag it and queue it. The
 * numeric method passed to the request constructors is 1 for POST and 0 for GET, matching
 * RequestQueue.
 */
package com.net.volley.toolbox;

import android.content.Context;

import com.net.volley.AbsRequest;
import com.net.volley.RequestQueue;
import com.net.volley.Response;
import com.net.volley.request.GsonRequest;
import com.net.volley.request.MultipartRequest;

import java.lang.reflect.Type;
import java.util.Map;

/** One request queue for the whole app; the tag given to each call is what cancelAll matches. */
public class VolleyHelper {
	/**
	 * Uploads get 60 s instead of the default 15000 ms.
	 */
	private static final int UPLOAD_TIMEOUT_MS = 60000;
	private static VolleyHelper sInstance;
	/**
	 * All callers share this queue and its four worker threads.
	 */
	private final RequestQueue mQueue = new RequestQueue();

	private VolleyHelper() {
	}

	/** The queue needs no Context; the argument is the callers' (activity, service or receiver). */
	public static synchronized VolleyHelper getInstance(Context context) {
		// Created lazily under the class lock.
		if (sInstance == null) {
			sInstance = new VolleyHelper();
		}
		return sInstance;
	}

	public <T> void postForGson(String url, Map<String, String> params, Type type,
			Map<String, String> headers, Object tag, Response.Listener<T> listener) {
		add(new GsonRequest<T>(1, url, type, headers, params, listener), tag);
	}

	public <T> void getForGson(String url, Map<String, String> params, Type type,
			Map<String, String> headers, Object tag, Response.Listener<T> listener) {
		add(new GsonRequest<T>(0, url, type, headers, params, listener), tag);
	}

	public <T> void postMultipartForGon(String url, MultipartRequestParams params, Type type,
			Map<String, String> headers, Object tag, Response.Listener<T> listener) {
		MultipartRequest<T> request = new MultipartRequest<T>(1, url, type, headers, params, listener);
		request.setTimeoutMs(UPLOAD_TIMEOUT_MS);
		add(request, tag);
	}

	/**
	 * Matches only requests whose tag is the very same object.
	 */
	public void cancelAll(Object tag) {
		mQueue.cancelAll(tag);
	}

	private <T> void add(AbsRequest<T> request, Object tag) {
		// The tag is set before queueing, so cancelAll can see it as soon as the request is
		// registered.
		request.setTag(tag);
		mQueue.add(request);
	}
}
