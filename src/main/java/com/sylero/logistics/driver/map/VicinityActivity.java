/*
 * Reads a goods list from the intent extra "goodsList" and places one marker per goods item at its
 * pickup coordinate. It adds one more marker for the current location when a location is known,
 * and records which goods item each goods marker stands for. A tap looks the marker up in that
 * record and opens OrderDetailsActivity. The location marker has no entry, so its tap is left to
 * the map. The map view gets every lifecycle call in step with the activity.
 */
package com.sylero.logistics.driver.map;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.utils.StringUtils;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.activity.OrderDetailsActivity;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.GoodsSupplyBean;
import com.sylero.logistics.driver.bean.OrderAddressBean;
import com.sylero.logistics.driver.constant.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周边货源：在地图上以取货地址标出货源列表中的每条货源，点标记进入订单详情。
 */
public class VicinityActivity extends BaseActivity {

	@ViewInject(id = R.id.top_view_custom)
	private TopView topView;
	@ViewInject(id = R.id.vicinity_map_view)
	private MapView mapView;

	private AMap aMap;
	// 标记对应的货源
	private Map<Marker, GoodsSupplyBean> markerGoods = new HashMap<Marker, GoodsSupplyBean>();

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vicinity);
		initTopView();
		// The map view must be created before getMap is called on it.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				GoodsSupplyBean goods = markerGoods.get(marker);
				if (goods == null) {
					// Returning false leaves the tap to the map's default marker handling; this is
					// the path taken for the current-location marker.
					return false;
				}
				// 与货源列表点击一致
				Intent mIntent = new Intent(VicinityActivity.this, OrderDetailsActivity.class);
				mIntent.putExtra("orderId", goods.getId());
				mIntent.putExtra("hasQuote", true);
				mIntent.putExtra("orederType", 1);
				startActivity(mIntent);
				// Consumes the tap so the map's default marker handling does not also run.
				return true;
			}
		});
		// The cast is unchecked, hence the suppression. A missing extra passes null, and then only
		// the current-location marker is drawn.
		addMarkers((List<GoodsSupplyBean>) getIntent().getSerializableExtra("goodsList"));
	}

	private void initTopView() {
		topView.setShowFlag(2);
		topView.setTextStr("周边货源");
		topView.setLeftImg(R.drawable.lg_return_arrive_style);
		topView.setCallBack(new TopView.TopCallBack() {

			@Override
			public void onRightTxtClick() {
			}

			@Override
			public void onRightImgClick() {
			}

			@Override
			public void onLeftTxtClick() {
			}

			@Override
			public void onLeftImgClik() {
				finish();
			}
		});
	}

	/**
	 * 当前位置和每条货源的取货地址
	 */
	private void addMarkers(List<GoodsSupplyBean> goodsList) {
		// Skipped until a location has been recorded.
		if (Constants.currentLocationInfo != null) {
			aMap.addMarker(new MarkerOptions().position(new LatLng(
					Constants.currentLocationInfo.getLatitude(),
					Constants.currentLocationInfo.getLongitude())).title("我的位置"));
		}
		if (goodsList == null) {
			return;
		}
		// Goods items with a null address list are skipped and get no marker.
		for (GoodsSupplyBean goods : goodsList) {
			List<OrderAddressBean> addressList = goods.getOrderAddresses();
			if (addressList == null) {
				continue;
			}
			String startStr = "";
			String endStr = "";
			LatLng point = null;
			// If several entries share a business type, the last one sets both the text and, for
			// pickup, the marker position.
			for (OrderAddressBean address : addressList) {
				if ("1".equals(address.getBusinessType())) {// 取货地址
					startStr = address.getProvince() + " " + address.getCity();
					point = getPoint(address.getCoordinate());
				} else if ("2".equals(address.getBusinessType())) {// 送货地址
					endStr = address.getProvince() + " " + address.getCity();
				}
			}
			// Goods with no usable pickup coordinate get no marker, so the map has no way to reach
			// them.
			if (point != null) {
				// The title is the pickup "province city", then " - ", then the delivery "province
				// city". With no delivery entry the title ends in " - ", and a null province or
				// city appears as "null".
				Marker marker = aMap.addMarker(new MarkerOptions().position(point)
						.title(startStr + " - " + endStr));
				markerGoods.put(marker, goods);
			}
		}
	}

	/**
	 * "经度,纬度" 转为坐标；格式不对时返回 null
	 */
	private LatLng getPoint(String coordinate) {
		if (StringUtils.isNotEmpty(coordinate) && coordinate.contains(",")) {
			String[] pointArr = coordinate.split(",");
			// Parts after the second are ignored, so "113.9,22.5,0" still yields a point.
			if (pointArr.length >= 2) {
				// Index 1 is latitude and index 0 is longitude: "113.9,22.5" becomes LatLng(22.5,
				// 113.9). A part that is not a number makes parseDouble throw
				// NumberFormatException.
				return new LatLng(Double.parseDouble(pointArr[1]), Double.parseDouble(pointArr[0]));
			}
		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view needs the activity's resume, pause and destroy calls to draw the map and
		// release it.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
