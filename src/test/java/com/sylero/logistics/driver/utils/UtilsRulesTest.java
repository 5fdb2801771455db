package com.sylero.logistics.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sylero.logistics.driver.bean.LocationInfo;
import com.sylero.logistics.driver.bean.MapDataOperationBackBean;
import com.sylero.logistics.driver.constant.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** SPUtils' type dispatch, MapUtils' distances and the cloud record's create/update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsRulesTest {

	@After
	public void tearDown() {
		Constants.currentLocationInfo = null;
	}

	@Test
	public void spUtilsDispatchesOnType() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertNull(SPUtils.get(ctx, "name", null));
		SPUtils.put(ctx, "name", "13800000001");
		assertEquals("13800000001", SPUtils.get(ctx, "name", null));
		SPUtils.put(ctx, "name", null);
		assertFalse(SPUtils.contains(ctx, "name"));
		assertEquals(-1L, SPUtils.get(ctx, "time", -1L));
		SPUtils.put(ctx, "time", 5L);
		assertEquals(5L, (long) (Long) SPUtils.get(ctx, "time", -1L));
		SPUtils.put(ctx, "flag", true);
		assertEquals(Boolean.TRUE, SPUtils.get(ctx, "flag", false));
	}

	@Test
	public void distances() {
		assertEquals("", MapUtils.getDistance("116.0,40.0"));
		here(116.0, 39.0);
		assertEquals("111.19", MapUtils.getDistance("116.0,40.0"));
		assertEquals("", MapUtils.getDistance("116.0"));
		assertEquals("", MapUtils.getDistance("a,b"));
		assertEquals(111195, MapUtils.getDoubleDistance(116.0, 39.0, 116.0, 40.0), 1);
	}

	@Test
	public void cloudRecordIsUpdatedAndRecreatedWhenGone() throws Exception {
		StubServer server = StubServer.start(0);
		try {
			System.setProperty("logistics.amap.url", server.getAmapUrl());
			Context ctx = RuntimeEnvironment.getApplication();
			here(121.47, 31.23);
			String id = upsert(ctx);
			assertNotNull(id);
			assertEquals(id, upsert(ctx));
			SPUtils.put(ctx, "sp_key_map_id_9", "gone");
			String again = upsert(ctx);
			assertNotNull(again);
			assertNotEquals("gone", again);
		} finally {
			System.clearProperty("logistics.amap.url");
			server.stop();
		}
	}

	private static void here(double lng, double lat) {
		LocationInfo info = new LocationInfo();
		info.setLongitude(lng);
		info.setLatitude(lat);
		Constants.currentLocationInfo = info;
	}

	/** runs addOrUpdateMapTruckInfo and returns the record id, or null on faild() */
	private static String upsert(Context ctx) throws InterruptedException {
		final String[] result = new String[1];
		final boolean[] done = new boolean[1];
		MapDataOperationUtil.addOrUpdateMapTruckInfo(ctx, "沪A99999", 1, "9",
				new MapDataOperationUtil.IMapDataOperationListener() {
					@Override
					public void success(MapDataOperationBackBean backBean) {
						result[0] = backBean.getMapID();
						done[0] = true;
					}

					@Override
					public void faild() {
						done[0] = true;
					}
				});
		long end = System.currentTimeMillis() + 10000;
		while (!done[0] && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return result[0];
	}
}
