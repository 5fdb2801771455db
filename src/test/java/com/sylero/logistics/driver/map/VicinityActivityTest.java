/*
 * Opens the goods list with SupplyOfGoodsActivityTest.openGoods and taps the nearby image. It
 * checks that the vicinity map shows one marker for the own position plus one for each listed
 * supply, and that tapping a supply's marker opens that order's details. PlaceGeocoder is
 * installed as a shadow, and each child of the map view carries its Marker as its tag.
 */
package com.sylero.logistics.driver.map;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.amap.api.maps.model.Marker;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.Steps;
import com.sylero.logistics.driver.activity.SupplyOfGoodsActivityTest;

import host.Device;
import host.PlaceGeocoder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class VicinityActivityTest {

	@Before
	public void setUp() {
		Steps.reset();
	}

	@Test
	public void theListedSuppliesAreMarkersAndAMarkerOpensItsDetails() {
		Activity goods = SupplyOfGoodsActivityTest.openGoods("13800000002");
		goods.findViewById(R.id.top_right_img).performClick();
		Intent nearby = Device.nextStartedActivity(1000);
		// The nearby screen receives the ten listed supplies as a serialized list extra.
		assertEquals(10, ((List<?>) nearby.getSerializableExtra("goodsList")).size());

		ViewGroup map = (ViewGroup) Device.launch(nearby).findViewById(R.id.vicinity_map_view);
		// 11 children are 1 for the own position plus 10 supplies.
		assertEquals(11, map.getChildCount()); // the own position and each supply's pickup
		assertEquals("我的位置", ((Marker) map.getChildAt(0).getTag()).getTitle());
		// Child 0 is the own position, so child 2 is the second supply, order 102, with its pickup
		// at latitude 31.2304.
		Marker second = (Marker) map.getChildAt(2).getTag();
		assertEquals("上海市 上海市 - 江苏省 南京市", second.getTitle());
		assertEquals(31.2304, second.getPosition().latitude, 1e-6);

		map.getChildAt(2).performClick();
		Intent details = Device.nextStartedActivity(1000);
		// The short class name is relative to the app package, hence the leading dot.
		assertEquals(".activity.OrderDetailsActivity", details.getComponent().getShortClassName());
		assertEquals("102", details.getStringExtra("orderId"));
	}
}
