// Stand-in for the phone: the host that runs the app under Robolectric (see the class comment).
package host;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.Application;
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
 * plays — starts the activities the app asks for, gives GPS fixes, and shows the screens as
 * PNG files — and it points the app at the backend's stand-in server on loopback.
 * The start command (AppStart) and the tests drive the app through it.
 */
public class Device {

	private static StubServer server;
	private static int pushesDelivered;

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
			return Robolectric.buildActivity(cls, intent).setup().get();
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
	 * Time is counted in real sleeps: the sandbox's clocks stand still between looper idles.
	 */
	public static boolean idleUntil(Callable<Boolean> condition, long timeoutMs) {
		for (long waited = 0; ; waited += 20) {
			shadowOf(Looper.getMainLooper()).idle();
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
		shadowOf(Looper.getMainLooper()).idle();
		return delivered;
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
