// Stand-in for AMap's navigation view listener (com.amap.api.navi.AMapNaviViewListener), with the
// methods the app implements.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onLockMap(boolean isLock);

    void onNaviCancel();

    void onNaviMapMode(int mode);

    void onNaviSetting();

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();
}
