/*
 * Tests how a help request reaches the driver of 13800000001 and how the answer goes back. The
 * request is sent through HttpTask as if from 13800000002's phone, and Device.deliverPushes hands
 * the queued push to the app. With the app in front the receive screen opens at once; in the
 * background or with no task, notification 999 is posted and its content intent opens the screen.
 * Rejecting or accepting finishes the screen with a toast, pushes a reply carrying responseFlag 0
 * or 1, and updates the driver's help state.
 */
package com.sylero.logistics.driver.activity;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.HttpTask;

import host.Device;

/** Send-help answer: push type 4 opens ByCarReceiveActivity; the answer goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class ByCarReceiveActivityTest {

	@Before
	public void setUp() {
		reset();
	}

	/** 13800000002 asks this phone's driver from their own phone. */
	private static void askedFromAnotherPhone() {
		Reply<BaseResponseDto<String>> sent = new Reply<BaseResponseDto<String>>();
		// Sent to 13800000001; the three place names come back joined as one address on the screen
		// and in the notification.
		HttpTask.sendHelpRequest(Device.app(), "2", "13800000001", "2", "上海市", "上海市", "黄浦区", sent);
		assertEquals(1, sent.get().getFlag());
	}

	/**
	 * Taps an answer button, waits until the screen finishes, then checks the toast it left.
	 */
	private static void answer(final Activity receive, int button, String toast) {
		receive.findViewById(button).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return receive.isFinishing();
			}
		});
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static String lastPush() {
		List<String[]> pushes = server.getPushes();
		// Element 1 of the latest recorded push is its JSON body.
		return pushes.get(pushes.size() - 1)[1];
	}

	@Test
	public void requestOpensTheScreenInFrontOrFromTheNotification() throws Exception {
		signIn("13800000001");
		askedFromAnotherPhone();
		// Makes the app's own screen the top of the running task list.
		inFront(true);
		// Exactly one push, the request, is handed to the app.
		assertEquals(1, Device.deliverPushes());
		// Waits up to 1000 ms for the start the push asks for and launches that screen.
		Activity receive = Device.launch(Device.nextStartedActivity(1000));
		assertEquals("13800000002", text(receive, R.id.send_user_id));
		assertEquals("上海市上海市黄浦区", text(receive, R.id.send_user_address));
		answer(receive, R.id.reject_request_lly, "您已拒绝帮送！");
		// Rejecting pushes responseFlag 0 back and leaves the driver with no help driver.
		assertTrue(lastPush().endsWith("\"sendPhoneNumber\":\"13800000001\",\"responseFlag\":\"0\"}}"));
		assertFalse(Constants.driver.hasHelpDriver());

		askedFromAnotherPhone();
		// Now a launcher is on top, so the same request must not start a screen.
		inFront(false);
		assertEquals(1, Device.deliverPushes());
		// No screen start at all: the request is only notified.
		assertNull(shadowOf(Device.app()).getNextStartedActivity());
		NotificationManager nm = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(999);
		assertEquals("来自13800000002的用户在上海市上海市黄浦区的向您发送帮送请求", notification.tickerText);
		// Sending the content intent starts the receive screen as a tap on the notification would.
		notification.contentIntent.send();
		Intent opened = Device.nextStartedActivity(1000);
		receive = Device.launch(opened);
		answer(receive, R.id.allow_request_lly, "您已同意帮送！");
		assertTrue(lastPush().endsWith("\"responseFlag\":\"1\"}}"));
		// Accepting marks the driver as driving a help truck and takes the owner's plate from the
		// server.
		assertTrue(Constants.driver.isSendHelpTruck());
		assertEquals("沪B67890", Constants.driver.getOwnerlicensePlate());
	}

	/** The process was started for the push alone: the app has no task, and the request comes as the notification. */
	@Test
	public void requestWithNoTaskOfTheAppIsNotified() {
		signIn("13800000001");
		askedFromAnotherPhone();
		ActivityManager am = (ActivityManager) Device.app().getSystemService(Context.ACTIVITY_SERVICE);
		// An empty task list stands for a process started only for the push.
		shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		assertEquals(1, Device.deliverPushes());
		NotificationManager nm = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("来自13800000002的用户在上海市上海市黄浦区的向您发送帮送请求", shadowOf(nm).getNotification(999).tickerText);
	}
}
