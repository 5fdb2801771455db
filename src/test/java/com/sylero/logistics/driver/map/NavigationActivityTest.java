package com.sylero.logistics.driver.map;

import static com.sylero.logistics.driver.fragment.OrderSteps.login;
import static com.sylero.logistics.driver.fragment.OrderSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.activity.DriverMainActivity;
import com.sylero.logistics.driver.activity.OrderDetailsActivity;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.fragment.OrderSteps;
import com.sylero.logistics.driver.service.LocationService;

import host.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NavigationActivityTest {

	@Before
	public void setUp() throws Exception {
		OrderSteps.reset();
		// the singletons outlive a test: a fresh speech engine and navigator for this one
		for (Class<?> c : new Class<?>[] { TTSController.class, AMapNavi.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	private static String spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	private static Button exitButton(View view) {
		if (view instanceof Button) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button b = exitButton(((ViewGroup) view).getChildAt(i));
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/** In transit: route from here (about 1 km before 杭州 西湖区 文三路90号) to the delivery address, spoken, ended on arrival or cancel. */
	@Test
	public void routeFromHereSpokenEndsOnArrivalOrCancel() {
		login("13800000002");
		Device.setLocation(30.2800, 120.1400);
		Device.launch(DriverMainActivity.class); // starts the location service
		Robolectric.buildService(LocationService.class, shadowOf(Device.app()).getNextStartedService()).create();
		assertTrue(until(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.currentLocationInfo != null;
			}
		}));

		Intent intent = new Intent(Device.app(), OrderDetailsActivity.class);
		intent.putExtra("orderId", "142");
		intent.putExtra("ORDER_TYPE", 2);
		final Activity details = Device.launch(intent);
		assertTrue(until(new Callable<Boolean>() {
			public Boolean call() {
				return "确认到达".equals(((TextView) details.findViewById(R.id.left_button_txt)).getText().toString());
			}
		}));
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(0);

		shadowOf(Device.app()).clearNextStartedActivities();
		details.findViewById(R.id.top_right_img).performClick();
		Intent navi = Device.nextStartedActivity(1000);
		assertEquals(NavigationActivity.class.getName(), navi.getComponent().getClassName());
		Activity arriving = Device.launch(navi);
		assertEquals("开始导航，全程约1.0公里", spoken());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertEquals("到达目的地，本次导航结束", spoken());
		assertTrue(arriving.isFinishing());

		Activity cancelled = Device.launch(navi);
		exitButton(cancelled.findViewById(R.id.navi_view)).performClick();
		assertTrue(cancelled.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertEquals("开始导航，全程约1.0公里", spoken()); // stopped: no more texts
	}
}
