// Stand-in for AMap navigation's info model (com.amap.api.navi.model.AMapNaviInfo): only the
// type of AMapNaviListener.onNaviInfoUpdated; this stand-in never reports one.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
