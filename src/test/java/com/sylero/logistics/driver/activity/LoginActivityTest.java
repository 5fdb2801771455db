/*
 * Tests SMS-code login on the login screen against a server started in setUp: request a code, read
 * the code the server recorded, and submit it with the agreement ticked. Cases cover a successful
 * login that saves the login flag, phone and driver, and refusals for a malformed number, a wrong
 * code and a blocked user. Others cover the image code, which appears from the fourth request and
 * must match, and the agreement link. tap asserts the view is enabled and clickable. Results are
 * read from the latest toast, which is reset before each action so only a new toast counts.
 */
package com.sylero.logistics.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvabex.lib.utils.EncryptionUtils;
import com.dorvabex.lib.utils.ObjectSave;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.CodeUtil;
import com.sylero.logistics.driver.utils.SPUtils;

import host.Device;
import stubserver.StubServer;

/** Login by SMS code: home → login → loginSecurity/login on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private StubServer server;
	private Activity login;

	@Before
	public void setUp() {
		server = Device.startServer();
		// Clearing the shared driver lets tests assert that a refused login leaves it null.
		Constants.driver = null;
	}

	private void openLogin() {
		login = Device.launch(LoginActivity.class);
	}

	private EditText edit(int id) {
		return (EditText) login.findViewById(id);
	}

	/** a user's tap: only on an enabled, clickable view */
	private void tap(int id) {
		View v = login.findViewById(id);
		assertTrue(v.isEnabled() && v.isClickable());
		v.performClick();
	}

	private void requestCode(String phone) {
		edit(R.id.phone_num_edt).setText(phone);
		// The reset makes smsCode wait for this request's success toast, not an earlier one.
		ShadowToast.reset();
		tap(R.id.try_again_phone_code_btn);
	}

	private String smsCode(final String phone) {
		Device.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits up to 5 s for both a recorded code for this phone and the success toast.
				return server.lastSmsCode(phone) != null && "验证码发送成功".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 5000);
		return server.lastSmsCode(phone);
	}

	private String submit(String code) {
		edit(R.id.phone_code_edt).setText(code);
		// Ticks the agreement only when it is unticked, since a tap on a ticked box would untick
		// it.
		if (!((CheckBox) login.findViewById(R.id.protocol_cbx)).isChecked()) {
			tap(R.id.protocol_cbx);
		}
		ShadowToast.reset();
		tap(R.id.login_lly);
		// Any toast ends the wait, whether success or refusal; the caller compares its text.
		Device.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		}, 5000);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void logsInWithTheSmsCodeFromTheServer() {
		Device.launch(DriverMainActivity.class).findViewById(R.id.top_left_img).performClick();
		Intent next = Device.nextStartedActivity(2000);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		login = Device.launch(next);
		requestCode("13800000002");
		String code = smsCode("13800000002");
		assertNotNull(code);
		TextView codeBtn = (TextView) login.findViewById(R.id.try_again_phone_code_btn);
		assertTrue(codeBtn.getText().toString().endsWith("秒"));
		assertEquals("登录成功", submit(code));
		assertTrue(login.isFinishing());
		assertEquals("沪B67890", Constants.driver.getOwnerlicensePlate());
		assertEquals(true, SPUtils.get(login, "sp_key_login_flag", false));
		assertEquals("13800000002", SPUtils.get(login, "sp_key_phone_num", ""));
		assertEquals("2", ((Driver) ObjectSave.readObject(login, EncryptionUtils.getMD5("13800000002"))).getId());
	}

	@Test
	public void refusesMalformedNumberWrongCodeAndBlockedUser() {
		openLogin();
		requestCode("12800000002");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastSmsCode("12800000002"));

		requestCode("13800000002");
		String code = smsCode("13800000002");
		// Submits a code that cannot match: 000000, or 111111 when the real code is 000000.
		assertEquals("短信验证码错误或已超时", submit(code.equals("000000") ? "111111" : "000000"));
		assertFalse(login.isFinishing());

		// Runs out the 60 s countdown so the code button is enabled again for the next request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		requestCode("13800000005");
		assertEquals("用户已被登录限制，请联系管理员", submit(smsCode("13800000005")));
		assertNull(Constants.driver);
		assertEquals(false, SPUtils.get(login, "sp_key_login_flag", false));
	}

	@Test
	public void fromTheFourthRequestTheImageCodeIsChecked() {
		openLogin();
		View row = login.findViewById(R.id.local_code_lly);
		// Four requests, each followed by 60 s of waiting: the image row is hidden before each of
		// them and shown after the fourth.
		for (int i = 1; i <= 4; i++) {
			assertEquals(View.GONE, row.getVisibility());
			requestCode("13800000002");
			smsCode("13800000002");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
			assertEquals("获取验证码", ((TextView) login.findViewById(R.id.try_again_phone_code_btn)).getText().toString());
		}
		assertEquals(View.VISIBLE, row.getVisibility());
		String sms = server.lastSmsCode("13800000002");
		String image = CodeUtil.getInstance().getCode();
		// Types an image code that cannot match, the same way as the wrong SMS code.
		edit(R.id.local_code_edt).setText(image.equals("0000") ? "1111" : "0000");
		assertEquals("验证码输入不正确", submit(sms));
		assertNull(Constants.driver);
		// CodeUtil holds the image code on show, so its current value is the right answer.
		edit(R.id.local_code_edt).setText(CodeUtil.getInstance().getCode());
		assertEquals("登录成功", submit(sms));
	}

	@Test
	public void agreementLinkOpensTheBrowser() {
		openLogin();
		tap(R.id.protocol_txt);
		Intent next = Device.nextStartedActivity(1000);
		assertEquals(MyBrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("软件许可服务协议", next.getStringExtra("htmltitle"));
		assertEquals("-2", next.getStringExtra("linktype"));
		Activity browser = Device.launch(next);
		// For link type -2 the browser loads protocol/1 under the server URL.
		assertEquals(System.getProperty("logistics.server.url") + "protocol/1",
				shadowOf((WebView) browser.findViewById(R.id.my_browser)).getLastLoadedUrl());
	}
}
