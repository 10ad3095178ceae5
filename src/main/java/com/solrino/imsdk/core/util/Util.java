/*
 * One static lookup, getDeviceSerial, which returns DeviceIdManager.getDeviceId() as it is.
 */
package com.solrino.imsdk.core.util;

import android.content.Context;

import com.solrino.base.device.DeviceIdManager;

/**
 * Device facts the IM client signs in with.
 */
public final class Util {

    private Util() {
    }

    /** This installation's id; no hardware serial is read. */
    public static String getDeviceSerial(Context context) {
        return DeviceIdManager.getDeviceId();
    }
}
