/*
 * Tests the help info screen against the test server, signed in as a driver who drives another
 * owner's truck. One test moves order 151 to state 5, opens the screen from home, checks the
 * owner's details, dials the owner through a confirm dialog and gives the truck back, which
 * finishes the screen with result 110 and records a type 6 push. The other opens the screen
 * without that order change and expects the return to be refused.
 */
package com.sylero.logistics.driver.activity;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.HttpTask;

import host.Device;

/** Help info: the other party of the binding, a call, and giving the truck back. */
@RunWith(RobolectricTestRunner.class)
public class ByCarInfoActivityTest {

	@Before
	public void setUp() {
		reset();
		signIn("13800000004"); // drives 13800000003's truck
	}

	/**
	 * Taps the unbind row and waits up to 10 s for the toast the server's answer brings.
	 */
	private static void relieve(Activity info, String toast) {
		info.findViewById(R.id.unbound_lly).performClick();
		untilToast(toast);
	}

	@Test
	public void showsTheOwnerCallsAndGivesTheTruckBack() {
		Reply<BaseResponseDto<String>> arrived = new Reply<BaseResponseDto<String>>();
		// Moves order 151 to state 5 on the server before the screen opens; the second test leaves
		// this out and its return is refused.
		HttpTask.changeOrderState(Device.app(), "151", "5", arrived);
		assertEquals(1, arrived.get().getFlag());

		Activity info = fromHome(R.id.main_delivery_lly);
		untilText(info, R.id.send_help_driver_name_txt, "赵大海");
		assertEquals("13800000003", text(info, R.id.send_help_driver_phone_txt));
		assertEquals("上海远达物流有限公司", text(info, R.id.send_help_driver_company_txt));
		assertEquals("车主", text(info, R.id.send_help_type_tv));

		// The phone row opens a confirm dialog, and confirming starts an ACTION_CALL to the shown
		// number.
		info.findViewById(R.id.send_help_driver_phone_lly).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("联系客服：13800000003", ((android.widget.TextView) dialog.findViewById(R.id.dialog_msg_txt)).getText().toString());
		dialog.findViewById(R.id.dialog_confirm).performClick();
		Intent call = shadowOf(Device.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000003", call.getDataString());

		relieve(info, "解除绑定成功");
		// Result 110 is what the screen hands back once the binding is relieved.
		assertEquals(110, shadowOf(info).getResultCode());
		assertTrue(info.isFinishing());
		assertFalse(Constants.driver.hasHelpDriver());
		// The first push the server recorded must be a type 6 message for binding h1.
		assertTrue(server.getPushes().get(0)[1].startsWith("{\"messageType\":6,\"content\":{\"id\":\"h1\",\"type\":\"1\""));
	}

	@Test
	public void truckWithAnOrderUnderWayCannotBeGivenBack() {
		Activity info = Device.launch(ByCarInfoActivity.class);
		// Refused: the screen stays open and the driver still counts as driving a help truck.
		relieve(info, "当前车辆不能归还");
		assertFalse(info.isFinishing());
		assertTrue(Constants.driver.isSendHelpTruck());
	}
}
