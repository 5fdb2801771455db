/*
 * Drives the my-car screen under Robolectric as a logged-in account. car() opens it from the
 * personal centre and waits for the plate to load. plate() runs the plate-entry screen until it
 * finishes, and wheel() sets a row through its wheel picker. The first test edits every field and
 * submits. It then reopens the screen to check that the server kept the values and that the rows
 * are locked while verification is pending. The second test checks the plate format and duplicate
 * refusals, and that an owner account sees the car read-only.
 */
package com.sylero.logistics.driver.activity;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.constant.Constants;

import host.Device;

/** My car: its plate, type, length, tonnage and pictures edited, then submitted for verification; the plate rules. */
@RunWith(RobolectricTestRunner.class)
public class MyCarInfoActivityTest {

	@Before
	public void setUp() {
		reset();
	}

	/**
	 * A non-empty plate text is the sign that the car details have arrived; asserting straight
	 * after open() would read the empty layout.
	 */
	private static Activity car() {
		final Activity car = open(Device.launch(PersonalCenterActivity.class), R.id.my_car_rly);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text(car, R.id.car_number_txt).length() > 0;
			}
		});
		return car;
	}

	/** Opens CarNumberActivity from the car, enters the number and goes back; returns the plate screen. */
	private static Activity plate(Activity car, String region, String number) {
		final Activity plate = open(car, R.id.car_number_rly);
		// A null region leaves the plate prefix as the screen already had it, so only the typed
		// number changes.
		if (region != null) {
			tap(plate, R.id.region_for_short_lly);
			GridView grid = (GridView) popup(R.id.region_gridview);
			// The region's position in the region_for_short array is the grid position clicked; a
			// region not in the array gives indexOf's -1.
			int pos = Arrays.asList(plate.getResources().getStringArray(R.array.region_for_short)).indexOf(region);
			grid.performItemClick(null, pos, pos);
		}
		type(plate, R.id.car_num_edt, number);
		// Back is sent as a key event so the screen's own back handling runs, and that is where
		// the plate is checked and the result set (format error gives RESULT_CANCELED, a taken
		// plate gives 10006). The wait then blocks until the screen finishes.
		plate.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		until(new Callable<Boolean>() {
			public Boolean call() {
				return plate.isFinishing();
			}
		});
		// The finished screen is returned so callers can read its result code or pass it to back()
		// to deliver that result to the car screen.
		return plate;
	}

	/**
	 * The index is a position in the shared car_wheel. In the first test, type 1, length 5 and
	 * weight 2 end up shown as 大车, 9.6米 and 15吨.
	 */
	private static void wheel(Activity car, int row, int index) {
		tap(car, row);
		pick(R.id.car_wheel, index);
	}

	@Test
	public void truckDetailsAreEditedAndSubmittedForVerification() throws Exception {
		// This account owns a truck that is already verified, so every row can be edited and the
		// submit button is live.
		login("13800000002");
		final Activity car = car();
		assertEquals("已认证", text(car, R.id.car_auth_state_txt));
		assertEquals("20", text(car, R.id.car_insurance_txt));
		assertEquals("沪B67890", text(car, R.id.car_number_txt));
		assertEquals("小车 4.2米 8吨", text(car, R.id.car_type_txt) + " " + text(car, R.id.car_length_txt) + " "
				+ text(car, R.id.car_weight_txt));
		assertEquals("310000002", text(car, R.id.driver_license_txt));

		Activity plate = plate(car, "苏", "E12345");
		// The car screen shows the new plate only after back() hands it the plate screen's result.
		back(car, plate);
		assertEquals("苏E12345", text(car, R.id.car_number_txt));
		wheel(car, R.id.car_type_lly, 1);
		wheel(car, R.id.car_length_lly, 5);
		wheel(car, R.id.car_weight_lly, 2);
		tap(car, R.id.add_driving_license_img);
		pickPicture(car, true, 0xff777777);
		tap(car, R.id.add_car_img);
		pickPicture(car, false, 0xff00ff00);
		Activity licence = open(car, R.id.driver_license_lly);
		type(licence, R.id.nick_cet, "310000022");
		tap(licence, R.id.top_right_txt);
		back(car, licence);

		// One submit moves the car to pending everywhere the test looks: the toast, the state
		// label, the disabled submit button and a verification flag of 2 on the static driver.
		tap(car, R.id.submit_txt);
		untilToast("添加或修改车辆信息成功");
		assertEquals("认证中", text(car, R.id.car_auth_state_txt));
		assertFalse(car.findViewById(R.id.submit_txt).isEnabled());
		assertEquals(2, Constants.driver.getOwnerTruckVerificationFlag());

		// the server keeps them: the screen opened anew shows them and no row opens while it is checked
		Activity again = car();
		// Reopening through car() reads the values from the server again, so these checks prove
		// that the submit stored them rather than the old screen keeping them.
		assertEquals("20 苏E12345 大车 9.6米 15吨", text(again, R.id.car_insurance_txt) + " " + text(again, R.id.car_number_txt)
				+ " " + text(again, R.id.car_type_txt) + " " + text(again, R.id.car_length_txt) + " "
				+ text(again, R.id.car_weight_txt));
		assertEquals("310000022", text(again, R.id.driver_license_txt));
		assertEquals("认证中", text(again, R.id.car_auth_state_txt));
		assertNull(opens(again, R.id.car_number_rly));
	}

	@Test
	public void plateFormatAndDuplicateRules() {
		login("13800000002");
		Activity car = car();
		Activity plate = plate(car, null, "B12");
		// An ill-formed number is refused with a toast and RESULT_CANCELED, so the car screen
		// keeps its plate.
		assertEquals("车牌号格式不正确！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(plate).getResultCode());

		plate = plate(car, "沪", "A12345");
		assertEquals("车牌号已存在！", ShadowToast.getTextOfLatestToast());
		// A well-formed plate already held elsewhere is refused with result code 10006. After
		// back(), the car screen still shows its old plate.
		assertEquals(10006, shadowOf(plate).getResultCode());
		back(car, plate);
		assertEquals("沪B67890", text(car, R.id.car_number_txt));

		// an owner (type 1) only looks at the truck
		login("13800000001");
		car = car();
		assertEquals(View.GONE, car.findViewById(R.id.submit_txt).getVisibility());
		assertNull(opens(car, R.id.car_number_rly));
	}
}
