/*
 * Seeds a kept cloud record id for truck 9 and then calls
 * MapDataOperationUtil.addOrUpdateMapTruckInfo. It waits for either listener callback, then checks
 * that the id it gets back differs from the seeded one and matches the id now stored under the
 * same key.
 */
package com.sylero.logistics.driver.utils;

import static com.sylero.logistics.driver.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import com.sylero.logistics.driver.bean.LocationInfo;
import com.sylero.logistics.driver.bean.MapDataOperationBackBean;
import com.sylero.logistics.driver.constant.Constants;

import host.Device;

/** The truck's record in the AMap cloud table: a kept record id the table no longer holds is replaced by a new record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsRulesTest {

	@Test
	public void cloudRecordIsRecreatedWhenGone() {
		Device.startServer();
		Constants.currentLocationInfo = new LocationInfo();
		// Seeds the key that the last assert reads back, so the call starts from an id other than
		// the one it must end with.
		SPUtils.put(Device.app(), "sp_key_map_id_9", "gone");
		// A one-slot array lets the anonymous listener hand its outcome out. Null means no
		// callback has come yet.
		final String[] id = new String[1];
		MapDataOperationUtil.addOrUpdateMapTruckInfo(Device.app(), "沪A99999", 1, "9",
				new MapDataOperationUtil.IMapDataOperationListener() {
					@Override
					public void success(MapDataOperationBackBean backBean) {
						id[0] = backBean.getMapID();
					}

					@Override
					public void faild() {
						// A failure writes a marker instead of leaving null, so it ends the wait
						// below rather than stalling it. The asserts then judge the marker.
						id[0] = "failed";
					}
				});
		// Polls until either callback has filled the slot.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return id[0] != null;
			}
		});
		assertNotEquals("gone", id[0]);
		// The returned id must also be the one persisted, replacing the seeded value.
		assertEquals(SPUtils.get(Device.app(), "sp_key_map_id_9", ""), id[0]);
	}
}
