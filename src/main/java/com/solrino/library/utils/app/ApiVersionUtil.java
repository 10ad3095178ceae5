/*
 * Reads this app's PackageInfo to give its version name, its version code and an API number taken
 * from the name. Each lookup falls back to "", 0 or 1 when the package info is missing.
 */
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

    /** The API version: the major part of the version name, 3 for "3.2.1"; 1 when unknown. */
    public static int getApiVersion(Context context) {
        // An empty name splits into one empty part, which fails to parse and yields 1.
        String major = getVersionName(context).split("\\.")[0];
        try {
            // max keeps 0 out: "0.9" gives 1.
            return Math.max(1, Integer.parseInt(major.trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
