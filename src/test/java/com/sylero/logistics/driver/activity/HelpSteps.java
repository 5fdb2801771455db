package com.sylero.logistics.driver.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.net.volley.toolbox.SimpleResponseLister;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.map.utils.LocationTask;
import com.sylero.logistics.driver.service.LocationService;
import com.sylero.logistics.driver.utils.HttpTask;

import host.Device;
import host.PlaceGeocoder;
import stubserver.StubServer;

/** Steps the send-help, push, chat and location tests share (issue 14). Tests run with the app's Application. */
public final class HelpSteps {

	public static StubServer server;

	/** Fresh server, no driver and no fix; the push client id reaches the app. */
	public static void reset() {
		server = Device.startServer();
		Constants.driver = null;
		Constants.currentLocationInfo = null;
		// a location task left by an earlier test's service would listen to that test's device
		ReflectionHelpers.setStaticField(LocationTask.class, "mLocationTask", null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void until(Callable<Boolean> condition) {
		assertTrue(Device.idleUntil(condition, 10000));
	}

	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The server's reply to a call the test makes (in the app's or in another phone's part). */
	public static class Reply<T> extends SimpleResponseLister<T> {
		private volatile T value;

		@Override
		public void onSuccussResponse(T response) {
			value = response;
		}

		public T get() {
			until(new Callable<Boolean>() {
				public Boolean call() {
					return value != null;
				}
			});
			return value;
		}
	}

	/** Logs in on this device as the app's auto-login does: the server keeps the device's push client id. */
	public static Driver signIn(String phone) {
		Reply<BaseResponseDto<Driver>> reply = new Reply<BaseResponseDto<Driver>>();
		HttpTask.autoLogin(Device.app(), phone, Constants.PUSH_CLIENT_ID, reply);
		return Constants.driver = reply.get().getContent();
	}

	/** The location service's detection thread, once homeWithLocation has run. */
	public static Thread detection;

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
	 * The home screen with its location service running; once the service's detection thread has made
	 * its first pass (with no fix yet) and sleeps, a GPS fix in 上海市 黄浦区.
	 */
	public static ServiceController<LocationService> homeWithLocation() {
		final Set<Thread> before = detectionThreads();
		PlaceGeocoder.setPlace("上海市", "上海市", "黄浦区");
		LocationManager lm = (LocationManager) Device.app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Device.launch(DriverMainActivity.class);
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class,
				shadowOf(Device.app()).getNextStartedService()).create();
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
		return service;
	}

	/** Home → tap on the view → the screen the app opens. */
	public static Activity fromHome(int viewId) {
		Activity home = Device.launch(DriverMainActivity.class);
		home.findViewById(viewId).performClick();
		return Device.launch(Device.nextStartedActivity(3000));
	}

	/** The app's screen on top of the device (in front), or another app's (in the background). */
	public static void inFront(boolean front) {
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = front ? new ComponentName(Device.app(), DriverMainActivity.class)
				: new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) Device.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
	}

	/** The microphone hears a 440 Hz tone. */
	public static void toneAtTheMicrophone() {
		final long[] t = new long[1];
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] a, int off, int n, boolean blocking) {
				for (int i = 0; i < n; i++, t[0]++) {
					a[off + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t[0] / 16000.0));
				}
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					return 0;
				}
				return n;
			}
		});
	}

	/** Holds the view for ms and releases it at (x, y) on the screen. */
	public static void hold(View view, long ms, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Device.idleUntil(new Callable<Boolean>() { // the screens time the hold by the wall clock
			public Boolean call() {
				return false;
			}
		}, ms);
		view.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, x, y, 0));
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private HelpSteps() {
	}
}
