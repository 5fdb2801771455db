/*
 * Drives the help-delivery request screen under Robolectric against the test server. setUp resets
 * state, signs in a driver and opens home, and each test fills the owner's phone field and taps
 * the send row through ask. The first test follows a request from the push the server records,
 * through the one-minute resend lock, to the owner's acceptance: that arrives as a delivered push,
 * closes the screen and gives the shared driver a help driver. The second test checks the local
 * phone rules and two refusals that come from the server.
 */
package com.sylero.logistics.driver.activity;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.HttpTask;

import host.Device;
import host.PlaceGeocoder;

/** Send-help request: ByCarSendActivity against the stand-in server and its pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class ByCarSendActivityTest {

	/**
	 * Each test starts from reset and signs in as 13800000002, the number the recorded push must
	 * carry as requestPhoneNumber; home is opened so fromHome can start the screen from it.
	 */
	@Before
	public void setUp() {
		reset();
		signIn("13800000002");
		home();
	}

	/**
	 * The tap goes through performClick, so the phone check and the request run as they would on a
	 * user's tap.
	 */
	private static void ask(Activity send, String phone) {
		((EditText) send.findViewById(R.id.owner_phone_edt)).setText(phone);
		send.findViewById(R.id.send_request_lly).performClick();
	}

	@Test
	public void requestGoesOutWithTheFixAndTheOwnersAnswerClosesTheScreen() {
		final Activity send = fromHome(R.id.main_delivery_lly);
		untilText(send, R.id.send_request_info_tv, "您的订单还未发货，赶快让司机来帮送吧！");
		assertTrue(send.findViewById(R.id.send_request_lly).isEnabled());

		ask(send, "13800000001");
		untilToast("已发送帮送请求，请稍等");
		List<String[]> pushes = server.getPushes();
		// Only the last recorded push is checked. Its id is matched as any run of digits, since
		// the server assigns it, and every other field must match exactly.
		assertTrue(pushes.get(pushes.size() - 1)[1].matches("\\{\"messageType\":4,\"content\":\\{\"id\":\"\\d+\",\"province\":\"上海市\","
				+ "\"city\":\"上海市\",\"area\":\"黄浦区\",\"requestPhoneNumber\":\"13800000002\",\"truckId\":\"2\"}}"));
		// One second into the lock the label shows 59 seconds left; 60 seconds later the lock has
		// run out and the row is enabled again.
		idleFor(1000);
		assertEquals("您已发送帮送请求，请59秒后重新发送", text(send, R.id.send_request_txt));
		assertFalse(send.findViewById(R.id.send_request_lly).isEnabled());
		idleFor(60000);
		assertEquals("发送请求", text(send, R.id.send_request_txt));
		assertTrue(send.findViewById(R.id.send_request_lly).isEnabled());

		// the owner agrees on their phone; the answer reaches this one as push type 5
		Reply<BaseResponseDto<Driver>> agreed = new Reply<BaseResponseDto<Driver>>();
		// Answers as the owner by calling HttpTask directly; a flag of 1 in the reply is what the
		// test takes as the server accepting the answer.
		HttpTask.sendHelpResponse(Device.app(), "1", "13800000002", "1", "2", agreed);
		assertEquals(1, agreed.get().getFlag());
		// deliverPushes reports how many pushes it handed to the app; exactly one, the agreement,
		// must arrive.
		assertEquals(1, Device.deliverPushes());
		assertEquals("13800000001车主同意了您的帮送请求!", ShadowToast.getTextOfLatestToast());
		assertTrue(send.isFinishing());
		// The help driver is checked on the shared Constants.driver by polling, because it is not
		// asserted as set by the time the screen is finishing.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.driver.hasHelpDriver();
			}
		});
	}

	@Test
	public void phoneRulesAndServerRefusals() {
		Activity send = Device.launch(ByCarSendActivity.class);
		// A ten-digit number fails the local check, and the driver's own number is refused before
		// any request. The unregistered number is refused by the server, so none of the three
		// leaves a push.
		ask(send, "1380000000");
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
		ask(send, "13800000002");
		assertEquals("您不能给自己帮送！", ShadowToast.getTextOfLatestToast());
		ask(send, "13900000009");
		untilToast("该手机号尚未注册");
		assertEquals(0, server.getPushes().size());

		// the server's check: an owner whose truck is not verified may not ask
		signIn("13800000001");
		Activity refused = Device.launch(ByCarSendActivity.class);
		untilText(refused, R.id.send_request_info_tv, "您还没有通过认证的车辆");
		assertFalse(refused.findViewById(R.id.send_request_lly).isEnabled());
	}
}
