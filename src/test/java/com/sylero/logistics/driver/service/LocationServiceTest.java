package com.sylero.logistics.driver.service;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import com.dorvabex.lib.utils.EncryptionUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.activity.DriverMainActivity;
import com.sylero.logistics.driver.bean.LocationInfo;
import com.sylero.logistics.driver.constant.Constants;

import host.Device;
import host.PlaceGeocoder;

/**
 * The location service the home screen starts: it reports a verified truck's fixes and opens voice help for
 * a truck standing still. Its package is instrumented so that its clock is the main looper's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class, instrumentedPackages = "com.sylero.logistics.driver.service")
public class LocationServiceTest {

	/** The service's detection thread. */
	private Thread detection;

	@Before
	public void setUp() {
		reset();
	}

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
		// stopped as the home screen stops it: the service ends, and its detection thread with it
		Device.app().stopService(new Intent(Device.app(), LocationService.class));
		until(new Callable<Boolean>() {
			public Boolean call() {
				detection.interrupt();
				return !detection.isAlive();
			}
		});
	}

	private static Set<Thread> detectionThreads() {
		Set<Thread> found = new HashSet<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : t.getValue()) {
				if (frame.getClassName().startsWith(LocationService.class.getName() + "$")) {
					found.add(t.getKey());
				}
			}
		}
		return found;
	}

	/**
	 * The home screen, which starts the location service; once the service's detection thread has made
	 * its first pass (with no fix yet) and sleeps, a GPS fix in 上海市 黄浦区.
	 */
	private void homeWithLocation() {
		final Set<Thread> before = detectionThreads();
		PlaceGeocoder.setPlace("上海市", "上海市", "黄浦区");
		LocationManager lm = (LocationManager) Device.app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Device.launch(DriverMainActivity.class);
		until(new Callable<Boolean>() {
			public Boolean call() {
				Set<Thread> threads = detectionThreads();
				threads.removeAll(before);
				detection = threads.isEmpty() ? null : threads.iterator().next();
				return detection != null && detection.getState() == Thread.State.TIMED_WAITING;
			}
		});
		Device.setLocation(31.2304, 121.4737);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.currentLocationInfo != null;
			}
		});
	}

	/** Five minutes pass: the service's detection thread wakes from its sleep, makes its pass, sleeps again. */
	private void fiveMinutesPass() {
		detection.interrupt();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return !detection.isInterrupted() && detection.getState() == Thread.State.TIMED_WAITING;
			}
		});
	}

	/** Half an hour passes for the service. */
	private static void halfAnHourPasses() {
		idleFor(31 * 60 * 1000);
	}

	/** The truck is elsewhere some minutes on (the service takes a fix at most every three minutes). */
	private static void moveTo(final double lat, double lng) {
		idleFor(3 * 60 * 1000);
		Device.setLocation(lat, lng);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.currentLocationInfo.getLatitude() == lat;
			}
		});
	}

	private static JsonObject get(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
	}

	/** "mapId coordinate" of the truck: in the AMap cloud table and on the server */
	private static String[] truck2() throws Exception {
		JsonObject cloud = get(server.getAmapUrl() + "datasearch/around?center=121.5,31.24&radius=20000&filter=type:1", null)
				.getAsJsonArray("datas").get(0).getAsJsonObject();
		String ts = "1";
		JsonObject onServer = get(server.getBaseUrl() + "truckInfo", "timestamp=" + ts + "&id=2&token="
				+ EncryptionUtils.getMD5(ts + "|2|YOUR_TOKEN_KEY")).getAsJsonObject("content");
		return new String[] { cloud.get("_id").getAsString() + " " + cloud.get("_location").getAsString(),
				onServer.get("mapId") + " " + onServer.get("coordinate") };
	}

	@Test
	public void fixesAndTheVerifiedTrucksReportEveryFiveMinutes() throws Exception {
		signIn("13800000002");
		homeWithLocation();
		LocationInfo here = Constants.currentLocationInfo;
		assertEquals("上海市 上海市 黄浦区 121.4737", here.getProvince() + " " + here.getCity() + " " + here.getDistrict()
				+ " " + here.getLongitude());

		fiveMinutesPass();
		until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return truck2()[1].endsWith(" \"121.4737,31.2304\"");
			}
		});
		String mapId = truck2()[0].split(" ")[0];
		assertEquals(mapId + " 121.4737,31.2304", truck2()[0]);

		moveTo(31.25, 121.5);
		fiveMinutesPass();
		until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return truck2()[1].endsWith(" \"121.5,31.25\"");
			}
		});
		assertEquals(mapId + " 121.5,31.25", truck2()[0]);
		assertEquals("\"" + mapId + "\" \"121.5,31.25\"", truck2()[1]);
	}

	@Test
	public void truckStillInHalfAnHourOpensVoiceHelp() throws Exception {
		signIn("13800000003"); // an owner, truck in transit
		homeWithLocation();
		shadowOf(Device.app()).clearNextStartedActivities();
		fiveMinutesPass(); // the place to compare with
		moveTo(31.33, 121.4737); // 11 km on
		halfAnHourPasses();
		fiveMinutesPass();
		assertNull(shadowOf(Device.app()).getNextStartedActivity());
		halfAnHourPasses(); // standing
		fiveMinutesPass();
		Intent opened = Device.nextStartedActivity(1000);
		assertEquals(".activity.ConsultActivity", opened.getComponent().getShortClassName());

		final Activity consult = Device.launch(opened);
		toneAtTheMicrophone();
		View record = consult.findViewById(R.id.record_img_btn);
		hold(record, 100, 5, 5);
		assertEquals("录音时间太短，发送语音失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(micInUse());
		hold(record, 1200, 5, 5);
		untilToast("发送求助成功！");
		int[] bin = new int[2];
		consult.findViewById(R.id.trash_img).getLocationOnScreen(bin);
		hold(record, 1200, bin[0] + 5, bin[1] + 5);
		assertEquals("取消发送语音！", ShadowToast.getTextOfLatestToast());
	}
}
