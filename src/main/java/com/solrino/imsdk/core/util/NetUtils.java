/*
 * Builds the user agent text from Build fields and the app's own versionName.
 */
package com.solrino.imsdk.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The user agent the IM client sends: device model, system and app version.
 */
public final class NetUtils {

    private NetUtils() {
    }

    public static String generateUA(Context context) {
        String version = "";
        try {
            // If the package lookup fails, the version part stays empty and the text ends in "__".
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Shape is MANUFACTURER-MODEL__android__RELEASE__versionName; a null versionName is
        // printed as null.
        return Build.MANUFACTURER + "-" + Build.MODEL + "__android__" + Build.VERSION.RELEASE + "__" + version;
    }
}
