/*
 * Checks the cargo-insurance list and its detail screen against the test server. The list loads
 * ten rows, and a row's detail shows the product name, loads a page fetched from the server, and
 * either dials the product's number or toasts when it has none. A swipe then loads a further page,
 * which adds two rows.
 */
package com.sylero.logistics.driver.activity;

import static com.sylero.logistics.driver.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.Steps;
import com.sylero.logistics.driver.bean.Insurance;

import host.Device;
import host.PlaceGeocoder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class CargoInsuranceActivityTest {

	@Before
	public void setUp() {
		reset();
	}

	/** Taps the row (null when it is out of view: the tap still reaches the list's listener). */
	static Activity open(ListView lv, int position) {
		// Row views exist only for visible positions, so the child index is the position minus the
		// first visible one; the screen the tap starts must appear within 1000 ms.
		lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, position);
		return Device.launch(Device.nextStartedActivity(1000));
	}

	@Test
	public void productsByPagesOpenTheirPageAndContact() throws Exception {
		Activity list = Steps.open(home(), R.id.main_driver_insurance_lly);
		ListView lv = (ListView) list.findViewById(R.id.list_view);
		untilRows(lv, 10);
		Activity detail = open(lv, 0);
		assertEquals("安心货运险", text(detail, R.id.insurance_name_txt));
		String url = shadowOf((WebView) detail.findViewById(R.id.my_browser)).getLastLoadedUrl();
		InputStream in = new URL(url).openStream();
		// The \A delimiter makes Scanner return the whole stream as a single token.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(page, page.contains("<h3>安心货运险</h3><p>保障范围")); // the server took the page's signature
		detail.findViewById(R.id.contact_customer_lly).performClick();
		assertEquals("tel:13900000021", lastStarted().getData().toString());

		detail = open(lv, 2); // 冷链货物险 has no number
		detail.findViewById(R.id.contact_customer_lly).performClick();
		assertEquals("暂无客服联系电话！", ShadowToast.getTextOfLatestToast());
		// When the product has no number, no dial intent is started at all.
		assertEquals(null, lastStarted());

		// The swipe must bring the adapter from 10 to 12 rows; index 11 is then the last row, and
		// its product id is 12.
		swipe(lv, 1);
		untilRows(lv, 12);
		assertEquals("城际专线险", ((Insurance) lv.getAdapter().getItem(11)).getName());
		assertEquals(12, ((Insurance) open(lv, 11).getIntent().getSerializableExtra("CARGO_INSURANCE")).getId().intValue());
	}
}
