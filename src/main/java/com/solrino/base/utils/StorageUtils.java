/*
 * Tells callers which device makers need saved videos in a different gallery folder, by comparing
 * Build.MANUFACTURER while ignoring case. Both checks are false for every other maker.
 */
package com.solrino.base.utils;

import android.os.Build;

/** Where a phone maker's gallery looks for saved videos, where it differs from DCIM/Camera. */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** Meizu's gallery shows videos from DCIM/Video. */
    public static boolean useDcimVideoDir() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** vivo's gallery shows videos from the "相机" folder at the storage root. */
    public static boolean useCameraDir() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
