// Part of the stand-in for AMap's search SDK (com.amap.api.services): a Geocoder look-up by
// name whose answer reaches the main thread, as the SDK's asynchronous calls do.
// Result codes as the SDK's callers test them: 0 success, 27 no (geocoder) service.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Searches {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NETWORK = 27;

    public interface Answer {
        void onAnswer(List<Address> addresses, int rCode);
    }

    private Searches() {
    }

    /**
     * Looks up the name within the city (the city is put in front unless the name has it); from
     * Android 13 on through Geocoder's listener form, before it on a worker thread.
     */
    public static void byName(Context context, String name, String city, final int max, final Answer answer) {
        final Geocoder geocoder = new Geocoder(context.getApplicationContext(), Locale.CHINA);
        final String query = city == null || city.length() == 0 || name.startsWith(city) ? name : city + name;
        final Handler main = new Handler(Looper.getMainLooper());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(query, max, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    post(main, answer, addresses, CODE_SUCCESS);
                }

                @Override
                public void onError(String errorMessage) {
                    post(main, answer, null, CODE_NETWORK);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    post(main, answer, geocoder.getFromLocationName(query, max), CODE_SUCCESS);
                } catch (IOException e) {
                    post(main, answer, null, CODE_NETWORK);
                }
            }
        }).start();
    }

    private static void post(Handler main, final Answer answer, List<Address> found, final int rCode) {
        final List<Address> addresses = found == null ? new ArrayList<Address>() : found;
        main.post(new Runnable() {
            @Override
            public void run() {
                answer.onAnswer(addresses, rCode);
            }
        });
    }
}
