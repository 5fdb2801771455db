package com.net.volley.exception;

import com.net.volley.NetworkResponse;

/** A failed request; networkResponse is null when no reply came. */
public class VolleyError extends Exception {
	public final NetworkResponse networkResponse;

	public VolleyError() {
		networkResponse = null;
	}

	public VolleyError(NetworkResponse response) {
		networkResponse = response;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		networkResponse = null;
	}
}
