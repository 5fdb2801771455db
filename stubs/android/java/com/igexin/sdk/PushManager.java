// Stand-in for Getui's push client (com.igexin.sdk.PushManager). initialize hands the app its
// client id the way the service does: a broadcast to the app's own receiver, action
// "com.igexin.sdk.action.<PUSH_APPID>" (PUSH_APPID from the manifest's meta-data) with the extras
// action=10002 and clientid. The id is made once per install and kept.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

public class PushManager {

    private static final int GET_CLIENTID = 10002;
    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        String appId = null;
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                appId = info.metaData.getString("PUSH_APPID");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always found.
        }
        SharedPreferences sp = app.getSharedPreferences("igexin_push", Context.MODE_PRIVATE);
        String clientId = sp.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", clientId).commit();
        }
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(app.getPackageName());
        intent.putExtra("action", GET_CLIENTID);
        intent.putExtra("clientid", clientId);
        app.sendBroadcast(intent);
    }

    /** The receipt for a delivered message; nobody collects receipts here. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return true;
    }
}
