package com.sylero.logistics.driver.fragment;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.net.volley.toolbox.SimpleResponseLister;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.activity.DriverMainActivity;
import com.sylero.logistics.driver.base.BaseAdapter;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.bean.OrderDetailsBean;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.HttpTask;

import host.Device;
import stubserver.StubServer;

/** Steps the order tests share: a fresh server, log in, wait with the clock running, reach a list, ask the server. */
public final class OrderSteps {

	public static StubServer server;

	public static void reset() {
		server = Device.startServer();
		Constants.driver = null;
		Constants.currentLocationInfo = null;
		Constants.PUSH_CLIENT_ID = "cid";
	}

	/** Idles the main looper with its clock running (XLoadingView shows results 500 ms late) until condition holds. */
	public static boolean until(Callable<Boolean> condition) {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				if (condition.call()) {
					settle();
					return true;
				}
				Thread.sleep(20);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return false;
	}

	/** Lets the main looper run 600 ms of its clock (layouts, delayed posts). */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** Logs in as the home screen's auto-login does and keeps the driver the server answers. */
	public static Driver login(String phone) {
		final Driver[] got = new Driver[1];
		HttpTask.autoLogin(Device.app(), phone, Constants.PUSH_CLIENT_ID, new SimpleResponseLister<BaseResponseDto<Driver>>() {
			@Override
			public void onSuccussResponse(BaseResponseDto<Driver> r) {
				got[0] = r.getContent();
			}
		});
		until(new Callable<Boolean>() {
			public Boolean call() {
				return got[0] != null;
			}
		});
		return Constants.driver = got[0];
	}

	/** The home screen, a tap on the view, and the screen that tap opens. */
	public static Activity fromHome(int viewId) {
		Activity home = Device.launch(DriverMainActivity.class);
		shadowOf(Device.app()).clearNextStartedActivities();
		home.findViewById(viewId).performClick();
		Intent next = Device.nextStartedActivity(3000);
		return next == null ? null : Device.launch(next);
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

	/** Waits until the list holds n rows. */
	public static boolean untilRows(final ListView list, final int n) {
		return until(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).getCount() == n;
			}
		});
	}

	/** The order as the server holds it now, for the logged-in driver. */
	public static OrderDetailsBean serverOrder(String orderId) {
		final OrderDetailsBean[] got = new OrderDetailsBean[1];
		HttpTask.getOrderDetails(Device.app(), orderId, Constants.driver.getId(),
				new SimpleResponseLister<BaseResponseDto<OrderDetailsBean>>() {
					@Override
					public void onSuccussResponse(BaseResponseDto<OrderDetailsBean> r) {
						got[0] = r.getContent();
					}
				});
		until(new Callable<Boolean>() {
			public Boolean call() {
				return got[0] != null;
			}
		});
		return got[0];
	}
}
