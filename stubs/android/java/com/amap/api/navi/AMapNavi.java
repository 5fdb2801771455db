// Stand-in for AMap's navigation engine (com.amap.api.navi.AMapNavi). A drive route is the
// straight line from the start through the way points to the end; navigation walks it at a steady
// 60 km/h, one step a second on the main thread, and reports through the listeners: position,
// distance and time left, navigation texts, way points and arrival.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMapNavi {

    /** Route strategy: the default (every strategy gives the straight line here). */
    public static final int DrivingDefault = 0;
    /** Navigation mode: follow the driver. */
    public static final int GPSNaviMode = 1;

    private static final int TEXT_TYPE = 1;
    private static final int ERROR_NO_POINTS = 2;
    private static final long STEP_MS = 1000;
    private static final double SPEED_M_S = 60 / 3.6;

    private static AMapNavi instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> mListeners = new ArrayList<AMapNaviListener>();
    private List<NaviLatLng> mRoute;
    /** Metres from the route start to each of its points. */
    private double[] mCumulative;
    private double mWalked;
    private int mNextPoint;
    private boolean mWarned;
    private boolean mNavigating;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /** Adds a listener; a listener already added is kept once. */
    public void setAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        mListeners.remove(listener);
    }

    /** The route's points, start first; empty before a route is calculated. */
    List<NaviLatLng> getRoute() {
        return mRoute == null ? Collections.<NaviLatLng>emptyList() : mRoute;
    }

    /**
     * Takes the last point of from and of to (the freshest when a caller keeps adding) and the way
     * points between them; the result comes through the listeners.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (AMapNaviListener l : listeners()) {
                        l.onCalculateRouteFailure(ERROR_NO_POINTS);
                    }
                }
            });
            return false;
        }
        stopNavi();
        List<NaviLatLng> route = new ArrayList<NaviLatLng>();
        route.add(from.get(from.size() - 1));
        if (wayPoints != null) {
            route.addAll(wayPoints);
        }
        route.add(to.get(to.size() - 1));
        mRoute = route;
        mCumulative = new double[route.size()];
        for (int i = 1; i < route.size(); i++) {
            mCumulative[i] = mCumulative[i - 1] + distance(route.get(i - 1), route.get(i));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners()) {
                    l.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }

    /** Starts walking the calculated route; false when there is none. */
    public boolean startNavi(int naviMode) {
        if (mRoute == null) {
            return false;
        }
        stopNavi();
        mWalked = 0;
        mNextPoint = 1;
        mWarned = false;
        mNavigating = true;
        for (AMapNaviListener l : listeners()) {
            l.onStartNavi(naviMode);
        }
        text("开始导航，全程约" + kilometres(total()) + "公里");
        report(mRoute.get(0));
        mHandler.postDelayed(mStep, STEP_MS);
        return true;
    }

    public void stopNavi() {
        mNavigating = false;
        mHandler.removeCallbacks(mStep);
    }

    private void step() {
        if (!mNavigating) {
            return;
        }
        double total = total();
        mWalked = Math.min(total, mWalked + SPEED_M_S * STEP_MS / 1000);
        // Way points passed in this step (the end is handled as arrival).
        while (mNextPoint < mRoute.size() - 1 && mCumulative[mNextPoint] <= mWalked) {
            final int wayId = mNextPoint - 1;
            mNextPoint++;
            text("已到达途经点");
            for (AMapNaviListener l : listeners()) {
                l.onArrivedWayPoint(wayId);
            }
        }
        report(pointAt(mWalked));
        if (mWalked >= total) {
            mNavigating = false;
            text("到达目的地，本次导航结束");
            for (AMapNaviListener l : listeners()) {
                l.onArriveDestination();
            }
            return;
        }
        if (!mWarned && total - mWalked <= 1000) {
            mWarned = true;
            text("前方1公里到达目的地");
        }
        mHandler.postDelayed(mStep, STEP_MS);
    }

    private void report(NaviLatLng position) {
        double left = total() - mWalked;
        NaviInfo info = new NaviInfo((int) Math.round(left), (int) Math.round(left / SPEED_M_S));
        AMapNaviLocation location = new AMapNaviLocation(position);
        for (AMapNaviListener l : listeners()) {
            l.onLocationChange(location);
            l.onNaviInfoUpdate(info);
        }
    }

    private void text(String text) {
        for (AMapNaviListener l : listeners()) {
            l.onGetNavigationText(TEXT_TYPE, text);
        }
    }

    private List<AMapNaviListener> listeners() {
        return new ArrayList<AMapNaviListener>(mListeners);
    }

    private double total() {
        return mCumulative[mCumulative.length - 1];
    }

    private NaviLatLng pointAt(double walked) {
        for (int i = 1; i < mRoute.size(); i++) {
            if (walked <= mCumulative[i]) {
                double leg = mCumulative[i] - mCumulative[i - 1];
                double f = leg == 0 ? 1 : (walked - mCumulative[i - 1]) / leg;
                NaviLatLng a = mRoute.get(i - 1);
                NaviLatLng b = mRoute.get(i);
                return new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
            }
        }
        return mRoute.get(mRoute.size() - 1);
    }

    private static String kilometres(double metres) {
        return String.valueOf(Math.round(metres / 100) / 10.0);
    }

    /** Great-circle distance in metres. */
    private static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
