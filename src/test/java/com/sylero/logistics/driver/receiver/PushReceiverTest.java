/*
 * Drives server push messages into the app under Robolectric. The cases are a helper driver giving
 * back the truck, verification results, a login on another phone, a blacklist, the push tone, and
 * a truck verification that unlocks help. Each test signs in and triggers the event on the server,
 * either through HttpTask calls made as another user or through server helpers. It then calls
 * Device.deliverPushes, expecting a count of 1, and checks toasts, Constants.driver, stored flags,
 * broadcasts and started activities.
 */
package com.sylero.logistics.driver.receiver;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.activity.DriverMainActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.HttpTask;
import com.sylero.logistics.driver.utils.SPUtils;

import host.Device;

/** The other push messages as the server sends them, and the push tone. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

	@Before
	public void setUp() {
		reset();
	}

	private static String lastBroadcast() {
		List<Intent> sent = shadowOf(Device.app()).getBroadcastIntents();
		// Returns the action of the most recent broadcast; with no broadcast sent, get(-1) throws.
		return sent.get(sent.size() - 1).getAction();
	}

	@Test
	public void truckGivenBackAndVerificationResultUpdateTheDriver() {
		signIn("13800000003");
		assertTrue(Constants.driver.hasHelpDriver());
		// on the helper's phone: the order arrives, then the truck goes back
		Reply<BaseResponseDto<String>> arrived = new Reply<BaseResponseDto<String>>();
		// Acting as the helper, the test marks order 151 arrived (state 5) and then gives the
		// truck back through helper id 4.
		HttpTask.changeOrderState(Device.app(), "151", "5", arrived);
		arrived.get();
		Reply<BaseResponseDto<Driver>> relieved = new Reply<BaseResponseDto<Driver>>();
		HttpTask.getSendHelpRelieve(Device.app(), "4", "2", relieved);
		assertEquals(1, relieved.get().getFlag());

		assertEquals(1, Device.deliverPushes());
		assertEquals("13800000004归还了您的车辆！", ShadowToast.getTextOfLatestToast());
		// The help-driver link is dropped asynchronously after the toast, so the test waits for
		// it.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return !Constants.driver.hasHelpDriver();
			}
		});

		// These verify values lead to verification flag 3, the myInfo broadcast and the reason as
		// a toast; the second call sets the owner-truck flag to 1 and broadcasts mycar.
		server.verify("3", "2", "2", "身份证照片不清晰，请重新上传");
		assertEquals(1, Device.deliverPushes());
		assertEquals(3, Constants.driver.getVerificationFlag());
		assertEquals("com.sylero.logistics.driver.myInfo", lastBroadcast());
		assertEquals("身份证照片不清晰，请重新上传", ShadowToast.getTextOfLatestToast());
		server.verify("3", "3", "1", "车辆认证通过");
		assertEquals(1, Device.deliverPushes());
		assertEquals(1, Constants.driver.getOwnerTruckVerificationFlag());
		assertEquals("com.sylero.logistics.driver.mycar", lastBroadcast());
	}

	@Test
	public void loggedInElsewhereOrBlacklistedGoesBackToLogin() {
		signIn("13800000002");
		// The login flag is set to true first so that the push can be seen clearing it.
		SPUtils.put(Device.app(), "sp_key_login_flag", true);
		// the same driver logs in on another phone
		Reply<BaseResponseDto<String>> code = new Reply<BaseResponseDto<String>>();
		HttpTask.getPhoneCode(Device.app(), "13800000002", code);
		code.get();
		Reply<BaseResponseDto<Driver>> other = new Reply<BaseResponseDto<Driver>>();
		// Logging in again with the SMS code just sent, under a different device id, makes the
		// server push the forced-logout message.
		HttpTask.login(Device.app(), "13800000002", server.lastSmsCode("13800000002"), "another-phone", other);
		assertEquals(1, other.get().getFlag());
		assertEquals(1, Device.deliverPushes());
		assertEquals("您的帐号已在另一台设备上登录，您将被强制下线", ShadowToast.getTextOfLatestToast());
		assertNull(Constants.driver);
		// The default of true means a removed key would fail this check as surely as a kept true.
		assertFalse((Boolean) SPUtils.get(Device.app(), "sp_key_login_flag", true));
		assertEquals(".activity.LoginActivity", Device.nextStartedActivity(1000).getComponent().getShortClassName());

		signIn("13800000001");
		// Blacklisting driver 1 pushes a message that also signs out and opens login, with the
		// server's text as the toast.
		server.blacklist("1", "您的帐号已被限制登录");
		assertEquals(1, Device.deliverPushes());
		assertEquals("您的帐号已被限制登录", ShadowToast.getTextOfLatestToast());
		assertNull(Constants.driver);
		assertEquals(".activity.LoginActivity", Device.nextStartedActivity(1000).getComponent().getShortClassName());
	}

	@Test
	public void toneSoundsUnlessSwitchedOff() {
		final List<MediaPlayer> tones = new ArrayList<MediaPlayer>();
		// Each MediaPlayer the app creates is recorded, so the number of tones equals the list's
		// size.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				tones.add(player);
			}
		});
		signIn("13800000001");
		server.verify("1", "3", "1", "车辆认证通过");
		assertEquals(1, Device.deliverPushes());
		assertEquals(1, tones.size());
		assertTrue(tones.get(0).isPlaying());

		// With the tone switched off, the push is still delivered, but no new player is created.
		SPUtils.put(Device.app(), "sp_key_close_tone", true);
		server.verify("1", "3", "1", "车辆认证通过");
		assertEquals(1, Device.deliverPushes()); // arrived, without a tone
		assertEquals(1, tones.size());
	}

	@Test
	public void truckPassedByHqOpensHelpWithoutRestart() {
		signIn("13800000001"); // an owner whose truck waits for verification
		Activity home = Device.launch(DriverMainActivity.class);
		// Before verification, help is refused with a toast; after the push, the same home screen
		// opens ContactHQActivity without being restarted.
		home.findViewById(R.id.main_help_lly).performClick();
		assertEquals("您还没有车或者车辆还未通过认证，不能使用求助功能！", ShadowToast.getTextOfLatestToast());
		server.verify("1", "3", "1", "车辆认证通过");
		assertEquals(1, Device.deliverPushes());
		home.findViewById(R.id.main_help_lly).performClick();
		assertEquals(".activity.ContactHQActivity", Device.nextStartedActivity(1000).getComponent().getShortClassName());
	}
}
