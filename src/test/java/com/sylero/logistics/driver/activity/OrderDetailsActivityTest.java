/*
 * Exercises the order-details screen, launched by intent with an order id and an order type,
 * against the test server. One test enters as from the goods list and checks the call-the-shipper
 * dialog and the full-screen picture popup. One loads an order the server does not have. The last
 * walks three orders through their states, checking the buttons shown and the status the server
 * ends up storing. The @Config qualifiers give every test a 360x640 dp xhdpi screen.
 */
package com.sylero.logistics.driver.activity;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylero.logistics.driver.R;

import host.Device;
import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderDetailsActivityTest {

	@Before
	public void setUp() {
		reset();
	}

	/**
	 * Builds the intent with the orderId and ORDER_TYPE extras; every call in the state tests
	 * passes type 2.
	 */
	private static Activity open(String orderId, int orderType) {
		Intent intent = new Intent(Device.app(), OrderDetailsActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("ORDER_TYPE", orderType);
		return Device.launch(intent);
	}

	/**
	 * Returns the raw visibility constant so it can be compared with View.VISIBLE or View.GONE.
	 */
	private static int shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	/** As from the goods list: the shipper is called from the grab screen and a picture opens full-screen. */
	@Test
	public void callTheShipperThenPictureFullScreen() {
		signIn("13800000002");
		// This path sets hasQuote and orederType rather than ORDER_TYPE; the screen reads extras
		// by exact key, so the names are kept as written.
		Intent intent = new Intent(Device.app(), OrderDetailsActivity.class);
		intent.putExtra("orderId", "101");
		intent.putExtra("hasQuote", true);
		intent.putExtra("orederType", 1);
		Activity screen = Device.launch(intent);
		// The right button's label is set only once the details are shown, so waiting for it keeps
		// the clicks below from hitting an empty layout.
		untilText(screen, R.id.right_button_txt, "抢  单");

		screen.findViewById(R.id.left_button_lly).performClick(); // call the shipper
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("拨打：13900000001", ((TextView) call.findViewById(R.id.dialog_msg_txt)).getText().toString());
		// Confirming starts a dial intent whose data is the tel: URI of the same number the dialog
		// displayed.
		call.findViewById(R.id.dialog_confirm).performClick();
		assertEquals("tel:13900000001", shadowOf(Device.app()).getNextStartedActivity().getDataString());

		GridView pictures = (GridView) screen.findViewById(R.id.logistics_image_grid);
		// Clicking the first picture cell shows a PopupWindow, and its content must hold a
		// PhotoView for zooming.
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		PopupWindow photo = shadowOf(Device.app()).getLatestPopupWindow();
		assertTrue(photo.isShowing());
		assertTrue(photo.getContentView().findViewById(R.id.iv_photo) instanceof PhotoView);
	}

	/** An order that did not load is not in transit: the navigation icon says so. */
	@Test
	public void unknownOrderLoadsNothingAndNavigationSaysSo() {
		signIn("13800000002");
		Activity screen = open("999", 2);
		// The failed load is reported by toast. The navigation icon still responds and refuses,
		// because no loaded order means nothing is in transit.
		untilToast("获取订单详情失败");
		screen.findViewById(R.id.top_right_img).performClick();
		assertEquals("当前订单不在运送状态！", ShadowToast.getTextOfLatestToast());
	}

	/** The buttons follow the order's state and each action changes it on the server. */
	@Test
	public void buttonsFollowTheOrderState() {
		signIn("13800000002");
		Activity waiting = open("141", 2);
		// Order 141 starts at the pickup step, with a single left button and no right one.
		untilText(waiting, R.id.left_button_txt, "确认取货");
		assertEquals(View.GONE, shown(waiting, R.id.right_button_lly));
		waiting.findViewById(R.id.left_button_lly).performClick();
		// Confirming pickup sets the server status to 3, and the button moves on to the arrival
		// step.
		untilText(waiting, R.id.left_button_txt, "确认到达");
		assertEquals(3, serverOrder("141").getOrderStatus());
		assertEquals(View.GONE, shown(waiting, R.id.right_button_lly)); // no transfer for a driver
		assertEquals(View.VISIBLE, shown(waiting, R.id.top_right_img)); // navigation

		final Activity delayed = open("142", 2);
		// Order 142 carries a delay reason. Its confirm sets status 5 and then hides the left
		// button, so the wait checks that button's visibility rather than its text.
		untilText(delayed, R.id.delay_reason_txt, "高速封路");
		delayed.findViewById(R.id.left_button_lly).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return shown(delayed, R.id.left_button_lly) == View.GONE;
			}
		});
		assertEquals(5, serverOrder("142").getOrderStatus());
		assertEquals(View.GONE, shown(delayed, R.id.right_button_lly));

		signIn("13800000001");
		final Activity owner = open("132", 2);
		untilText(owner, R.id.right_button_txt, "中途转货");
		assertEquals(View.VISIBLE, shown(owner, R.id.right_button_lly));
		assertEquals(View.GONE, shown(owner, R.id.recev_phone_number_lly)); // an owner never sees it
		((TextView) owner.findViewById(R.id.right_button_txt)).setText("");
		owner.findViewById(R.id.right_button_lly).performClick();
		untilText(owner, R.id.right_button_txt, "中途转货"); // the details loaded anew after the change
		// The owner's mid-route transfer sets the server status to 4 and leaves the screen open.
		assertEquals(4, serverOrder("132").getOrderStatus());
		assertFalse(owner.isFinishing());
	}
}
