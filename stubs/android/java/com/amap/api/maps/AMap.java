// Stand-in for AMap's map controller (com.amap.api.maps.AMap): markers on the MapView that owns
// it, and a listener for a tap on a marker.
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class AMap {

    private final MapView mMapView;
    private OnMarkerClickListener mMarkerClickListener;

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMapView.addMarker(marker);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    void markerClicked(Marker marker) {
        if (mMarkerClickListener != null) {
            mMarkerClickListener.onMarkerClick(marker);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
