// Stand-in for AMap's location result (com.amap.api.location.AMapLocation): an Android fix
// with the place names that Geocoder gives for it.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {

    private String province;
    private String city;
    private String district;
    private String address;
    private String road;
    private String street;

    AMapLocation(Location location) {
        super(location);
    }

    /** Takes the names from the Geocoder's address for this fix. */
    void setPlace(Address place) {
        province = place.getAdminArea();
        // Municipalities have no locality; their city is then the sub-admin area or the province.
        city = place.getLocality() != null ? place.getLocality()
                : place.getSubAdminArea() != null ? place.getSubAdminArea() : place.getAdminArea();
        district = place.getSubLocality();
        address = place.getMaxAddressLineIndex() >= 0 ? place.getAddressLine(0) : null;
        road = place.getThoroughfare();
        street = place.getSubThoroughfare();
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getRoad() {
        return road;
    }

    public String getStreet() {
        return street;
    }
}
