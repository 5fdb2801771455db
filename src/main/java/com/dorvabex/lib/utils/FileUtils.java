/*
 * Helpers for files on disk: an age test for cache files, a recursive size total, and lookups that
 * build a folder under the app's private files directory or under a package-named folder on
 * external storage, creating it when absent.
 */
package com.dorvabex.lib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * True when the file is missing or was last modified more than cacheTime milliseconds ago;
     * with cacheTime 60000, a file written 90 seconds ago counts as failed.
     */
    public static boolean isFileFailure(File file, long cacheTime) {
        if (file.exists() && System.currentTimeMillis() - file.lastModified() > cacheTime) {
            return true;
        }
        if (file.exists()) {
            return false;
        }
        return true;
    }

    public static long getTotalSizeOfFilesInDir(File file) {
        if (file.isFile()) {
            return file.length();
        }
        // listFiles gives null for a path it cannot list, which then adds 0 to the total.
        File[] children = file.listFiles();
        long total = 0;
        if (children != null) {
            for (File child : children) {
                total += getTotalSizeOfFilesInDir(child);
            }
        }
        return total;
    }

    public static File getInternalFile(Context context, String file) {
        File path = new File(context.getFilesDir(), file);
        if (!path.exists()) {
            // mkdirs creates the path as a directory, parents included.
            path.mkdirs();
        }
        return path;
    }

    public static File getExternalFile(Context context, String file) {
        File path = null;
        // When storage isn't mounted, path stays null and null is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String pkg = AppIntoUtils.getPackageName(context, "");
            path = new File(Environment.getExternalStorageDirectory(), pkg + "/" + file);
        }
        if (path != null && !path.exists()) {
            path.mkdirs();
        }
        return path;
    }
}
