/*
 * Subclasses supply headers and form params and turn the raw reply into a T. The body is built
 * from getParams only when asked for. The cancel flag may be set on one thread and read on
 * another, which is why it is volatile.
 */
package com.net.volley;

import com.net.volley.exception.AuthFailureError;
import com.net.volley.exception.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every request: method (0 GET, 1 POST), url, headers, form body, tag and the
 * parse/deliver hooks that RequestQueue calls (parse on a worker, deliver on the main thread).
 */
public abstract class AbsRequest<T> {
	private final int mMethod;
	private final String mUrl;
	private Object mTag;
	/**
	 * Used by RequestQueue as both the connect and the read timeout.
	 */
	private int mTimeoutMs = 15000;
	private volatile boolean mCanceled;

	public AbsRequest(int method, String url) {
		mMethod = method;
		mUrl = url;
	}

	public int getMethod() {
		return mMethod;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	public Object getTag() {
		return mTag;
	}

	public void setTimeoutMs(int timeoutMs) {
		mTimeoutMs = timeoutMs;
	}

	public int getTimeoutMs() {
		return mTimeoutMs;
	}

	public void cancel() {
		mCanceled = true;
	}

	public boolean isCanceled() {
		return mCanceled;
	}

	public Map<String, String> getHeaders() throws AuthFailureError {
		return new HashMap<String, String>();
	}

	/**
	 * A null or empty map means the request has no body.
	 */
	protected Map<String, String> getParams() throws AuthFailureError {
		return null;
	}

	/** Url-encoded params (UTF-8); a null value is sent as "". */
	public byte[] getBody() throws AuthFailureError {
		Map<String, String> params = getParams();
		// Returning null makes RequestQueue send neither a body nor a Content-Type.
		if (params == null || params.isEmpty()) {
			return null;
		}
		try {
			StringBuilder sb = new StringBuilder();
			// Pairs follow the map's iteration order; for example, {a: "x y", b: null} gives
			// "a=x+y&b=" because URLEncoder writes a space as +.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = e.getValue() == null ? "" : e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			return sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sent only when getBody returned a non-null body.
	 */
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	protected abstract void deliverSuccessResponse(T response);

	protected abstract void deliverErrorResponse(VolleyError error);

	protected abstract void deliverFinshResponse();
}
