/*
 * Follows a driver from an in-transit order's details into the navigation screen. It checks what
 * text-to-speech says at the start and on arrival, and that a cancelled run says nothing more. The
 * test signs in and fixes the device's location through Steps.home. It reads the spoken text from
 * Robolectric's shadow of the latest TextToSpeech instance.
 */
package com.sylero.logistics.driver.map;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.activity.OrderDetailsActivity;

import host.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NavigationActivityTest {

	@Before
	public void setUp() {
		reset();
	}

	private static String spoken() {
		// Reads from whichever TextToSpeech instance was created last, so after a new screen is
		// launched it reflects that screen's engine.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	/**
	 * A depth-first search that returns the view itself if it is a Button, otherwise the first
	 * Button among its children in child order, and null if there is none.
	 */
	private static Button exitButton(View view) {
		if (view instanceof Button) {
			return (Button) view;
		}
		// The loop condition also tests for ViewGroup, so a view that is neither a Button nor a
		// group ends without any iteration.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button b = exitButton(((ViewGroup) view).getChildAt(i));
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/** In transit: route from here (about 1 km before 杭州 西湖区 文三路90号) to the delivery address, spoken, ended on arrival or cancel. */
	@Test
	public void routeFromHereSpokenEndsOnArrivalOrCancel() {
		signIn("13800000002");
		// The device is placed about 1 km short of the delivery address of order 142.
		home(30.2800, 120.1400);

		Intent intent = new Intent(Device.app(), OrderDetailsActivity.class);
		intent.putExtra("orderId", "142");
		intent.putExtra("ORDER_TYPE", 2);
		Activity details = Device.launch(intent);
		// The button reading 确认到达 shows that the order has loaded as in transit.
		untilText(details, R.id.left_button_txt, "确认到达");
		// Robolectric never calls the engine's init listener by itself; 0 is TextToSpeech.SUCCESS.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(0);

		shadowOf(Device.app()).clearNextStartedActivities();
		details.findViewById(R.id.top_right_img).performClick();
		Intent navi = Device.nextStartedActivity(1000);
		assertEquals(NavigationActivity.class.getName(), navi.getComponent().getClassName());
		Activity arriving = Device.launch(navi);
		assertEquals("开始导航，全程约1.0公里", spoken());
		// Two simulated minutes are enough for the 1 km route to end in arrival.
		idleFor(2 * 60 * 1000);
		assertEquals("到达目的地，本次导航结束", spoken());
		assertTrue(arriving.isFinishing());

		Activity cancelled = Device.launch(navi);
		exitButton(cancelled.findViewById(R.id.navi_view)).performClick();
		assertTrue(cancelled.isFinishing());
		// After the cancel, two more minutes pass without an arrival message, so the start
		// announcement stays the last text spoken.
		idleFor(2 * 60 * 1000);
		assertEquals("开始导航，全程约1.0公里", spoken()); // stopped: no more texts
	}
}
