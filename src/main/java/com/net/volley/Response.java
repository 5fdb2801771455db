package com.net.volley;

import com.net.volley.exception.VolleyError;

/** A parsed reply or its error, and the listener the callers implement. */
public class Response<T> {

	public interface Listener<T> {
		void onSuccussResponse(T response);

		void onErrorResponse(VolleyError error);

		/** Called after success or error. */
		void onFinishResponse();
	}

	public final T result;
	public final VolleyError error;

	private Response(T result, VolleyError error) {
		this.result = result;
		this.error = error;
	}

	public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
		return new Response<T>(result, null);
	}

	public static <T> Response<T> error(VolleyError error) {
		return new Response<T>(null, error);
	}

	public boolean isSuccess() {
		return error == null;
	}
}
