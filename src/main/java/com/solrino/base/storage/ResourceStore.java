/*
 * Keeps the effects folder path and a JSON version record in private preferences;
 * hasVersionRecords tells whether a record exists, initVersionRecords writes an empty one, and the
 * record is read and replaced whole as a string.
 */
package com.solrino.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrino.base.AppContextHolder;

import java.io.File;

/**
 * The downloaded effect resources: their folder, and the record of which version of each is on
 * disk, kept as a JSON map of resource id to version.
 */
public final class ResourceStore {

    private static final String FILE_NAME = "resource_store";
    private static final String KEY_VERSIONS = "version_records";

    private ResourceStore() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getResourceDir() {
        // A sub-folder of the res folder, made with its parents on each call.
        File dir = new File(PathConfig.getResDir(), "effects");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean hasVersionRecords() {
        return prefs().contains(KEY_VERSIONS);
    }

    /** Starts an empty record. */
    public static void initVersionRecords() {
        saveVersionRecords("{}");
    }

    public static String getVersionRecords() {
        // Gives an empty string, not "{}", when nothing is stored.
        return prefs().getString(KEY_VERSIONS, "");
    }

    public static void saveVersionRecords(String json) {
        // apply writes in the background, but a read right after still sees the new value.
        prefs().edit().putString(KEY_VERSIONS, json).apply();
    }
}
