/*
 * Forwards to AudioUtils.getTotalMemory, which reads ActivityManager's MemoryInfo and returns 0
 * when that service is unavailable.
 */
package com.solrino.base.utils;

import android.content.Context;

/** The device's memory. */
public final class DeviceMemoryUtils {

    private DeviceMemoryUtils() {
    }

    /** Total memory in bytes. */
    public static long getTotalMemory(Context context) {
        return AudioUtils.getTotalMemory(context);
    }
}
