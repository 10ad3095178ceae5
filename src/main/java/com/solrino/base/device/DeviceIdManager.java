/*
 * Returns one id per installation: the first call reads it from private preferences or, when none
 * is stored, makes a random UUID and stores it; later calls return the cached copy.
 */
package com.solrino.base.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrino.base.AppContextHolder;

import java.util.UUID;

/**
 * An id for this installation: made once at random and kept in the app's preferences, so no
 * hardware id is read.
 */
public final class DeviceIdManager {

    private static final String PREFS = "device_id";
    private static final String KEY_ID = "id";
    private static String deviceId;

    private DeviceIdManager() {
    }

    /**
     * Synchronized so two first calls cannot each make and store a different id.
     */
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            SharedPreferences prefs = AppContextHolder.getInstance().getContext()
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            deviceId = prefs.getString(KEY_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_ID, deviceId).apply();
            }
        }
        return deviceId;
    }
}
