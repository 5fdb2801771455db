/*
 * Tests the home screen against the test server. Cases cover auto-login from a saved phone once
 * the push client id arrives, and banners loaded from the server, or blank pages on failure that
 * reload on a connectivity broadcast. They also check which status and entry rows each kind of
 * driver sees, where each entry leads, and a truck-status change that reaches both the amap around
 * search and the server. The saved login lives in SPUtils, and the driver lives both in
 * Constants.driver and in ObjectSave under the MD5 of the phone.
 */
package com.sylero.logistics.driver.activity;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorvabex.lib.utils.EncryptionUtils;
import com.dorvabex.lib.utils.ObjectSave;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.SPUtils;

import host.Device;

/** The home screen against the stand-in server: auto-login, banners, the layout per driver, its entries and the truck status. */
@RunWith(RobolectricTestRunner.class)
public class DriverMainActivityTest {

	@Before
	public void setUp() {
		reset();
	}

	/**
	 * Writes the two keys the auto-login reads: that a login is saved, and which phone it is for.
	 */
	private static void saveLogin(String phone) {
		SPUtils.put(Device.app(), "sp_key_login_flag", true);
		SPUtils.put(Device.app(), "sp_key_phone_num", phone);
	}

	@Test
	public void autoLoginOnceTheClientIdArrives() {
		// The saved driver holds only the phone, so the plate and truck id can come only from the
		// server.
		Driver stale = new Gson().fromJson("{\"phoneNumber\":\"13800000004\"}", Driver.class);
		ObjectSave.saveObject(Device.app(), stale, EncryptionUtils.getMD5("13800000004"));
		saveLogin("13800000004");
		SPUtils.put(Device.app(), "sp_key_loadfirst", false);
		// With no push client id the auto-login does not complete, and the plate stays null until
		// PushManager.initialize supplies an id.
		Constants.PUSH_CLIENT_ID = null;

		Device.launch(StartActivity.class);
		final Activity home = Device.launch(Device.nextStartedActivity(4000));
		assertNull(Constants.driver.getOwnerlicensePlate());
		PushManager.getInstance().initialize(Device.app());
		until(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.driver.getOwnerlicensePlate() != null;
			}
		});
		assertEquals("沪C24680", Constants.driver.getOwnerlicensePlate());
		// a help driver on a boss's truck gets the boss layout, with the truck's status on its label
		assertEquals(View.VISIBLE, home.findViewById(R.id.main_ld_state_lly).getVisibility());
		assertEquals("运送", ((TextView) home.findViewById(R.id.current_state_circle_txt)).getText().toString());
		// The saved copy is rewritten with the server's driver, including owner truck id 3.
		assertEquals("3", ((Driver) ObjectSave.readObject(home, EncryptionUtils.getMD5("13800000004"))).getOwnerTruckId());
	}

	/** home with a saved login, once its auto-login has brought the driver from the server */
	private static Activity home(final String phone) {
		saveLogin(phone);
		// Clearing the shared driver lets the wait below tell this auto-login apart from an
		// earlier one.
		Constants.driver = null;
		Activity home = Device.launch(DriverMainActivity.class);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.driver != null && phone.equals(Constants.driver.getPhoneNumber());
			}
		});
		return home;
	}

	/** a user's tap on a shown view; returns the class name of the screen it opens, or null */
	private static String tap(Activity screen, int id) {
		View v = screen.findViewById(id);
		// A hidden view fails here, so a tap on something the layout hides is never counted.
		assertTrue(v.isShown());
		v.performClick();
		// Idling the main looper runs any posted work before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(Device.app()).getNextStartedActivity();
		// getShortClassName is relative to the package, so .activity.LoginActivity becomes
		// LoginActivity; a screen in another package keeps its leading dot, as in
		// .qrcode.CaptureActivity.
		return next == null ? null : next.getComponent().getShortClassName().replace(".activity.", "");
	}

	private static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).isShown();
	}

	private static Callable<Boolean> pages(final ViewPager pager, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Ready once the adapter has count pages and the pager has built at least one
				// child.
				return pager.getAdapter() != null && pager.getAdapter().getCount() == count && pager.getChildCount() > 0;
			}
		};
	}

	@Test
	public void bannersFromTheServerAndALinkedBannerOpensTheBrowser() {
		Activity home = Device.launch(DriverMainActivity.class);
		ViewPager pager = (ViewPager) home.findViewById(R.id.cycle_viewpager);
		// Five banners come from the server; tapping the first must start the browser with its
		// link, title and link type 1.
		until(pages(pager, 5));
		pager.getChildAt(0).performClick();
		Intent next = Device.nextStartedActivity(1000);
		assertEquals(MyBrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(System.getProperty("logistics.server.url") + "protocol/5", next.getStringExtra("htmlurl"));
		assertEquals("安全运输月", next.getStringExtra("htmltitle"));
		assertEquals("1", next.getStringExtra("linktype"));
		// Switches without animation, so the tap below reaches the new page at once.
		pager.setCurrentItem(3, false);
		// the third banner has no link
		assertNull(tap(home, R.id.cycle_viewpager));
	}

	@Test
	public void bannerFailureShowsBlankPagesAndReloadsOnReconnect() {
		String url = System.getProperty("logistics.server.url");
		// Nothing listens on port 1 of the local host, so the banner request fails and the pager
		// falls back to 3 blank pages.
		System.setProperty("logistics.server.url", "http://127.0.0.1:1/driver/");
		Activity home = Device.launch(DriverMainActivity.class);
		ViewPager pager = (ViewPager) home.findViewById(R.id.cycle_viewpager);
		untilToast("获取列表失败");
		until(pages(pager, 3));
		// The URL is restored before the broadcast, so the reload reaches the server and gets all
		// 5 banners.
		System.setProperty("logistics.server.url", url);
		Device.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(pages(pager, 5));
	}

	@Test
	public void layoutFollowsTheDriver() {
		Activity home = Device.launch(DriverMainActivity.class);
		// Without a login the first layout is shown; 13800000001 gets the other status row and the
		// help entry, and 13800000002 gets the first layout again.
		assertTrue(shown(home, R.id.main_pd_state_lly) && shown(home, R.id.supply_of_goods_lly));
		home = home("13800000001");
		assertTrue(shown(home, R.id.main_ld_state_lly) && shown(home, R.id.main_help_lly));
		assertFalse(shown(home, R.id.main_pd_state_lly) || shown(home, R.id.supply_of_goods_lly));
		home = home("13800000002");
		assertTrue(shown(home, R.id.main_pd_state_lly) && shown(home, R.id.supply_of_goods_lly));
		assertFalse(shown(home, R.id.main_ld_state_lly) || shown(home, R.id.main_help_lly));
	}

	@Test
	public void entriesOpenTheirScreensOrLogin() {
		Activity home = Device.launch(DriverMainActivity.class);
		for (int id : new int[] { R.id.top_left_img, R.id.supply_of_goods_lly, R.id.main_delivery_lly,
				R.id.main_driver_order_lly, R.id.current_car_status_txt }) {
			// Without a login, each of these entries leads to LoginActivity.
			assertEquals("LoginActivity", tap(home, id));
		}
		assertEquals("CargoInsuranceActivity", tap(home, R.id.main_driver_insurance_lly));
		assertEquals("WareHouseActivity", tap(home, R.id.main_driver_storage_lly));
		// The customer-service row starts nothing by itself; it shows a dialog, and only
		// confirming it starts the call.
		assertNull(tap(home, R.id.main_one_key_customer_lly));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("联系客服：000-00000000", ((TextView) ask.findViewById(R.id.dialog_msg_txt)).getText().toString());
		ask.findViewById(R.id.dialog_confirm).performClick();
		Intent call = shadowOf(Device.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:000-00000000", call.getDataString());

		// Once logged in, the same entries open their own screens, and those screens differ
		// between 13800000003 and 13800000002.
		home = home("13800000003");
		assertEquals("PersonalCenterActivity", tap(home, R.id.top_left_img));
		assertEquals(".qrcode.CaptureActivity", tap(home, R.id.top_right_img));
		assertEquals("ByCarInfoActivity", tap(home, R.id.main_delivery_lly));
		assertEquals("OrderListLDActivity", tap(home, R.id.main_driver_order_lly));
		assertEquals("ContactHQActivity", tap(home, R.id.main_help_lly));
		home = home("13800000002");
		assertEquals("SupplyOfGoodsActivity", tap(home, R.id.supply_of_goods_lly));
		assertEquals("ByCarSendActivity", tap(home, R.id.main_delivery_lly));
		assertEquals("OrderListPDActivity", tap(home, R.id.main_driver_order_lly));
	}

	@Test
	public void truckStatusWithoutAFixFailsAndFreesTheScreen() {
		Activity home = home("13800000004"); // no GPS fix yet: the cloud entry can't be made
		tap(home, R.id.current_state_circle_txt);
		tap(home, R.id.main_circle_blue_txt);
		assertEquals("修改车辆状态失败", ShadowToast.getTextOfLatestToast());
		// The failure both toasts and dismisses the dialog, and the label keeps its earlier
		// status.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("运送", ((TextView) home.findViewById(R.id.current_state_circle_txt)).getText().toString());
	}

	@Test
	public void truckStatusGoesToTheCloudAndTheServer() throws Exception {
		// The fix is latitude 31.2304, longitude 121.4737; the around query below writes it
		// longitude first.
		Device.setLocation(31.2304, 121.4737); // the fix the location service keeps
		Activity home = home("13800000001");
		// 13800000001's truck is not verified, so the status circle and help entry only toast and
		// start nothing.
		assertNull(tap(home, R.id.current_state_circle_txt));
		assertEquals("车辆未认证", ShadowToast.getTextOfLatestToast());
		assertFalse(shown(home, R.id.main_circle_blue_txt));
		assertNull(tap(home, R.id.main_help_lly));
		assertEquals("您还没有车或者车辆还未通过认证，不能使用求助功能！", ShadowToast.getTextOfLatestToast());

		home = home("13800000004");
		tap(home, R.id.current_state_circle_txt);
		tap(home, R.id.main_circle_blue_txt);
		untilToast("修改车辆状态成功");
		assertEquals("返程", ((TextView) home.findViewById(R.id.current_state_circle_txt)).getText().toString());
		assertFalse(shown(home, R.id.main_circle_blue_txt));
		// The around search at the fix, filtered on type 1, must list only this truck, at distance
		// 0, now with status 2.
		Map<String, Object> around = new Gson().fromJson(new InputStreamReader(new URL(System.getProperty("logistics.amap.url")
				+ "datasearch/around?center=121.4737,31.2304&filter=type:1").openStream(), "UTF-8"), Map.class);
		assertEquals("[{_name=沪C24680, _location=121.4737,31.2304, truckId=3, status=2, type=1, _id=5001, _distance=0}]",
				around.get("datas").toString());
		// A fresh auto-login must read status 2 back from the server.
		home("13800000004");
		assertEquals(2, Constants.driver.getOwnerTruckStatus());
	}
}
