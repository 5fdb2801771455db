/*
 * Tests that an insurance amount typed on its edit screen comes back to the car screen, whether
 * the screen is left by the back key or by the title's arrow. It also checks that an emptied
 * amount leaves the earlier value in place.
 */
package com.sylero.logistics.driver.activity;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.KeyEvent;

import com.sylero.logistics.driver.R;

import host.Device;

@RunWith(RobolectricTestRunner.class)
public class InsuranceActivityTest {

	@Before
	public void setUp() {
		reset();
	}

	/** 投保情况 from the car screen: types the amount, leaves by the back key or the title's arrow, hands the result back. */
	static void editAmount(Activity car, String amount, boolean backKey) {
		Activity edit = open(car, R.id.car_isurance_rly);
		// The amount field is reached by tapping its row first.
		tap(edit, R.id.insurance_rly);
		type(edit, R.id.insurance_edt, amount);
		if (backKey) {
			edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else {
			tap(edit, R.id.top_left_img);
		}
		// Either way out must finish the edit screen before back is called with the car screen.
		assertEquals(true, edit.isFinishing());
		back(car, edit);
	}

	@Test
	public void theAmountTypedComesBackToTheCarScreen() {
		login("13800000002");
		Activity car = open(Device.launch(PersonalCenterActivity.class), R.id.my_car_rly);
		// Waits for the 20 loaded from the server, so the load has finished before any amount is
		// edited.
		untilText(car, R.id.car_insurance_txt, "20");
		editAmount(car, "250000", true);
		assertEquals("250000", text(car, R.id.car_insurance_txt));
		editAmount(car, "", false); // emptied: nothing comes back
		assertEquals("250000", text(car, R.id.car_insurance_txt));
	}
}
