package com.sylero.logistics.driver.activity;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.volley.toolbox.SimpleResponseLister;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.datewheel.WheelView;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.bean.GoodsSupplyBean;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.service.LocationService;
import com.sylero.logistics.driver.utils.HttpTask;

import host.Device;
import in.srain.cube.views.ptr.PtrFrameLayout;
import host.PlaceGeocoder;
import stubserver.StubServer;

/** Steps the goods/warehouse/insurance tests share: log in, reach home with a named fix, wait, read, pick. */
public final class GoodsAreaSteps {

	public static StubServer server;

	/** Fresh server and app state, the screen in touch mode as a phone's; run with @Config(shadows = PlaceGeocoder.class). */
	public static void reset() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		server = Device.startServer();
		Constants.driver = null;
		Constants.currentLocationInfo = null;
	}

	/** Idles until the condition holds (null: just settles the screen). */
	public static boolean until(Callable<Boolean> condition) {
		boolean met = condition == null || Device.idleUntil(condition, 10000);
		// XLoadingView switches to its content 500 ms after a reply
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return met;
	}

	/** Logs in by SMS code as the login screen does and keeps the driver the server answers. */
	public static void login(final String phone) {
		final Driver[] got = new Driver[1];
		HttpTask.getPhoneCode(Device.app(), phone, new SimpleResponseLister<BaseResponseDto<String>>() {
			@Override
			public void onSuccussResponse(BaseResponseDto<String> r) {
				HttpTask.login(Device.app(), phone, server.lastSmsCode(phone), "cid",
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

	/** The home screen at a GPS fix in 上海市 黄浦区, its location service running and the place named. */
	public static Activity home() {
		PlaceGeocoder.setPlace("上海市", "上海市", "黄浦区");
		Device.setLocation(31.2304, 121.4737);
		Activity home = Device.launch(DriverMainActivity.class);
		Robolectric.buildService(LocationService.class, shadowOf(Device.app()).getNextStartedService()).create();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.currentLocationInfo != null;
			}
		});
		shadowOf(Device.app()).clearNextStartedActivities();
		return home;
	}

	/** Taps the view and opens the screen the app asks for. */
	public static Activity tapToOpen(Activity from, int viewId) {
		from.findViewById(viewId).performClick();
		return Device.launch(Device.nextStartedActivity(3000));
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
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		until(null);
	}

	/** Waits until the list holds n rows (the footer not counted where there is one). */
	public static void awaitRows(final ListView list, final int n) {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() - list.getFooterViewsCount() == n;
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

	/** In the latest popup: turns the wheels (pairs of id, index) and taps 确定. */
	public static void pick(int... wheelIndex) {
		PopupWindow popup = shadowOf(Device.app()).getLatestPopupWindow();
		for (int i = 0; i < wheelIndex.length; i += 2) {
			WheelView wheel = (WheelView) popup.getContentView().findViewById(wheelIndex[i]);
			wheel.setCurrentItem(wheelIndex[i + 1]);
		}
		popup.getContentView().findViewById(R.id.ok_txt).performClick();
	}

	public static void awaitToast(final String text) {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		org.junit.Assert.assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	public static void awaitText(final Activity a, final int id, final String text) {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
		org.junit.Assert.assertEquals(text, text(a, id));
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static Intent lastStarted() {
		return shadowOf(Device.app()).getNextStartedActivity();
	}

	private GoodsAreaSteps() {
	}
}
