/*
 * Keeps one shared location client, built on the application context, and forwards each location
 * it reports to a single listener. startLocate registers the task with the client. onDestroy
 * unregisters it, destroys the client and drops the shared instance.
 */
package com.sylero.logistics.driver.map.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 * 定位任务：持续定位，把每次定位结果交给监听者。
 */
public class LocationTask implements AMapLocationListener {

    private static LocationTask mLocationTask;

    private LocationManagerProxy mLocationManagerProxy;
    private OnLocationGetListener mOnLocationGetListener;

    private LocationTask(Context context) {
        // The application context keeps the shared instance from holding on to the calling screen.
        mLocationManagerProxy = LocationManagerProxy.getInstance(context.getApplicationContext());
    }

    public static LocationTask getIntance(Context context) {
        // Only the first caller's context is used; later calls return the same task whatever
        // context they pass.
        if (mLocationTask == null) {
            mLocationTask = new LocationTask(context);
        }
        return mLocationTask;
    }

    public void setOnLocationGetListener(OnLocationGetListener onLocationGetListener) {
        mOnLocationGetListener = onLocationGetListener;
    }

    /**
     * 开始定位
     *
     * @param interval 两次定位的最短间隔（毫秒）
     * @param distance 两次定位的最短距离（米）
     */
    public void startLocate(long interval, float distance) {
        mLocationManagerProxy.requestLocationData(interval, distance, this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Locations that are null, or that arrive while no listener is set, are dropped.
        if (mOnLocationGetListener != null && aMapLocation != null) {
            mOnLocationGetListener.onLocationGet(aMapLocation);
        }
    }

    /**
     * 停止定位；之后 getIntance 会重新创建任务。
     */
    public void onDestroy() {
        mLocationManagerProxy.removeUpdates(this);
        mLocationManagerProxy.destroy();
        mOnLocationGetListener = null;
        mLocationTask = null;
    }

    public interface OnLocationGetListener {
        void onLocationGet(AMapLocation aMapLocation);
    }
}
