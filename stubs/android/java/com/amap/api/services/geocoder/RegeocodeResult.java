// Stand-in for AMap's reverse-geocode result (com.amap.api.services.geocoder.RegeocodeResult):
// only a parameter type of OnGeocodeSearchListener; the app asks for no reverse geocoding.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
