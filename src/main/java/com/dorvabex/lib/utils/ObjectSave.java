/*
 * Stores one serializable object per named file in the app's private files directory with Java
 * serialization, reads it back, and checks the file's age or presence. readObject yields null for
 * a missing or unreadable file, and deletes a file that is incompatible or cut short, so a later
 * save starts fresh.
 */
package com.dorvabex.lib.utils;

import android.content.Context;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSave {
    public static boolean saveObject(Context context, Serializable ser, String cachefileName) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any earlier content of the file.
            fos = context.openFileOutput(cachefileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Each close has its own try, so a failure, including a null stream when opening
            // failed, neither skips the other close nor changes the returned value.
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    public static Serializable readObject(Context context, String cachefileName) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(cachefileName);
            ois = new ObjectInputStream(fis);
            // The cast only narrows the declared type; callers cast to the concrete class they
            // saved.
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
            return null;
        } catch (Exception e) {
            // An incompatible or truncated cache file is removed
            if ((e instanceof InvalidClassException) || (e instanceof EOFException)) {
                try {
                    File data = context.getFileStreamPath(cachefileName);
                    data.delete();
                } catch (Exception ex) {
                }
            }
            // Any other read failure returns null but keeps the file.
            return null;
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same age rule as FileUtils.isFileFailure for a name in the private files directory: true
     * when missing or older than cacheTime milliseconds.
     */
    public static boolean isCacheDataFailure(Context context, String cachefileName, long cacheTime) {
        File data = context.getFileStreamPath(cachefileName);
        if (data.exists() && System.currentTimeMillis() - data.lastModified() > cacheTime) {
            return true;
        }
        if (data.exists()) {
            return false;
        }
        return true;
    }

    public static boolean isCacheDataExists(Context context, String cachefileName) {
        return context.getFileStreamPath(cachefileName).exists();
    }
}
