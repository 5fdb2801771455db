/*
 * Each added request is registered in a shared set and run on one of four daemon worker threads.
 * The worker performs the HTTP exchange and parses the reply, then posts the result to the main
 * looper. There the request leaves the set and, unless it was canceled, gets its success or error
 * callback followed by its finish callback.
 */
package com.net.volley;

import android.os.Handler;
import android.os.Looper;

import com.net.volley.exception.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs requests on worker threads over HttpURLConnection and delivers on the main thread. */
public class RequestQueue {
	/**
	 * Requests added and not yet finished; workers, the main thread and cancelAll all touch it, so
	 * every access locks on it.
	 */
	private final Set<AbsRequest<?>> mCurrent = new HashSet<AbsRequest<?>>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * At most four requests run at once; daemon threads do not keep the process alive.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "volley-worker");
			t.setDaemon(true);
			return t;
		}
	});

	public <T> void add(final AbsRequest<T> request) {
		synchronized (mCurrent) {
			mCurrent.add(request);
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// A request canceled before it starts is only unregistered and gets no callbacks,
				// not even finish.
				if (request.isCanceled()) {
					finish(request);
					return;
				}
				Response<T> response;
				try {
					// A non-2xx status arrives here as a VolleyError from perform; I/O and other
					// exceptions are wrapped, so every failure ends in an error response.
					response = request.parseNetworkResponse(perform(request));
				} catch (VolleyError e) {
					response = Response.error(e);
				} catch (Exception e) {
					response = Response.error(new VolleyError(e));
				}
				deliver(request, response);
			}
		});
	}

	/** Cancels every request carrying this tag; a null tag cancels nothing. */
	public void cancelAll(Object tag) {
		if (tag == null) {
			return;
		}
		synchronized (mCurrent) {
			for (AbsRequest<?> request : mCurrent) {
				// Tags are compared by identity, so an equal but distinct tag object does not
				// match.
				if (request.getTag() == tag) {
					request.cancel();
				}
			}
		}
	}

	private <T> void deliver(final AbsRequest<T> request, final Response<T> response) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Unregisters first so a request canceled while in flight still leaves the set,
				// even though it gets no callbacks.
				finish(request);
				if (request.isCanceled()) {
					return;
				}
				if (response.isSuccess()) {
					request.deliverSuccessResponse(response.result);
				} else {
					request.deliverErrorResponse(response.error);
				}
				request.deliverFinshResponse();
			}
		});
	}

	private void finish(AbsRequest<?> request) {
		synchronized (mCurrent) {
			mCurrent.remove(request);
		}
	}

	private static NetworkResponse perform(AbsRequest<?> request) throws VolleyError, IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			conn.setConnectTimeout(request.getTimeoutMs());
			conn.setReadTimeout(request.getTimeoutMs());
			conn.setUseCaches(false);
			conn.setDoInput(true);
			for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue());
			}
			// Method 1 means POST; any other value is sent as GET.
			if (request.getMethod() == 1) {
				conn.setRequestMethod("POST");
				// The body first: MultipartRequest sets its content type while building it.
				byte[] body = request.getBody();
				if (body != null) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", request.getBodyContentType());
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
				}
			} else {
				conn.setRequestMethod("GET");
			}
			int status = conn.getResponseCode();
			// Case-insensitive keys let a lookup by "content-type" find "Content-Type". Only the
			// first value of each header is kept, and the null key of the status line is skipped.
			Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
				if (h.getKey() != null && !h.getValue().isEmpty()) {
					headers.put(h.getKey(), h.getValue().get(0));
				}
			}
			// From status 400 up, getInputStream throws, so the body is read from the error stream
			// instead.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			NetworkResponse response = new NetworkResponse(status, readAll(in), headers);
			// Any status outside 200 to 299 becomes a VolleyError that carries the response; for
			// example, a 404 carries its body.
			if (status < 200 || status > 299) {
				throw new VolleyError(response);
			}
			return response;
		} finally {
			// Runs whether perform returns or throws.
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// getErrorStream may return null, which yields an empty body.
		if (in == null) {
			return out.toByteArray();
		}
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
