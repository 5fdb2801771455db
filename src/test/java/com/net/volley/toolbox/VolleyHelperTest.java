/*
 * Tests VolleyHelper end to end against a com.sun HttpServer on a random loopback port. The
 * handler records each request's body and Content-Type and answers by path: /fail with 500, /text
 * with non-JSON, /slow after 300 ms, /echo with the posted name and empty fields turned into JSON,
 * anything else with a fixed JSON reply. Callbacks become strings in events, tagged OFF-MAIN when
 * run off the main looper.
 */
package com.net.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.net.volley.exception.ParseError;
import com.net.volley.exception.VolleyError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/** VolleyHelper against a tiny HTTP server on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolleyHelperTest {
	static class Reply { String name; String empty; }

	private HttpServer server;
	private String base;
	private volatile String lastBody, lastType;
	private volatile int arrived, served;
	private final List<String> events = new ArrayList<String>();
	private VolleyHelper helper;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, read back below to build base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool lets /slow sleep without holding up other exchanges.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				try {
					// Counted on entry, before the body is read or the reply sent, so a test can
					// see a request arrive while its reply is pending.
					arrived++;
					InputStream in = ex.getRequestBody();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					// Reads the whole request body in 4096-byte chunks until end of stream.
					for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
					lastBody = buf.toString("UTF-8");
					lastType = ex.getRequestHeaders().getFirst("Content-Type");
					String path = ex.getRequestURI().getPath();
					if (path.equals("/slow")) Thread.sleep(300);
					int code = path.equals("/fail") ? 500 : 200;
					String out = path.equals("/text") ? "not json" : "{\"name\":\"张三\",\"empty\":\"x\"}";
					if (path.equals("/echo")) {
						Map<String, String> form = new HashMap<String, String>();
						// Each pair is split at its first = only and its value URL-decoded, so '李四
						// &=' comes back intact.
						for (String kv : lastBody.split("&")) {
							String[] p = kv.split("=", 2);
							form.put(p[0], URLDecoder.decode(p[1], "UTF-8"));
						}
						// The decoded values go back into the JSON reply as they are.
						out = "{\"name\":\"" + form.get("name") + "\",\"empty\":\"" + form.get("empty") + "\"}";
					}
					byte[] bytes = out.getBytes("UTF-8");
					ex.getResponseHeaders().set("Content-Type", "application/json");
					ex.sendResponseHeaders(code, bytes.length);
					ex.getResponseBody().write(bytes);
					ex.close();
					// Counted only after the reply is fully written and the exchange closed.
					served++;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		helper = VolleyHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * A success is recorded as name|empty, and an error as parse for a ParseError or else the HTTP
	 * status.
	 */
	private SimpleResponseLister<Reply> recorder() {
		return new SimpleResponseLister<Reply>() {
			@Override
			public void onSuccussResponse(Reply r) {
				events.add("ok " + r.name + "|" + r.empty + main());
			}

			@Override
			public void onErrorResponse(VolleyError e) {
				// Any error other than ParseError is expected to carry a networkResponse.
				events.add("error " + (e instanceof ParseError ? "parse" : e.networkResponse.statusCode) + main());
			}

			@Override
			public void onFinishResponse() {
				events.add("finish" + main());
			}
		};
	}

	/**
	 * Empty on the main looper, so the expected strings also assert that each callback ran on the
	 * main thread.
	 */
	private String main() {
		return Looper.myLooper() == Looper.getMainLooper() ? "" : " OFF-MAIN";
	}

	private void await(int count) throws InterruptedException {
		// Polls for up to 10 s, idling the paused main looper each round so posted callbacks run;
		// on timeout it returns and the next assert fails.
		for (long end = System.currentTimeMillis() + 10000; events.size() < count && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void postIsParsedThenFinishesOnMainThread() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", "李四 &=");
		// The expected reply shows this null value arriving as an empty string, so the key must be
		// sent with no value.
		params.put("empty", null);
		helper.postForGson(base + "/echo", params, Reply.class, null, null, recorder());
		await(2);
		assertEquals("[ok 李四 &=|, finish]", events.toString());
		assertTrue(lastType.startsWith("application/x-www-form-urlencoded"));
	}

	@Test
	public void httpErrorAndNonJsonGiveErrorThenFinish() throws Exception {
		// The 500 reply reaches onErrorResponse with its status and is still followed by finish.
		helper.postForGson(base + "/fail", null, Reply.class, null, null, recorder());
		await(2);
		// A 200 reply that is not JSON fails to parse and yields a ParseError.
		helper.getForGson(base + "/text", null, Reply.class, null, null, recorder());
		await(4);
		assertEquals("[error 500, finish, error parse, finish]", events.toString());
	}

	@Test
	public void cancelAllSilencesTaggedRequest() throws Exception {
		Object tag = new Object();
		helper.postForGson(base + "/slow", null, Reply.class, null, tag, recorder());
		// Waits until the handler holds the request, so the cancel lands while the reply is still
		// sleeping.
		for (long end = System.currentTimeMillis() + 10000; arrived == 0 && System.currentTimeMillis() < end; ) Thread.sleep(20);
		helper.cancelAll(tag); // in flight: the reply still comes, but nothing is delivered
		// Then waits for the server to finish sending the reply.
		for (long end = System.currentTimeMillis() + 10000; served == 0 && System.currentTimeMillis() < end; ) Thread.sleep(20);
		// Leaves the client time to read the reply and post any delivery before the main looper
		// idles.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, served);
		// No event at all, not even onFinishResponse.
		assertEquals("[]", events.toString());
	}

	@Test
	public void multipartPostCarriesTextAndFileParts() throws Exception {
		File file = File.createTempFile("voice", ".mp3");
		FileOutputStream out = new FileOutputStream(file);
		out.write("MP3DATA".getBytes("UTF-8"));
		out.close();
		MultipartRequestParams params = new MultipartRequestParams();
		params.put("characters", "救援");
		params.put("sound", file);
		helper.postMultipartForGon(base + "/upload", params, Reply.class, null, null, recorder());
		await(2);
		assertEquals("[ok 张三|x, finish]", events.toString());
		// The message argument shows the actual header when the assert fails.
		assertTrue(lastType, lastType.startsWith("multipart/form-data; boundary="));
		// A text part is its header, a blank line and the value, each line ended by CRLF.
		assertTrue(lastBody, lastBody.contains("name=\"characters\"\r\n\r\n救援\r\n"));
		// The file part carries the temp file's name as its filename.
		assertTrue(lastBody, lastBody.contains("name=\"sound\"; filename=\"" + file.getName() + "\""));
		assertTrue(lastBody, lastBody.contains("MP3DATA"));
	}
}
