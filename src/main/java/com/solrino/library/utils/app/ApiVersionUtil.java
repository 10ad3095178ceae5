package com.solrino.library.utils.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The app's version, and the server API version that goes with it. */
public final class ApiVersionUtil {

    private ApiVersionUtil() {
    }

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = context == null ? null : info(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = context == null ? null : info(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The API version: the major and minor parts of the version name, "3.2" for "3.2.1"; "1" when unknown. */
    public static String getApiVersion(Context context) {
        String name = getVersionName(context);
        String[] parts = name.split("\\.");
        if (parts.length >= 2) {
            return parts[0] + "." + parts[1];
        }
        return name.isEmpty() ? "1" : name;
    }
}
