/*
 * Keeps one cloud map record per truck in step with the current fix. The record id is kept in
 * SPUtils under a key ending with truckId. With no stored id a create request is posted; with one,
 * an update is posted, and an update the server refuses falls back to create. A successful create
 * stores the returned _id, so later calls update that record. Both requests are posted through
 * VolleyHelper to HttpConstant.amapBase with a form built by buildParams, and their outcome
 * reaches the listener, which must not be null.
 */
package com.sylero.logistics.driver.utils;

import android.content.Context;

import com.dorvabex.lib.utils.StringUtils;
import com.google.gson.Gson;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.net.volley.toolbox.VolleyHelper;
import com.sylero.logistics.driver.bean.MapDataOperationBackBean;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.constant.HttpConstant;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 高德云图中车辆记录的新建/更新（与 HttpTask.findMapId 检索的是同一张表）。
 * 记录 id 按车辆存在 SPUtils 里：已有 id 时更新，没有或更新失败时新建。
 */
public class MapDataOperationUtil {

	private static final String TABLE_ID = "YOUR_AMAP_TABLE_ID";
	private static final String KEY = "YOUR_AMAP_KEY";
	/** 云图记录类型：车辆（仓库为 2） */
	private static final String CLOUD_TYPE_TRUCK = "1";
	private static final String SP_KEY_MAP_ID = "sp_key_map_id_";

	public interface IMapDataOperationListener {
		void success(MapDataOperationBackBean backBean);

		void faild();
	}

	/** 云图 datamanage 接口的应答 */
	private static class CloudBack {
		/**
		 * A status of 1 means the call succeeded; any other value counts as failure, or for an
		 * update as a missing record.
		 */
		int status;
		String _id;
	}

	/**
	 * 新建或更新车辆在云图中的记录（位置取 Constants.currentLocationInfo），成功时回调记录 id。
	 */
	public static void addOrUpdateMapTruckInfo(final Context context, final String licensePlate, final int status,
			final String truckId, final IMapDataOperationListener listener) {
		// buildParams reads the current fix, so without one the call fails before any request is
		// sent.
		if (Constants.currentLocationInfo == null) {
			listener.faild();
			return;
		}
		// The empty default means this truck has no stored record yet.
		final String mapId = (String) SPUtils.get(context, SP_KEY_MAP_ID + truckId, "");
		if (StringUtils.isEmpty(mapId)) {
			create(context, licensePlate, status, truckId, listener);
			return;
		}
		post(context, "datamanage/data/update", buildParams(licensePlate, status, truckId, mapId),
				new SimpleResponseLister<CloudBack>() {
					@Override
					public void onSuccussResponse(CloudBack back) {
						// A null body or any other status leads to a create; an HTTP error only
						// reports failure and does not create.
						if (back != null && back.status == 1) {
							listener.success(backBean(mapId));
						} else {
							// 记录已不在表中：重新建
							create(context, licensePlate, status, truckId, listener);
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						listener.faild();
					}
				});
	}

	private static void create(final Context context, String licensePlate, int status, final String truckId,
			final IMapDataOperationListener listener) {
		post(context, "datamanage/data/create", buildParams(licensePlate, status, truckId, null),
				new SimpleResponseLister<CloudBack>() {
					@Override
					public void onSuccussResponse(CloudBack back) {
						// Without an _id there is nothing to store for later updates, so this
						// counts as failure even when status is 1.
						if (back != null && back.status == 1 && StringUtils.isNotEmpty(back._id)) {
							SPUtils.put(context, SP_KEY_MAP_ID + truckId, back._id);
							listener.success(backBean(back._id));
						} else {
							listener.faild();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						listener.faild();
					}
				});
	}

	private static Map<String, String> buildParams(String licensePlate, int status, String truckId, String mapId) {
		Map<String, String> data = new LinkedHashMap<String, String>();
		// _id is sent only for updates; create passes null and lets the server assign one.
		if (mapId != null) {
			data.put("_id", mapId);
		}
		data.put("_name", licensePlate);
		// Longitude comes first, for example "121.4737,31.2304".
		data.put("_location", Constants.currentLocationInfo.getLongitude() + ","
				+ Constants.currentLocationInfo.getLatitude());
		data.put("truckId", truckId);
		data.put("status", String.valueOf(status));
		data.put("type", CLOUD_TYPE_TRUCK);

		Map<String, String> params = new HashMap<String, String>();
		params.put("key", KEY);
		params.put("tableid", TABLE_ID);
		params.put("loctype", "1");
		// The record fields go as one JSON string in the data parameter, kept in insertion order
		// by the LinkedHashMap.
		params.put("data", new Gson().toJson(data));
		return params;
	}

	private static void post(Context context, String path, Map<String, String> params,
			SimpleResponseLister<CloudBack> listener) {
		VolleyHelper.getInstance(context).postForGson(HttpConstant.amapBase() + path, params, CloudBack.class, null,
				null, listener);
	}

	private static MapDataOperationBackBean backBean(String mapId) {
		MapDataOperationBackBean backBean = new MapDataOperationBackBean();
		backBean.setMapID(mapId);
		return backBean;
	}
}
