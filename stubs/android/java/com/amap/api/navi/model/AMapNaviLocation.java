// Stand-in for AMap navigation's position report (com.amap.api.navi.model.AMapNaviLocation).
package com.amap.api.navi.model;

public class AMapNaviLocation {

    private NaviLatLng coord;

    public AMapNaviLocation(NaviLatLng coord) {
        this.coord = coord;
    }

    public NaviLatLng getCoord() {
        return coord;
    }
}
