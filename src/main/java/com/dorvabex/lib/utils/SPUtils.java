/*
 * Reads and writes single typed values in a named private SharedPreferences file, and can also
 * remove one key, clear the file or test for a key. Each call opens the preferences by name, so
 * callers must pass the same spName to reach the same data.
 */
package com.dorvabex.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    public static void saveString(Context context, String spName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // commit writes to disk synchronously on the calling thread, and its success result is
        // dropped.
        sp.edit().putString(key, value).commit();
    }

    public static String readString(Context context, String spName, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void saveBoolean(Context context, String spName, String key, Boolean value) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // The Boolean is unboxed for putBoolean, so a null value throws NullPointerException; the
        // same holds for the other boxed save methods.
        sp.edit().putBoolean(key, value).commit();
    }

    public static Boolean readBoolean(Context context, String spName, String key, Boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Reading a key stored under another type throws ClassCastException instead of returning
        // the default, and a null default is unboxed and throws as well.
        return sp.getBoolean(key, defaultValue);
    }

    public static void saveFloat(Context context, String spName, String key, Float value) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        sp.edit().putFloat(key, value).commit();
    }

    public static Float readFloat(Context context, String spName, String key, Float defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultValue);
    }

    public static void saveInteger(Context context, String spName, String key, Integer value) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    public static Integer readInteger(Context context, String spName, String key, Integer defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static void saveLong(Context context, String spName, String key, Long value) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }

    public static Long readLong(Context context, String spName, String key, Long defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

    public static void remove(Context context, String spName, String key) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Removing a key that isn't present leaves the stored values as they were.
        sp.edit().remove(key).commit();
    }

    public static void clear(Context context, String spName) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Clears every key in this one named file only; files under other spName values stay.
        sp.edit().clear().commit();
    }

    public static boolean contains(Context context, String spName, String key) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // True for any stored type, even one other than the type the caller goes on to read.
        return sp.contains(key);
    }
}
