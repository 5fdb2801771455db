// Stand-in for AMap's marker options (com.amap.api.maps.model.MarkerOptions).
package com.amap.api.maps.model;

/**
 * Only position and title are kept; AMap's MarkerOptions also sets an icon, a snippet and more.
 */
public class MarkerOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
