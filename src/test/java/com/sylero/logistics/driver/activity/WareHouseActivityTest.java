/*
 * Tests the warehouse list reached from home, under the PlaceGeocoder shadow. It checks the rows,
 * the call dialog, the details screen and the retry after a search without a location fix. row()
 * reads a TextView inside a row. call() taps a phone entry, confirms the dialog it opened and
 * returns that dialog's message, or null when no dialog appeared. One test drives WareHouseAdpter
 * directly to check what a reused row view shows.
 */
package com.sylero.logistics.driver.activity;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.adpter.WareHouseAdpter;
import com.sylero.logistics.driver.bean.WarehouseDto;

import host.Device;
import host.PlaceGeocoder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class WareHouseActivityTest {

	@Before
	public void setUp() {
		reset();
	}

	static String row(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the phone entry; confirms the dialog it opened and returns its text, null when none opened. */
	static String call(View phoneEntry) {
		// Comparing the latest dialog before and after the tap detects whether one opened.
		// Confirming is what starts the dial intent that lastStarted() reads afterwards.
		Dialog before = ShadowDialog.getLatestDialog();
		phoneEntry.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == before) {
			return null;
		}
		String msg = ((TextView) d.findViewById(R.id.dialog_msg_txt)).getText().toString();
		d.findViewById(R.id.dialog_confirm).performClick();
		return msg;
	}

	/** From the home screen started with a GPS fix, 仓储 lists the warehouses around it (the app's own location service). */
	@Test
	public void findsTheWarehousesAroundAndDials() {
		Activity list = open(home(), R.id.main_driver_storage_lly);
		ListView lv = (ListView) list.findViewById(R.id.list_view);
		untilRows(lv, 4); // within 15 km, nearest first; the Hangzhou one is not
		View first = lv.getChildAt(0);
		assertEquals("外滩物流仓", row(first, R.id.warehouse_name_txt));
		// Distance shows in kilometres to two decimals; the nearest warehouse is 1.88.
		assertEquals("距离：1.88千米", row(first, R.id.warehouse_distance_txt));
		assertEquals("类型：冷藏仓库", row(lv.getChildAt(1), R.id.warehouse_type_txt));
		assertEquals("拨打：13900000031", call(first.findViewById(R.id.call_phone_lly)));
		Intent dial = lastStarted();
		// The row's call uses ACTION_CALL with a tel: URI of the number the dialog displayed.
		assertEquals(Intent.ACTION_CALL + " tel:13900000031", dial.getAction() + " " + dial.getData());

		lv.performItemClick(lv.getChildAt(1), 1, 1);
		// The screen started by tapping row 1 is launched, and its fields match that row's
		// warehouse.
		Activity details = Device.launch(Device.nextStartedActivity(1000));
		assertEquals("静安冷库", text(details, R.id.warehouse_name_txt));
		assertEquals("类型：冷藏仓库", text(details, R.id.warehouse_type_txt));
		assertEquals("距离：2.45千米", text(details, R.id.warehouse_distance_txt));
		assertEquals("冷藏冷冻，温控-18℃至5℃。", text(details, R.id.warehouse_introduce_txt).trim());
		assertEquals("拨打：13900000033", call(details.findViewById(R.id.call_phone_lly)));
		assertEquals("tel:13900000033", lastStarted().getData().toString());

		// Swiping to the end lays out the last row, a warehouse with no phone, whose entry opens
		// no dialog.
		swipe(lv, 1);
		View last = lv.getChildAt(lv.getChildCount() - 1);
		assertEquals("徐汇配送仓", row(last, R.id.warehouse_name_txt));
		assertEquals(null, call(last.findViewById(R.id.call_phone_lly))); // no number: nothing asked
	}

	/** A row reused for a warehouse without a coordinate shows no distance, not the last warehouse's. */
	@Test
	public void reusedRowShowsNoDistanceOfTheWarehouseBefore() {
		// home() comes first because it brings the location fix the adapter measures distances
		// from; without it, even the first row could show no distance.
		home();
		// The second warehouse has no coordinate. Rendering it into the first row's view would
		// expose a left-over distance.
		WareHouseAdpter adapter = new WareHouseAdpter(Device.app(), Arrays.asList(new Gson().fromJson(
				"[{name:'外滩物流仓',coordinate:'121.4900,31.2400'},{name:'无坐标仓'}]", WarehouseDto[].class)));
		View row = adapter.getView(0, null, null);
		assertEquals("距离：1.88千米", row(row, R.id.warehouse_distance_txt));
		adapter.getView(1, row, null);
		assertEquals("", row(row, R.id.warehouse_distance_txt));
	}

	@Test
	public void withoutAFixTheSearchFailsAndATapRetries() {
		Activity list = fromHome(R.id.main_driver_storage_lly);
		// fromHome() reaches the list without the fix that home() brings, so once settle() has
		// run, the search has failed and the loading container offers a retry.
		settle();
		View retry = list.findViewById(R.id.loading_container);
		assertEquals("加载失败，点击重试", text(list, R.id.loading_text));

		home(); // the fix comes
		// Tapping the loading container retries the search, now with a fix, and the 4 nearby rows
		// arrive.
		retry.performClick();
		untilRows((ListView) list.findViewById(R.id.list_view), 4);
	}
}
