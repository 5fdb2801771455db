package com.sylero.logistics.driver.activity;

import static com.sylero.logistics.driver.activity.GoodsAreaSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sylero.logistics.driver.R;

import host.Device;
import host.PlaceGeocoder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class InsuranceActivityTest {

	@Before
	public void setUp() {
		GoodsAreaSteps.reset();
	}

	/** 投保情况 from the car screen: types the amount, leaves by the back key or the title's arrow, hands the result back. */
	static void editAmount(Activity car, String amount, boolean backKey) {
		car.findViewById(R.id.car_isurance_rly).performClick();
		Intent intent = Device.nextStartedActivity(1000);
		Activity edit = Device.launch(intent);
		edit.findViewById(R.id.insurance_rly).performClick();
		((EditText) edit.findViewById(R.id.insurance_edt)).setText(amount);
		if (backKey) {
			edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else {
			edit.findViewById(R.id.top_left_img).performClick();
		}
		assertEquals(true, edit.isFinishing());
		shadowOf(car).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	@Test
	public void theAmountTypedComesBackToTheCarScreen() {
		GoodsAreaSteps.login("13800000002");
		Activity car = GoodsAreaSteps.tapToOpen(Device.launch(PersonalCenterActivity.class), R.id.my_car_rly);
		GoodsAreaSteps.awaitText(car, R.id.car_insurance_txt, "20");
		editAmount(car, "250000", true);
		assertEquals("250000", text(car, R.id.car_insurance_txt));
		editAmount(car, "", false); // emptied: nothing comes back
		assertEquals("250000", text(car, R.id.car_insurance_txt));
	}
}
