// Stand-in for AMap navigation's progress report (com.amap.api.navi.model.NaviInfo): what is
// left of the route.
package com.amap.api.navi.model;

public class NaviInfo {

    private int pathRetainDistance;
    private int pathRetainTime;

    public NaviInfo(int pathRetainDistance, int pathRetainTime) {
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
    }

    /** Metres left to the destination. */
    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    /** Seconds left to the destination. */
    public int getPathRetainTime() {
        return pathRetainTime;
    }
}
