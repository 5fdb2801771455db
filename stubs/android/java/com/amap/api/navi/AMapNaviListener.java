// Stand-in for AMap navigation's listener (com.amap.api.navi.AMapNaviListener), with the methods
// the app implements.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

public interface AMapNaviListener {
    void onArriveDestination();

    void onArrivedWayPoint(int wayID);

    void onCalculateRouteFailure(int errorInfo);

    void onCalculateRouteSuccess();

    void onEndEmulatorNavi();

    void onGetNavigationText(int type, String text);

    void onGpsOpenStatus(boolean enabled);

    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onLocationChange(AMapNaviLocation location);

    void onNaviInfoUpdate(NaviInfo naviInfo);

    void onNaviInfoUpdated(AMapNaviInfo naviInfo);

    void onReCalculateRouteForTrafficJam();

    void onReCalculateRouteForYaw();

    void onStartNavi(int type);

    void onTrafficStatusUpdate();
}
