/*
 * Tests the find-goods list and its grab (quote) flow, with the PlaceGeocoder shadow installed.
 * openGoods() logs in, opens the list from home and waits for the first 10 rows. grab() taps a
 * row's grab button, fills the quote dialog and confirms it, and pickDate() sets the date wheels
 * to a day counted from today. The tests cover paging and the end-address, car-type, start-address
 * and date filters, a stored grab, the refusals, and a quote made on the details screen marking
 * the row once the result returns.
 */
package com.sylero.logistics.driver.activity;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sylero.logistics.driver.R;

import host.Device;
import host.PlaceGeocoder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class SupplyOfGoodsActivityTest {

	@Before
	public void setUp() {
		reset();
	}

	/** Home → 我要找货 as the driver (verified truck for "2"); the first page listed. */
	public static Activity openGoods(String phone) {
		login(phone);
		Activity goods = open(home(), R.id.supply_of_goods_lly);
		// Ten rows mean the first page is listed and laid out; later steps address rows through
		// getChildAt.
		untilRows(list(goods), 10);
		return goods;
	}

	static ListView list(Activity goods) {
		return (ListView) goods.findViewById(R.id.list_view);
	}

	/** Taps the row's grab button; returns the quote dialog it opened, null when none. */
	static Dialog grab(ListView list, int row, String price, int daysFromToday) {
		// The latest dialog is compared before and after the tap. The same object means the tap
		// opened nothing, which is how refusals return null.
		Dialog before = ShadowDialog.getLatestDialog();
		list.getChildAt(row).findViewById(R.id.grab_order_img).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == before) {
			return null;
		}
		((EditText) d.findViewById(R.id.quote_edt)).setText(price);
		d.findViewById(R.id.estimated_time_tv).performClick();
		pickDate(daysFromToday);
		d.findViewById(R.id.dialog_confirm).performClick();
		return d;
	}

	static void pickDate(int daysFromToday) {
		// The wheel indexes are offsets: the year from 1900, the month 0-based as Calendar gives
		// it, and the day minus 1. For example, 2 days after the 30th of a 31-day month is the 1st
		// of the next month, so the day index is 0.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, daysFromToday);
		pick(R.id.year, c.get(Calendar.YEAR) - 1900, R.id.month, c.get(Calendar.MONTH),
				R.id.day, c.get(Calendar.DAY_OF_MONTH) - 1);
	}

	@Test
	public void listsFromTheLocationByPagesAndFilters() {
		Activity goods = openGoods("13800000002");
		ListView list = list(goods);
		// all pickups in 上海市 黄浦区; 122 already quoted by this driver
		assertEquals("101 102 103 104 105 106 107 108 109 110", ids(list));
		swipe(list, 1); // to the end: the footer loads page 2
		untilRows(list, 14);
		// ids() lists row ids separated by spaces, with a star on quoted ones. Ten 3-digit ids
		// plus spaces fill 40 characters, so substring(40) is page 2 alone.
		assertEquals("111 112 121 122*", ids(list).substring(40));
		swipe(list, -1);
		// A refresh returns the list to the first page of 10.
		pullToRefresh(goods);
		untilRows(list, 10);

		goods.findViewById(R.id.end_address_lly).performClick();
		pick(R.id.province_wheel, 11); // 江苏省 南京市 玄武区
		// The end filter narrows the list to 102 and 110. Index 0 on the province wheel clears it,
		// and the full 10 rows return.
		untilRows(list, 2);
		assertEquals("102 110", ids(list));
		assertEquals("玄武区", text(goods, R.id.end_address_txt));
		goods.findViewById(R.id.end_address_lly).performClick();
		pick(R.id.province_wheel, 0);
		untilRows(list, 10);
		assertEquals("全国", text(goods, R.id.end_address_txt));

		goods.findViewById(R.id.car_type_lly).performClick();
		pick(R.id.car_type_wheel, 2); // 大车 = server type 1
		untilRows(list, 6);
		assertEquals("101 104 105 108 110 112", ids(list));
		goods.findViewById(R.id.car_type_lly).performClick();
		pick(R.id.car_type_wheel, 0);
		untilRows(list, 10);

		goods.findViewById(R.id.start_address_lly).performClick();
		pick(R.id.province_wheel, 12, R.id.city_wheel, 0, R.id.area_wheel, 1); // 浙江省 杭州市 江干区
		untilRows(list, 1);
		assertEquals("113", ids(list));
		assertEquals("江干区", text(goods, R.id.start_address_txt));
		goods.findViewById(R.id.start_address_lly).performClick();
		pick(R.id.province_wheel, 0);
		untilRows(list, 10);
		assertEquals("全国", text(goods, R.id.start_address_txt));

		goods.findViewById(R.id.date_lly).performClick();
		// The date filter 2 days ahead keeps 103 and 111, and row 1 of that list is 111, whose id
		// goes to the details screen.
		pickDate(2);
		untilRows(list, 2);
		assertEquals("103 111", ids(list));

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent details = Device.nextStartedActivity(1000);
		assertEquals(".activity.OrderDetailsActivity", details.getComponent().getShortClassName());
		assertEquals("111", details.getStringExtra("orderId"));
	}

	@Test
	public void grabStoresTheQuoteAndShowsTheRowGrabbed() {
		Activity goods = openGoods("13800000002");
		ListView list = list(goods);
		// A successful grab closes the dialog and swaps the button background to the grabbed
		// drawable before any refresh.
		Dialog quote = grab(list, 0, "1500", 1);
		untilToast("报价成功");
		assertFalse(quote.isShowing());
		assertEquals(R.drawable.lg_already_grab_style,
				shadowOf(list.getChildAt(0).findViewById(R.id.grab_order_img).getBackground()).getCreatedFromResId());
		// the server keeps it: a refresh lists 101 as quoted
		pullToRefresh(goods);
		untilRows(list, 10);
		assertTrue(ids(list).startsWith("101* 102 "));
		assertEquals(null, grab(list, 0, "1500", 1)); // a grabbed row's button does nothing
	}

	@Test
	public void grabRefusals() {
		Activity goods = openGoods("13800000001");
		ListView list = list(goods);
		// This account has no verified truck, so no dialog opens and a toast explains why.
		assertEquals(null, grab(list, 0, "1500", 1));
		assertEquals("暂无认证车辆，不能抢单！", ShadowToast.getTextOfLatestToast());

		login("13800000002");
		// The list from the first login is reused after switching accounts. A past date keeps the
		// dialog open, and cancel closes it before the next try.
		Dialog quote = grab(list, 0, "1500", -1);
		assertEquals("预估时间只能在当前时间以后", ShadowToast.getTextOfLatestToast());
		assertTrue(quote.isShowing());
		quote.findViewById(R.id.dialog_cancel).performClick();
		// 10000001 is one above the 0~10000000 range the toast gives, so this quote is refused.
		grab(list, 0, "10000001", 1);
		assertEquals("报价失败，报价范围0~10000000", ShadowToast.getTextOfLatestToast());
		pullToRefresh(goods);
		untilRows(list, 10);
		// 101 without a star shows that neither refused quote was stored.
		assertEquals("101 ", ids(list).substring(0, 4)); // nothing quoted on the server
	}

	@Test
	public void aQuoteOnTheDetailsScreenMarksTheRowOnReturn() {
		Activity goods = openGoods("13800000002");
		ListView list = list(goods);
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent intent = Device.nextStartedActivity(1000);
		// The started intent is launched by hand and kept, because the same intent is later needed
		// to route the result back to the list.
		final Activity details = Device.launch(intent);
		untilText(details, R.id.order_num_txt, "SY0103");
		details.findViewById(R.id.right_button_lly).performClick();
		Dialog quote = ShadowDialog.getLatestDialog();
		((EditText) quote.findViewById(R.id.quote_edt)).setText("900");
		quote.findViewById(R.id.estimated_time_tv).performClick();
		pickDate(3);
		quote.findViewById(R.id.dialog_confirm).performClick();
		until(new Callable<Boolean>() { // quoted, details fetched again
			public Boolean call() {
				return !details.findViewById(R.id.right_button_lly).isClickable();
			}
		});
		// The details screen sets result code 110 after a quote. Handing that code and its result
		// intent to the goods screen stars 103 without any refresh.
		assertEquals(110, shadowOf(details).getResultCode());
		details.onBackPressed();
		shadowOf(goods).receiveResult(intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		assertEquals("101 102 103* 104", ids(list).substring(0, 16));
		assertEquals(900, serverOrder("103").getAmount());
	}
}
