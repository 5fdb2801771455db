/*
 * Tests the order list screens for drivers and owners end to end, through Robolectric against the
 * host server behind the Steps and Device helpers. They cover paging and pull-to-refresh, load
 * failure and retry, single and batch state changes, batch mode after the screen is made anew, row
 * reuse and the delay form. Each test starts from reset() in setUp and signs in by phone number.
 * It then waits for asynchronous replies with until, untilRows or settle before it checks list
 * rows and the server's copy of each order through serverOrder.
 */
package com.sylero.logistics.driver.fragment;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.net.volley.toolbox.SimpleResponseLister;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.Steps;
import com.sylero.logistics.driver.activity.OrderListLDActivity;
import com.sylero.logistics.driver.activity.OrderListPDActivity;
import com.sylero.logistics.driver.adpter.UnderWayOrderAdpater;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Order;
import com.sylero.logistics.driver.utils.HttpTask;

import host.Device;
import in.srain.cube.views.ptr.PtrFrameLayout;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderListTest {

	@Before
	public void setUp() {
		reset();
	}

	/**
	 * The position is an adapter position, read through the adapter that Steps.rows finds behind
	 * the list.
	 */
	private static Order order(ListView list, int position) {
		return Steps.<Order>rows(list).getItem(position);
	}

	private static View row(ListView list, int position) {
		// ListView holds children only for visible rows, so the adapter position is shifted by the
		// first visible one. For example, first visible 3 and position 5 give child 2; a row off
		// screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps the row's button, then the confirm dialog's confirm or cancel. */
	private static void tapAndAnswer(ListView list, int position, int button, boolean confirm) {
		row(list, position).findViewById(button).performClick();
		// The confirm dialog is taken as the latest one shown, so it must be the one the button
		// click just opened.
		ShadowDialog.getLatestDialog().findViewById(confirm ? R.id.dialog_confirm : R.id.dialog_cancel).performClick();
	}

	private static void untilState(ListView list, int position, final String text) {
		// The TextView is captured once, so the wait assumes the row view is not rebound to
		// another order meanwhile.
		final TextView state = (TextView) row(list, position).findViewById(R.id.order_state_txt);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(state.getText().toString());
			}
		});
	}

	/**
	 * Sends a down event, then ten moves 20 ms apart at evenly spaced heights, then an up at 240
	 * ms, all at x 100. For example, 300 to 1100 moves in 80 px steps: 380, 460 and so on up to
	 * 1100.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void driverListsFromHomePageOnScrollAndRefresh() {
		signIn("13800000002");
		final int[] quoted = new int[1];
		for (int id = 101; id <= 116; id++) { // 16 more quotes: 17 orders wait for the owners
			HttpTask.quoteOrder(Device.app(), "" + id, "1000", "2", "2", "2", "2030-1-1",
					new SimpleResponseLister<BaseResponseDto<String>>() {
						@Override
						public void onSuccussResponse(BaseResponseDto<String> r) {
							// Each quote's reply flag is added up; a sum of 16 over the 16 quotes
							// means each one came back with flag 1.
							quoted[0] += r.getFlag();
						}
					});
		}
		until(new Callable<Boolean>() {
			public Boolean call() {
				return quoted[0] == 16;
			}
		});
		Activity screen = fromHome(R.id.main_driver_order_lly);
		assertTrue(screen instanceof OrderListPDActivity);

		ListView waiting = list(screen, 0);
		// The first page holds 10 rows; selecting the last row makes the list ask for the next
		// page, which brings the total to 17.
		untilRows(waiting, 10);
		waiting.setSelection(waiting.getCount() - 1); // to the end: the next page comes
		untilRows(waiting, 17);
		waiting.setSelection(waiting.getCount() - 1);
		settle();
		// the last page came: the footer says so, and a tap on it opens nothing
		View footer = waiting.getChildAt(waiting.getChildCount() - 1);
		assertEquals(View.VISIBLE, footer.findViewById(R.id.xlistview_footer_content_finish).getVisibility());
		// Earlier starts are cleared so that the null check sees only what the footer tap might
		// open.
		shadowOf(Device.app()).clearNextStartedActivities();
		long t = SystemClock.uptimeMillis();
		float y = footer.getTop() + footer.getHeight() / 2;
		// The tap is sent as raw touches at the footer's mid-height, so the ListView's own
		// item-click handling sees it, as a finger's would.
		waiting.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		waiting.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
		settle();
		assertNull(shadowOf(Device.app()).getNextStartedActivity());

		waiting.setSelection(0);
		settle();
		PtrFrameLayout ptr = (PtrFrameLayout) waiting.getParent();
		// the header's scroll animation re-posts itself at once: under a paused clock it must take no time
		ptr.setDurationToClose(0);
		ptr.setDurationToCloseHeader(0);
		// Pulling down 800 px from near the top triggers a refresh, which reloads only the first
		// page of 10 rows.
		drag(ptr, 300, 1100);
		untilRows(waiting, 10);

		View batch = screen.findViewById(R.id.top_right_img);
		// The batch image is hidden on the first tab and shown on the second.
		assertEquals(View.GONE, batch.getVisibility());
		((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
		assertEquals(View.VISIBLE, batch.getVisibility()); // batch mode on 进行中 only
		((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(2);
		ListView underway = list(screen, 1), finished = list(screen, 2);
		untilRows(underway, 2);
		untilRows(finished, 1);
		// The driver's in-transit list starts with order 141, and its finished list holds 143.
		assertEquals("141", order(underway, 0).getId());
		assertEquals("143", order(finished, 0).getId());
	}

	@Test
	public void ownerListShowsFailureAndRetries() {
		signIn("13800000001");
		// The server is down before the screen opens, so the first loads of both tabs fail.
		server.stop();
		Activity screen = fromHome(R.id.main_driver_order_lly);
		assertTrue(screen instanceof OrderListLDActivity);
		ListView underway = list(screen, 0), finished = list(screen, 1);
		// The list's grandparent is the tab's loading view, where the failure text and the retry
		// area live.
		final View failed = (View) underway.getParent().getParent(); // the tab's loading view
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "加载失败，点击重试".equals(((TextView) failed.findViewById(R.id.loading_text)).getText().toString());
			}
		});

		Device.startServer();
		// Once the server is back, tapping the loading area retries the load of that tab only; the
		// finished tab needs its own tap below.
		failed.findViewById(R.id.loading_container).performClick();
		untilRows(underway, 2);
		assertEquals("131", order(underway, 0).getId());
		assertEquals("132", order(underway, 1).getId());
		((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
		((View) finished.getParent().getParent()).findViewById(R.id.loading_container).performClick();
		untilRows(finished, 1);
		assertEquals("133", order(finished, 0).getId());
	}

	@Test
	public void driverConfirmsPickUpThenArrival() {
		signIn("13800000002");
		Activity screen = Device.launch(OrderListPDActivity.class);
		ListView underway = list(screen, 1);
		untilRows(underway, 2);
		assertEquals("141", order(underway, 0).getId());

		// Cancelling the dialog sends nothing, so the order stays at status 2.
		tapAndAnswer(underway, 0, R.id.confirm_txt, false);
		assertEquals(2, serverOrder("141").getOrderStatus());

		// Confirming moves 141 from 2 to 3 (配送中); the next confirm moves it to 5 (已到达).
		tapAndAnswer(underway, 0, R.id.confirm_txt, true);
		untilState(underway, 0, "配送中");
		assertEquals("订单状态修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(3, serverOrder("141").getOrderStatus());

		tapAndAnswer(underway, 0, R.id.confirm_txt, true);
		untilState(underway, 0, "已到达");
		assertEquals(5, serverOrder("141").getOrderStatus());
	}

	@Test
	public void ownerUnloadsMidwayAndTheRowLeaves() {
		signIn("13800000001");
		Activity screen = Device.launch(OrderListLDActivity.class);
		ListView underway = list(screen, 0);
		untilRows(underway, 2);
		assertEquals(View.GONE, row(underway, 0).findViewById(R.id.confirm_txt).getVisibility()); // no pick-up for an owner

		// Midway unload of the second row, order 132, sets it to 4 and removes it from the
		// in-transit list, leaving 131.
		tapAndAnswer(underway, 1, R.id.midway_unload_txt, true);
		untilRows(underway, 1);
		assertEquals("131", order(underway, 0).getId());
		assertEquals(4, serverOrder("132").getOrderStatus());
	}

	/** Batch unload removes the unloaded rows only; batch arrival acts on the selected rows. */
	@Test
	public void batchActsOnTheSelectedRowsOnly() {
		signIn("13800000001");
		Reply<BaseResponseDto<String>> picked = new Reply<BaseResponseDto<String>>();
		// Order 131 is first set to state 3 through HttpTask directly; Reply.get blocks until the
		// reply comes.
		HttpTask.changeOrderState(Device.app(), "131", "3", picked);
		assertEquals(1, picked.get().getFlag());
		Activity screen = Device.launch(OrderListLDActivity.class);
		ListView underway = list(screen, 0);
		untilRows(underway, 2);

		screen.findViewById(R.id.top_right_img).performClick(); // batch mode
		View bar = screen.findViewById(R.id.order_select_all_lly);
		assertEquals(View.VISIBLE, bar.getVisibility());
		CheckBox all = (CheckBox) bar.findViewById(R.id.order_selected_all_cb);
		// Selecting all and then unticking row 1 leaves only 131 selected, so the unload moves 131
		// to 4 and leaves 132 at 3.
		all.performClick();
		settle();
		row(underway, 1).findViewById(R.id.order_selected_cb).performClick(); // keep 132
		bar.findViewById(R.id.midway_unload_txt).performClick();
		untilRows(underway, 1);
		assertEquals("132", order(underway, 0).getId());
		assertEquals(4, serverOrder("131").getOrderStatus());
		assertEquals(3, serverOrder("132").getOrderStatus());

		// The select-all box is clicked twice before the batch confirm, which then moves the
		// remaining order 132 from 3 to 5.
		all.performClick();
		all.performClick();
		bar.findViewById(R.id.confirm_txt).performClick();
		untilState(underway, 0, "已到达");
		assertEquals(5, serverOrder("132").getOrderStatus());
	}

	/** Made anew (the screen turned), the lists' batch image acts on the 进行中 tab shown. */
	@Test
	public void batchModeAfterTheScreenIsMadeAnew() {
		signIn("13800000001");
		ActivityController<OrderListLDActivity> owner = Robolectric.buildActivity(OrderListLDActivity.class).setup();
		// Recreating right after setup stands in for a rotation, so the fragments are restored
		// rather than newly added.
		owner.recreate();
		owner.get().findViewById(R.id.top_right_img).performClick();
		assertEquals(View.VISIBLE, tab(owner.get(), 0).findViewById(R.id.order_select_all_lly).getVisibility());

		// For the driver the 进行中 tab is at index 1, so the pager is moved there before batch mode
		// is turned on.
		signIn("13800000002");
		ActivityController<OrderListPDActivity> driver = Robolectric.buildActivity(OrderListPDActivity.class).setup();
		driver.recreate();
		((ViewPager) driver.get().findViewById(R.id.pager)).setCurrentItem(1);
		driver.get().findViewById(R.id.top_right_img).performClick();
		assertEquals(View.VISIBLE, tab(driver.get(), 1).findViewById(R.id.order_select_all_lly).getVisibility());
	}

	private static View tab(FragmentActivity screen, int tab) {
		// FragmentPagerAdapter tags each page fragment as android:switcher, the pager id and the
		// position, so this finds the restored page for a tab.
		return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
	}

	/** A row reused for an order without a shipper shows no shipper, not the last order's. */
	@Test
	public void reusedRowShowsNoShipperOfTheOrderBefore() {
		signIn("13800000001");
		UnderWayOrderAdpater adapter = new UnderWayOrderAdpater(Device.app());
		// The first order has an owner and the second has none; Gson reads the unquoted keys
		// leniently.
		adapter.refresh(Arrays.asList(new Gson().fromJson("[{id:'1',owner:'周经理'},{id:'2'}]", Order[].class)));
		View row = adapter.getView(0, null, null);
		// Row 0's view is rebound to order 2, so any shipper name left over from order 1 would
		// show.
		adapter.getView(1, row, null);
		assertEquals("", ((TextView) row.findViewById(R.id.order_shipper_name_txt)).getText().toString());
	}

	/** The reason must be 1-49 characters; the rows sent, those in transit, are marked delayed. */
	@Test
	public void delayWithReasonMarksTheOrdersSent() {
		signIn("13800000001");
		Activity screen = Device.launch(OrderListLDActivity.class);
		ListView underway = list(screen, 0);
		untilRows(underway, 2);
		shadowOf(Device.app()).clearNextStartedActivities();
		screen.findViewById(R.id.order_delay_lly).performClick();
		// Only 132 is sent because it is the row in transit; 131 is left out.
		Intent asked = Device.nextStartedActivity(1000);
		assertEquals("132", asked.getStringExtra("orderIds"));

		final Activity delay = Device.launch(asked);
		EditText reason = (EditText) delay.findViewById(R.id.feedback_edt);
		TextView counter = (TextView) delay.findViewById(R.id.feedback_count_txt);
		// A 49-character array of NUL chars, each replaced by 堵, gives exactly 49 characters.
		String fortyNine = new String(new char[49]).replace('\0', '堵');
		// At 50 characters the counter turns red, the button reads 超出字数限制, and submitting only
		// shows a toast.
		reason.setText(fortyNine + "堵");
		assertEquals("50/50", counter.getText().toString());
		assertEquals(delay.getResources().getColor(R.color.red), counter.getCurrentTextColor());
		assertEquals("超出字数限制", ((TextView) delay.findViewById(R.id.submit_btn)).getText().toString());
		delay.findViewById(R.id.submit_lly).performClick();
		assertEquals("超过字数限制！", ShadowToast.getTextOfLatestToast());

		// Dropping to 49 characters makes the reason acceptable, so the submit goes through.
		reason.setText(fortyNine);
		assertEquals("49/50", counter.getText().toString());
		delay.findViewById(R.id.submit_lly).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return delay.isFinishing();
			}
		});
		// The form ends with result 2001, stores the reason on 132 and leaves 131's delay flag at
		// 0.
		assertEquals(2001, shadowOf(delay).getResultCode());
		assertEquals(fortyNine, serverOrder("132").getDelayDescription());
		assertEquals(0, serverOrder("131").getDelayFlag());

		// The form's result is handed back to the list screen, which then marks row 1 delayed and
		// shows its delay image.
		shadowOf(screen).receiveResult(asked, 2001, new Intent());
		settle();
		assertEquals(0, order(underway, 0).getDelayFlag());
		assertEquals(1, order(underway, 1).getDelayFlag());
		assertEquals(View.VISIBLE, row(underway, 1).findViewById(R.id.order_delay_img).getVisibility());
	}
}
