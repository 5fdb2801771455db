// Stand-in for AMap's geocoder (com.amap.api.services.geocoder.GeocodeSearch), over Android's
// Geocoder; the answer comes on the main thread, rCode 0 on success.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Searches;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    private static final int MAX_RESULTS = 10;

    private final Context mContext;
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
        mContext = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        // The city only narrows the search by being put in front of the name; AMap's geocoding
        // takes it as a separate filter.
        Searches.byName(mContext, query.locationName, query.city, MAX_RESULTS, new Searches.Answer() {
            @Override
            public void onAnswer(List<Address> addresses, int rCode) {
                List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
                for (Address a : addresses) {
                    if (a.hasLatitude() && a.hasLongitude()) {
                        list.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude())));
                    }
                }
                if (mListener != null) {
                    mListener.onGeocodeSearched(new GeocodeResult(list), rCode);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
