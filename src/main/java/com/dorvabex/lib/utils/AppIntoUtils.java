package com.dorvabex.lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppIntoUtils {
    /**
     * Returns the installed version name; defaultVersionName is used only when the package lookup
     * throws, and a versionName that is itself null is returned as it is.
     */
    public static String getVerName(Context context, String defaultVersionName) {
        String verName = defaultVersionName;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            verName = info.versionName;
            return verName;
        } catch (Exception e) {
            return verName;
        }
    }

    public static String getVerCode(Context context, String defaultVersionCode) {
        String verCode = defaultVersionCode;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // versionCode is an int, so it is rendered as decimal text, e.g. 12 becomes "12".
            verCode = new StringBuilder(String.valueOf(info.versionCode)).toString();
            return verCode;
        } catch (Exception e) {
            return verCode;
        }
    }

    /**
     * The fallback is used only when the package lookup throws.
     */
    public static String getPackageName(Context context, String defaultPackageName) {
        String packName = defaultPackageName;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            packName = info.packageName;
            return packName;
        } catch (Exception e) {
            return packName;
        }
    }
}
