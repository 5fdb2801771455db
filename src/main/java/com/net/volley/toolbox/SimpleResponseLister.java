package com.net.volley.toolbox;

import com.net.volley.Response;
import com.net.volley.exception.VolleyError;

/** A listener that does nothing; callers override what they need. */
public class SimpleResponseLister<T> implements Response.Listener<T> {
	@Override
	public void onSuccussResponse(T response) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

	@Override
	public void onFinishResponse() {
	}
}
