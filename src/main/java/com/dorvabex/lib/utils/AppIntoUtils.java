/*
 * Reads the running app's own package record from the package manager and returns its version
 * name, its version code as text, or its package name, falling back to the caller's default
 * whenever the lookup throws.
 */
package com.dorvabex.lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppIntoUtils {
    public static String getVerName(Context context, String defaultVersionName) {
        try {
            PackageManager manager = context.getPackageManager();
            // Flags 0 asks for only the basic package record, which already carries these fields.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return defaultVersionName;
        }
    }

    public static String getVerCode(Context context, String defaultVersionCode) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // The integer code is turned into decimal text, so a code of 12 becomes "12".
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return defaultVersionCode;
        }
    }

    public static String getPackageName(Context context, String defaultPackageName) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            return defaultPackageName;
        }
    }
}
