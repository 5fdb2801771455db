/*
 * Shows the navigation view and starts GPS navigation on the route already held by the shared
 * AMapNavi instance, listening to events from both the view and the navigator. The map view gets
 * create, resume, pause and destroy in step with the activity. Back and cancel both go through
 * exitNavi, which stops navigation and voice before finishing; arrival only finishes. If startNavi
 * returns false, a toast is shown and the activity finishes at once.
 */
package com.sylero.logistics.driver.map;

import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.dorvabex.lib.annotation.view.ViewInject;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.base.BaseActivity;

/**
 * 导航界面：沿订单详情里已算好的路线导航，并语音播报；到达目的地即关闭，取消或返回即停止导航并关闭。
 */
public class NavigationActivity extends BaseActivity implements AMapNaviViewListener, AMapNaviListener {

	@ViewInject(id = R.id.navi_view)
	private AMapNaviView mAMapNaviView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		// The view must get onCreate with the saved state before it is used; its resume, pause and
		// destroy calls below follow the same pairing.
		mAMapNaviView.onCreate(savedInstanceState);
		mAMapNaviView.setAMapNaviViewListener(this);
		// Registers this activity on the singleton; onDestroy removes it again so a finished
		// activity is not called back.
		AMapNavi.getInstance(this).setAMapNaviListener(this);
		// Only sets the speaking flag; text is actually spoken only once TTSController.init has
		// run and the engine reports success.
		TTSController.getInstance(this).startSpeaking();
		// 路线由订单详情页计算（AMapNavi 单例中保存）
		if (!AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode)) {
			showToast("暂无导航路线");
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAMapNaviView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAMapNaviView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the listener registration in onCreate.
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
		mAMapNaviView.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back does more than close the screen: it also stops navigation and voice, as cancel
		// does.
		exitNavi();
	}

	/**
	 * 停止导航和语音，关闭界面
	 */
	private void exitNavi() {
		AMapNavi.getInstance(this).stopNavi();
		TTSController.getInstance(this).stopSpeaking();
		finish();
	}

	@Override
	public void onNaviCancel() {
		exitNavi();
	}

	/**
	 * This and the other empty callbacks are required by the two listener interfaces and are left
	 * empty on purpose.
	 */
	@Override
	public void onLockMap(boolean isLock) {
	}

	@Override
	public void onNaviMapMode(int mode) {
	}

	@Override
	public void onNaviSetting() {
	}

	@Override
	public void onNaviTurnClick() {
	}

	@Override
	public void onNextRoadClick() {
	}

	@Override
	public void onScanViewButtonClick() {
	}

	@Override
	public void onArriveDestination() {
		// 到达目的地：导航已结束，关闭界面（到达的播报不打断）
		finish();
	}

	@Override
	public void onArrivedWayPoint(int wayID) {
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onGetNavigationText(int type, String text) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}
}
