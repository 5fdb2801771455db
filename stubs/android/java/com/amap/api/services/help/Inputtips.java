// Stand-in for AMap's input tips (com.amap.api.services.help.Inputtips), over Android's
// Geocoder: the names of the places found for the keyword in the city; the answer comes on the
// main thread, rCode 0 on success.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Searches;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private static final int MAX_TIPS = 10;

    private final Context mContext;
    private final InputtipsListener mListener;

    public Inputtips(Context context, InputtipsListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** An empty keyword is an invalid request. */
    public void requestInputtips(String keyword, String city) throws AMapException {
        if (keyword == null || keyword.trim().length() == 0) {
            throw new AMapException("无效的参数");
        }
        Searches.byName(mContext, keyword.trim(), city, MAX_TIPS, new Searches.Answer() {
            @Override
            public void onAnswer(List<Address> addresses, int rCode) {
                List<Tip> tips = new ArrayList<Tip>();
                for (Address a : addresses) {
                    String name = a.getFeatureName() != null ? a.getFeatureName()
                            : a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                    if (name != null) {
                        tips.add(new Tip(name));
                    }
                }
                mListener.onGetInputtips(tips, rCode);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
