// Stand-in for the phone: the host that runs the app under Robolectric (see the class comment).
package host;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import stubserver.StubServer;

/**
 * Stand-in for the phone: the app's host here. Under Robolectric it plays the parts a device
 * plays — starts the activities the app asks for, runs the services it starts, gives GPS fixes,
 * and shows the screens as PNG files — and it points the app at the backend's stand-in server on loopback.
 * The start command (AppStart) and the tests drive the app through it.
 */
public class Device {

	private static StubServer server;
	private static int pushesDelivered;
	/** The services running for the app, by class name, and the app they run for. */
	private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();
	private static final List<String> servicesStarted = new ArrayList<String>();
	private static Application servicesApp;
	private static int startId;

	/** Starts the stand-in server afresh from its seed and points the app's settings at it. */
	public static synchronized StubServer startServer() {
		if (server != null) {
			server.stop();
		}
		try {
			server = StubServer.start(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		pushesDelivered = 0;
		System.setProperty("logistics.server.url", server.getBaseUrl());
		System.setProperty("logistics.amap.url", server.getAmapUrl());
		return server;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Gives the GPS provider a fix at (lat, lng). */
	public static void setLocation(double lat, double lng) {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(10);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(location);
	}

	/** Creates, starts and resumes the activity the intent names. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			runServices();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Activity launch(Class<? extends Activity> cls) {
		return launch(new Intent(app(), cls));
	}

	/** Runs the main looper until an activity start is asked for; null after timeoutMs. */
	public static Intent nextStartedActivity(long timeoutMs) {
		final Intent[] started = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				started[0] = shadowOf(app()).getNextStartedActivity();
				return started[0] != null;
			}
		}, timeoutMs);
		return started[0];
	}

	/**
	 * Runs the main looper (and lets worker threads run) until condition holds or timeoutMs passes.
	 * Time is counted in real sleeps, and the main looper's clock goes on by each sleep.
	 */
	public static boolean idleUntil(Callable<Boolean> condition, long timeoutMs) {
		for (long waited = 0; ; waited += 20) {
			idle();
			try {
				if (condition.call()) {
					return true;
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			if (waited >= timeoutMs) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the phone's clock went on meanwhile
		}
	}

	/**
	 * Hands the app the server's pushes not yet delivered that are addressed to this device's push
	 * client id (the one the push stand-in gave the app), as the push service does: a broadcast with
	 * action com.igexin.sdk.action.<PUSH_APPID>, extras action=10001 and payload; then idles the main
	 * looper. Returns how many were delivered.
	 */
	public static int deliverPushes() {
		String cid = app().getSharedPreferences("igexin_push", Context.MODE_PRIVATE).getString("clientid", null);
		List<String[]> pushes = server.getPushes();
		int delivered = 0;
		// the device's notification sound, at a volume that can be heard, for the app's push tone
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), RingtoneManager.getDefaultUri(
				RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
		((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		for (; pushesDelivered < pushes.size(); pushesDelivered++) {
			String[] push = pushes.get(pushesDelivered);
			if (cid != null && cid.equals(push[0])) {
				try {
					ApplicationInfo info = app().getPackageManager().getApplicationInfo(app().getPackageName(),
							PackageManager.GET_META_DATA);
					Intent intent = new Intent("com.igexin.sdk.action." + info.metaData.getString("PUSH_APPID"));
					intent.setPackage(app().getPackageName());
					intent.putExtra("action", 10001);
					intent.putExtra("payload", push[1].getBytes("UTF-8"));
					app().sendBroadcast(intent);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				delivered++;
			}
		}
		idle();
		return delivered;
	}

	/** Runs the main looper, then the services the app asked to start or stop meanwhile. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		runServices();
	}

	/**
	 * As a phone does: a startService creates the service once and hands it the intent
	 * (onStartCommand); a stopService, or the service's own stopSelf, destroys it.
	 */
	@SuppressWarnings("unchecked")
	private static synchronized void runServices() {
		if (servicesApp != app()) { // a new run of the app: the last run's services end with it
			for (ServiceController<? extends Service> service : services.values()) {
				service.destroy();
			}
			services.clear();
			servicesStarted.clear();
			servicesApp = app();
		}
		for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null;) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				try {
					service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				services.put(name, service);
				servicesStarted.add(name.substring(name.lastIndexOf('.') + 1));
			}
			service.withIntent(intent).startCommand(0, ++startId);
		}
		for (Intent intent; (intent = shadowOf(app()).getNextStoppedService()) != null;) {
			ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
			if (service != null) {
				service.destroy();
			}
		}
		for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext();) {
			ServiceController<? extends Service> service = it.next();
			if (shadowOf(service.get()).isStoppedBySelf()) {
				it.remove();
				service.destroy();
			}
		}
	}

	/** The simple names of the services the app has started in this run, in order. */
	public static synchronized List<String> startedServices() {
		return new ArrayList<String>(servicesStarted);
	}

	/** Draws the activity's window into dir/name.png. */
	public static File screenshot(Activity activity, File dir, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}
}
