// Stand-in for AMap's geocode result (com.amap.api.services.geocoder.GeocodeResult).
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

    private List<GeocodeAddress> geocodeAddressList;

    GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
        this.geocodeAddressList = geocodeAddressList;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
