/*
 * Covers application start-up and the splash route. setUp() starts the device's server and clears
 * Constants.driver instead of using the shared reset step. routeFromSplash() launches
 * StartActivity and returns the short class name of the next screen it starts, waiting with a 4000
 * limit. The tests check the push client id and crash log produced at start-up, guide-then-home on
 * successive launches, a recreated guide keeping its first page, and a stored login restoring the
 * driver.
 */
package com.sylero.logistics.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvabex.lib.utils.EncryptionUtils;
import com.dorvabex.lib.utils.ObjectSave;
import com.google.gson.Gson;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.SPUtils;

import host.Device;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Before
	public void setUp() {
		Device.startServer();
		Constants.driver = null;
	}

	private String routeFromSplash() {
		Device.launch(StartActivity.class);
		Intent next = Device.nextStartedActivity(4000);
		return next.getComponent().getShortClassName();
	}

	@Test
	public void appStartInstallsCrashHandlerAndGetsThePushClientId() throws Exception {
		// Idling the main looper lets start-up work that was posted to it run before the push id
		// is compared with the stored clientid preference.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Device.app().getSharedPreferences("igexin_push", 0).getString("clientid", null),
				Constants.PUSH_CLIENT_ID);
		assertNotNull(Constants.PUSH_CLIENT_ID);
		// An uncaught exception on a new thread reaches the installed default handler, which must
		// leave a file under files/crash holding the message. join() waits for that thread, on
		// which the handler runs, before the directory is read.
		Thread crash = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("crash-test");
			}
		});
		crash.start();
		crash.join();
		File[] logs = new File(Device.app().getFilesDir(), "crash").listFiles();
		assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("crash-test"));
	}

	@Test
	public void guideOnFirstLaunchThenHome() {
		// The first splash run goes to the guide and the second to home, so the first run records
		// that the guide was shown. With no stored login, the driver stays null.
		assertEquals(".activity.GuideActivity", routeFromSplash());
		assertEquals(".activity.DriverMainActivity", routeFromSplash());
		assertNull(Constants.driver);
	}

	@Test
	public void guideMadeAnewKeepsItsPage() {
		ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
		guide.recreate(); // its state saved (the app left for the background) and the pages made anew from it
		// The first page is found by the tag FragmentPagerAdapter gives its fragments
		// (android:switcher:, pager id, position). After recreation it must still show the first
		// guide image.
		ViewGroup first = (ViewGroup) guide.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.guide_pager + ":0").getView();
		ImageView page = (ImageView) first.getChildAt(0);
		assertEquals(R.drawable.guide_page_1, shadowOf(page.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void savedLoginRestoresTheDriver() {
		// The driver is saved under the MD5 of the phone number, with the login flag and the
		// stored phone set beside it. After the splash run, the static driver carries that phone.
		Driver saved = new Gson().fromJson("{\"phoneNumber\":\"13800000002\"}", Driver.class);
		ObjectSave.saveObject(Device.app(), saved, EncryptionUtils.getMD5("13800000002"));
		SPUtils.put(Device.app(), "sp_key_login_flag", true);
		SPUtils.put(Device.app(), "sp_key_phone_num", "13800000002");

		routeFromSplash();
		assertEquals("13800000002", Constants.driver.getPhoneNumber());
	}
}
