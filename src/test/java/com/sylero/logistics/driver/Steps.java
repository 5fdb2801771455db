package com.sylero.logistics.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.igexin.sdk.PushManager;
import com.net.volley.toolbox.SimpleResponseLister;
import com.sylero.logistics.driver.activity.DriverMainActivity;
import com.sylero.logistics.driver.appwidget.datewheel.WheelView;
import com.sylero.logistics.driver.base.BaseAdapter;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.bean.GoodsSupplyBean;
import com.sylero.logistics.driver.bean.OrderDetailsBean;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.HttpTask;

import host.Device;
import host.PlaceGeocoder;
import in.srain.cube.views.ptr.PtrFrameLayout;
import stubserver.StubServer;

/**
 * Steps the job tests share: a fresh server and app state, waiting while the app runs, logging in, reaching,
 * reading and working screens, asking the server, and the phone's parts (a fix, the microphone, pictures).
 */
public final class Steps {

	public static StubServer server;

	/** Fresh server and app state (the app's statics outlive a test), a phone's touch mode, the push client id handed over. */
	public static void reset() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		server = Device.startServer();
		Constants.driver = null;
		Constants.currentLocationInfo = null;
		Constants.PUSH_CLIENT_ID = null;
		PushManager.getInstance().initialize(Device.app());
		until(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.PUSH_CLIENT_ID != null;
			}
		});
	}

	/** Runs the app (main looper with its clock going on, the services it starts) until the condition holds, then settles; fails after 10 s. */
	public static void until(Callable<Boolean> condition) {
		assertTrue("not within 10 s", Device.idleUntil(condition, 10000));
		settle();
	}

	/** Lets 600 ms of the main looper's clock pass: layouts, delayed posts (XLoadingView shows a reply 500 ms late). */
	public static void settle() {
		idleFor(600);
	}

	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static void untilToast(final String text) {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	public static void untilText(final Activity a, final int id, final String text) {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The server's reply to a call the test makes (in the app's part or in another phone's). */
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

	/** Logs in by SMS code as the login screen does, with the push client id, and keeps the driver. */
	public static Driver login(String phone) {
		Reply<BaseResponseDto<String>> code = new Reply<BaseResponseDto<String>>();
		HttpTask.getPhoneCode(Device.app(), phone, code);
		code.get();
		Reply<BaseResponseDto<Driver>> reply = new Reply<BaseResponseDto<Driver>>();
		HttpTask.login(Device.app(), phone, server.lastSmsCode(phone), Constants.PUSH_CLIENT_ID, reply);
		return Constants.driver = reply.get().getContent();
	}

	/** Logs in as the home screen's auto-login does (the server keeps the push client id) and keeps the driver. */
	public static Driver signIn(String phone) {
		Reply<BaseResponseDto<Driver>> reply = new Reply<BaseResponseDto<Driver>>();
		HttpTask.autoLogin(Device.app(), phone, Constants.PUSH_CLIENT_ID, reply);
		return Constants.driver = reply.get().getContent();
	}

	/** The home screen at a GPS fix in 上海市 黄浦区 (run with @Config(shadows = PlaceGeocoder.class)). */
	public static Activity home() {
		PlaceGeocoder.setPlace("上海市", "上海市", "黄浦区");
		return home(31.2304, 121.4737);
	}

	/** The home screen started with a GPS fix at (lat, lng), once the app's location service has it. */
	public static Activity home(double lat, double lng) {
		Device.setLocation(lat, lng);
		Activity home = Device.launch(DriverMainActivity.class);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.currentLocationInfo != null;
			}
		});
		return home;
	}

	/** Home, a tap on the view, and the screen the tap opens. */
	public static Activity fromHome(int viewId) {
		return open(Device.launch(DriverMainActivity.class), viewId);
	}

	/** Taps the view and launches the screen it starts. */
	public static Activity open(Activity a, int id) {
		return Device.launch(started(a, id));
	}

	/** Taps the view and returns the start it asks for (null when none). */
	public static Intent started(Activity a, int id) {
		while (shadowOf(Device.app()).getNextStartedActivity() != null) {
			// drops the starts asked for before (other screens, the camera, gallery and crop apps)
		}
		tap(a, id);
		return shadowOf(Device.app()).getNextStartedActivity();
	}

	/** Taps the view and returns the class of the screen it starts (null when none). */
	public static String opens(Activity a, int id) {
		Intent next = started(a, id);
		return next == null ? null : next.getComponent().getShortClassName();
	}

	public static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Hands the finished child's result to the screen that started it. */
	public static void back(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown popup's view with that id. */
	public static View popup(int id) {
		PopupWindow pop = shadowOf(Device.app()).getLatestPopupWindow();
		return pop.getContentView().findViewById(id);
	}

	/** In the shown popup: turns the wheels (pairs of id, index) and taps 确定. */
	public static void pick(int... wheelIndex) {
		for (int i = 0; i < wheelIndex.length; i += 2) {
			((WheelView) popup(wheelIndex[i])).setCurrentItem(wheelIndex[i + 1]);
		}
		popup(R.id.ok_txt).performClick();
	}

	public static Intent lastStarted() {
		return shadowOf(Device.app()).getNextStartedActivity();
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

	/**
	 * Pull-to-refresh through the frame's own auto refresh, its header moved without animation: the
	 * sandbox clock stands still while the looper idles, so an animated scroll would never end.
	 */
	public static void pullToRefresh(Activity a) {
		PtrFrameLayout frame = (PtrFrameLayout) a.findViewById(R.id.ptr_frame);
		frame.setDurationToClose(0);
		frame.setDurationToCloseHeader(0);
		frame.autoRefresh(true, 0);
	}

	/** Scrolls the list in steps (each at most a screen) to its end (1) or top (-1). */
	public static void swipe(ListView list, int direction) {
		for (int i = 0; i < 30; i++) {
			list.scrollListBy(direction * 200);
			idleFor(20);
		}
		settle();
	}

	/** Waits until the list holds n rows (its headers and footer not counted); fails when they don't come. */
	public static void untilRows(final ListView list, final int n) {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
			}
		});
	}

	/** The listed goods' ids, a quoted one with "*". */
	public static String ids(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			GoodsSupplyBean g = (GoodsSupplyBean) list.getAdapter().getItem(i);
			sb.append(sb.length() == 0 ? "" : " ").append(g.getId()).append(g.getQuotedFlag() == 1 ? "*" : "");
		}
		return sb.toString();
	}

	/** The list of the order list screen's tab. */
	public static ListView list(Activity activity, int tab) {
		return (ListView) ((FragmentActivity) activity).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView().findViewById(R.id.list_view);
	}

	/** The rows (orders) of a list, without its footer. */
	@SuppressWarnings("unchecked")
	public static <T> BaseAdapter<T> rows(ListView list) {
		return (BaseAdapter<T>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The order as the server holds it now, for the logged-in driver. */
	public static OrderDetailsBean serverOrder(String orderId) {
		Reply<BaseResponseDto<OrderDetailsBean>> reply = new Reply<BaseResponseDto<OrderDetailsBean>>();
		HttpTask.getOrderDetails(Device.app(), orderId, Constants.driver.getId(), reply);
		return reply.get().getContent();
	}

	/** The app's screen on top of the phone (in front), or another app's (in the background). */
	public static void inFront(boolean front) {
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = front ? new ComponentName(Device.app(), DriverMainActivity.class)
				: new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) Device.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
	}

	/** Samples the microphone has given since the tone began. */
	private static volatile long heard;

	/** The microphone hears a 440 Hz tone. */
	public static void toneAtTheMicrophone() {
		heard = 0;
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] a, int off, int n, boolean blocking) {
				for (int i = 0; i < n; i++, heard++) {
					a[off + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * heard / 16000.0));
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

	/** Whether the app still reads the microphone: it takes samples within 300 ms. */
	public static boolean micInUse() throws InterruptedException {
		long before = heard;
		Thread.sleep(300);
		return heard != before;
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

	private Steps() {
	}
}
