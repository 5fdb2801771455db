// Stand-in for AMap's location client (com.amap.api.location.LocationManagerProxy): fixes come
// from Android's LocationManager (every enabled provider but the passive one), place names from
// Geocoder; results arrive on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationManagerProxy {

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, LocationListener> mListeners = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** Continuous fixes at most every minTime ms and minDistance m; the last known fix comes first. */
    public void requestLocationData(long minTime, float minDistance, final AMapLocationListener listener) {
        // AMap's requestLocationData also takes a provider name as its first argument; this one
        // takes none.
        removeUpdates(listener);
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(location, listener);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        mListeners.put(listener, locationListener);
        Location last = null;
        for (String provider : mLocationManager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            mLocationManager.requestLocationUpdates(provider, minTime, minDistance, locationListener, Looper.getMainLooper());
            Location known = mLocationManager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        if (last != null) {
            deliver(last, listener);
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener locationListener = mListeners.remove(listener);
        if (locationListener != null) {
            mLocationManager.removeUpdates(locationListener);
        }
    }

    public void destroy() {
        for (LocationListener locationListener : mListeners.values()) {
            mLocationManager.removeUpdates(locationListener);
        }
        mListeners.clear();
    }

    /** Names the fix on a worker thread (Geocoder blocks), then hands it over on the main thread. */
    private void deliver(final Location location, final AMapLocationListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation aMapLocation = new AMapLocation(location);
                try {
                    List<Address> places = new Geocoder(mContext, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (places != null && !places.isEmpty()) {
                        aMapLocation.setPlace(places.get(0));
                    }
                } catch (IOException e) {
                    // No names without a geocoder service; the fix itself still counts.
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListeners.containsKey(listener)) {
                            listener.onLocationChanged(aMapLocation);
                        }
                    }
                });
            }
        }).start();
    }
}
