package com.sylero.logistics.driver.activity;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.net.volley.toolbox.SimpleResponseLister;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.HttpTask;

import host.Device;
import stubserver.StubServer;

/** Steps the personal-area tests share: log in, open a row's screen, hand its result back, pick a picture. */
public final class PersonalSteps {

	public static StubServer server;

	/** Fresh server and app state; the push client id is handed to the app again (statics outlive a test). */
	public static void reset() {
		server = Device.startServer();
		Constants.driver = null;
		Constants.PUSH_CLIENT_ID = null;
		PushManager.getInstance().initialize(Device.app());
	}

	/** Idles the main looper, letting its delayed posts run, until the condition holds (10 s at most). */
	public static boolean until(Callable<Boolean> condition) {
		for (int waited = 0; waited < 10000; waited += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				if (condition.call()) {
					return true;
				}
				Thread.sleep(20);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return false;
	}

	/** Logs in by SMS code as the login screen does, with the push client id, and keeps the driver. */
	public static void login(final String phone) {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.PUSH_CLIENT_ID != null && Constants.PUSH_CLIENT_ID.length() > 0;
			}
		});
		final Driver[] got = new Driver[1];
		HttpTask.getPhoneCode(Device.app(), phone, new SimpleResponseLister<BaseResponseDto<String>>() {
			@Override
			public void onSuccussResponse(BaseResponseDto<String> r) {
				HttpTask.login(Device.app(), phone, server.lastSmsCode(phone), Constants.PUSH_CLIENT_ID,
						new SimpleResponseLister<BaseResponseDto<Driver>>() {
							@Override
							public void onSuccussResponse(BaseResponseDto<Driver> r) {
								got[0] = r.getContent();
							}
						});
			}
		});
		until(new Callable<Boolean>() {
			public Boolean call() {
				return got[0] != null;
			}
		});
		Constants.driver = got[0];
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	public static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view and returns the start it asks for (null when none). */
	public static Intent started(Activity a, int id) {
		while (shadowOf(a).getNextStartedActivity() != null) {
			// drops the starts asked for before (the camera, gallery and crop apps)
		}
		tap(a, id);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Taps the view and returns the class of the screen it starts (null when none). */
	public static String opens(Activity a, int id) {
		Intent next = started(a, id);
		return next == null ? null : next.getComponent().getShortClassName();
	}

	/** Taps the view and launches the screen it starts. */
	public static Activity open(Activity a, int id) {
		return Device.launch(started(a, id));
	}

	/** Hands the finished child's result to the screen that started it. */
	public static void back(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown popup's view with that id. */
	public static android.view.View popup(int id) {
		PopupWindow pop = shadowOf(Device.app()).getLatestPopupWindow();
		return pop.getContentView().findViewById(id);
	}

	/**
	 * Picks a picture in the open 拍照/从相册选择 popup: the camera or gallery app and then the crop app answer
	 * as such apps do, writing a picture of that colour where they are told and returning RESULT_OK.
	 */
	public static void pickPicture(Activity a, boolean camera, int color) throws Exception {
		popup(camera ? R.id.get_image_camera_btn : R.id.get_image_gallery_btn).performClick();
		ShadowActivity sa = shadowOf(a);
		Intent source = sa.getNextStartedActivityForResult().intent;
		Intent data = null;
		if (camera) {
			write((Uri) source.getParcelableExtra(MediaStore.EXTRA_OUTPUT), color);
		} else {
			Uri picked = Uri.fromFile(new File(Device.app().getCacheDir(), "gallery.jpg"));
			write(picked, color);
			data = new Intent().setData(picked);
		}
		sa.receiveResult(source, Activity.RESULT_OK, data);
		Intent crop = sa.getNextStartedActivityForResult().intent;
		write((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), color);
		sa.receiveResult(crop, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void write(Uri uri, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(uri.getPath());
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}
}
