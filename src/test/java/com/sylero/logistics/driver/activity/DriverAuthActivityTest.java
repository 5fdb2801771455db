/*
 * Walks driver verification end to end, then its refusals. The auth screen opens from the personal
 * centre, each detail screen is filled in and its result reaches the auth screen, and submitting
 * puts the driver under review. The server's verify call later sends a push that turns the open
 * screen to verified. The second test checks that numbers already held on the server are refused
 * by their own screens, and that a malformed ID-card number handed to the auth screen as a result
 * is caught on submit.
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
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.constant.Constants;

import host.Device;

/** Driver verification, from the personal centre to the pushed result. */
@RunWith(RobolectricTestRunner.class)
public class DriverAuthActivityTest {

	@Before
	public void setUp() {
		reset();
	}

	/**
	 * Polls rather than asserting at once, because a submit screen finishes only after the server
	 * replies.
	 */
	private static void finished(final Activity a) {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** Taps the row and answers for the screen it starts, with that result. */
	private static void answer(Activity a, int row, int code, Intent data) {
		// receiveResult looks up the request code the screen used when it started the row's
		// activity, so code must match it; data is what the screen reads back.
		shadowOf(a).receiveResult(started(a, row), code, data);
	}

	@Test
	public void submittedVerificationIsHeldAndThePushedResultUpdatesTheScreen() throws Exception {
		login("13900000077");
		Activity centre = Device.launch(PersonalCenterActivity.class);
		final Activity auth = open(centre, R.id.driver_authentication_rly);
		assertEquals("未认证", text(auth, R.id.driver_auth_state_txt));

		Activity name = open(auth, R.id.driver_nickname_rly);
		type(name, R.id.nick_cet, "刘洋");
		tap(name, R.id.top_right_txt);
		back(auth, name);

		Activity idCard = open(auth, R.id.idCard_rly);
		type(idCard, R.id.idCard_cet, "31010119990101111X");
		int[] slots = {R.id.idCard_img_1_rly, R.id.idCard_img_2_rly, R.id.idCard_img_3_rly};
		// The three image slots are filled in turn: the first two with true and the last with
		// false, each with its own colour, 0xff0000ff, 0xff0001ff and 0xff0002ff.
		for (int i = 0; i < 3; i++) {
			tap(idCard, slots[i]);
			pickPicture(idCard, i != 2, 0xff0000ff + i * 0x100);
		}
		tap(idCard, R.id.submit_txt);
		finished(idCard);
		back(auth, idCard);

		Activity licence = open(auth, R.id.driver_license_rly);
		type(licence, R.id.driver_license_cet, "310101199901011112");
		tap(licence, R.id.driver_license_img_rly);
		pickPicture(licence, true, 0xff888888);
		tap(licence, R.id.submit_txt);
		finished(licence);
		back(auth, licence);
		assertEquals("刘洋", text(auth, R.id.driver_nickname_tv));
		assertEquals("31010119990101111X", text(auth, R.id.idCard_txt));
		// The third ID-card image has been set, so its empty placeholder is hidden.
		assertEquals(View.GONE, auth.findViewById(R.id.idCard_img_3_empty).getVisibility());

		tap(auth, R.id.submit_txt);
		untilToast("认证会在1-7个工作日内完成！");
		assertEquals("认证中", text(auth, R.id.driver_auth_state_txt));
		// While the request is under review, the submit is disabled.
		assertFalse(auth.findViewById(R.id.submit_txt).isEnabled());
		assertEquals("刘洋", Constants.driver.getRealName());
		// The picture's URL is expected under the server's files path, which is the base URL with
		// driver/ replaced by files/.
		assertTrue(Constants.driver.getIdCardPictureUrl3().startsWith(server.getBaseUrl().replace("driver/", "files/")));

		// HQ passes it later; the push reaches the open screen through PushReceiver's broadcast
		server.verify(Constants.driver.getId(), "2", "1", "认证通过");
		// Exactly one push, the verification result, must be handed to the app.
		assertEquals(1, Device.deliverPushes());
		assertEquals("已认证", text(auth, R.id.driver_auth_state_txt));
		assertEquals(View.GONE, auth.findViewById(R.id.submit_txt).getVisibility());
		// opened again, the screen shows the number the driver holds
		assertEquals("31010119990101111X", text(Device.launch(DriverAuthActivity.class), R.id.idCard_txt));
	}

	@Test
	public void takenNumbersAndABadIdCardNumberAreRefused() {
		login("13900000078");
		Activity idCard = Device.launch(new Intent(Device.app(), DriverIdcardActivity.class));
		// This ID-card number and licence number are already taken on the server, so each submit
		// is refused and its screen stays open.
		type(idCard, R.id.idCard_cet, "310101198001011234");
		tap(idCard, R.id.submit_txt);
		untilToast("身份证号已存在");
		assertFalse(idCard.isFinishing());
		Activity licence = Device.launch(new Intent(Device.app(), DriverLicenseActivity.class));
		type(licence, R.id.driver_license_cet, "310115198506151234");
		tap(licence, R.id.submit_txt);
		untilToast("驾驶证已存在");
		assertFalse(licence.isFinishing());

		// numbers free on the server but not an ID-card number: the submit checks the rule
		Activity auth = Device.launch(DriverAuthActivity.class);
		// Each result carries the request code for its row and the extras the auth screen reads;
		// the ID-card number has only ten digits.
		answer(auth, R.id.driver_nickname_rly, 10007, new Intent().putExtra("PERSON_NAME", "刘洋"));
		answer(auth, R.id.driver_license_rly, 10010, new Intent().putExtra("PERSON_DRIVER_LICENSE_CARD_NUM", "123456")
				.putExtra("PERSON_DRIVER_LICENSE_CARD_PIC", "/sdcard/l.jpg"));
		answer(auth, R.id.idCard_rly, 10011, new Intent().putExtra("PERSON_DRIVER_ID_CARD_NUM", "3101011999"));
		tap(auth, R.id.submit_txt);
		// The rule is checked locally, with a toast shown at once, and the state stays unverified.
		assertEquals("身份证号码输入有误", ShadowToast.getTextOfLatestToast());
		assertEquals("未认证", text(auth, R.id.driver_auth_state_txt));
	}
}
