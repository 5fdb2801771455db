package com.sylero.logistics.driver.activity;

import static com.sylero.logistics.driver.activity.HelpSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.service.LocationService;
import com.sylero.logistics.driver.utils.HttpTask;

import host.Device;
import host.PlaceGeocoder;

/** Send-help request (issue 14, job 1): ByCarSendActivity against the stand-in server and its pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class ByCarSendActivityTest {

	private ServiceController<LocationService> location;

	@Before
	public void setUp() {
		reset();
		signIn("13800000002");
		location = homeWithLocation();
	}

	@After
	public void tearDown() {
		location.destroy();
	}

	private static void ask(Activity send, String phone) {
		((EditText) send.findViewById(R.id.owner_phone_edt)).setText(phone);
		send.findViewById(R.id.send_request_lly).performClick();
	}

	private static void toast(final String text) {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void requestGoesOutWithTheFixAndTheOwnersAnswerClosesTheScreen() {
		final Activity send = fromHome(R.id.main_delivery_lly);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return send.findViewById(R.id.send_request_lly).isEnabled();
			}
		});
		assertEquals("您的订单还未发货，赶快让司机来帮送吧！", text(send, R.id.send_request_info_tv));

		ask(send, "13800000001");
		toast("已发送帮送请求，请稍等");
		List<String[]> pushes = server.getPushes();
		assertTrue(pushes.get(pushes.size() - 1)[1].matches("\\{\"messageType\":4,\"content\":\\{\"id\":\"\\d+\",\"province\":\"上海市\","
				+ "\"city\":\"上海市\",\"area\":\"黄浦区\",\"requestPhoneNumber\":\"13800000002\",\"truckId\":\"2\"}}"));
		idleFor(1000);
		assertEquals("您已发送帮送请求，请59秒后重新发送", text(send, R.id.send_request_txt));
		assertFalse(send.findViewById(R.id.send_request_lly).isEnabled());
		idleFor(60000);
		assertEquals("发送请求", text(send, R.id.send_request_txt));
		assertTrue(send.findViewById(R.id.send_request_lly).isEnabled());

		// the owner agrees on their phone; the answer reaches this one as push type 5
		HelpSteps.Reply<BaseResponseDto<Driver>> agreed = new HelpSteps.Reply<BaseResponseDto<Driver>>();
		HttpTask.sendHelpResponse(Device.app(), "1", "13800000002", "1", "2", agreed);
		assertEquals(1, agreed.get().getFlag());
		assertEquals(1, Device.deliverPushes());
		assertEquals("13800000001车主同意了您的帮送请求!", ShadowToast.getTextOfLatestToast());
		assertTrue(send.isFinishing());
		until(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.driver.hasHelpDriver();
			}
		});
	}

	@Test
	public void phoneRulesAndServerRefusals() {
		Activity send = Device.launch(ByCarSendActivity.class);
		ask(send, "1380000000");
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
		ask(send, "13800000002");
		assertEquals("您不能给自己帮送！", ShadowToast.getTextOfLatestToast());
		ask(send, "13900000009");
		toast("该手机号尚未注册");
		assertEquals(0, server.getPushes().size());

		// the server's check: an owner whose truck is not verified may not ask
		signIn("13800000001");
		final Activity refused = Device.launch(ByCarSendActivity.class);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "您还没有通过认证的车辆".equals(text(refused, R.id.send_request_info_tv));
			}
		});
		assertFalse(refused.findViewById(R.id.send_request_lly).isEnabled());
	}
}
