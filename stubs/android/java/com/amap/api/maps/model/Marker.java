// Stand-in for AMap's marker (com.amap.api.maps.model.Marker): a point on the map with a title.
package com.amap.api.maps.model;

public class Marker {

    private LatLng position;
    private String title;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
