/*
 * Answers network and activity questions for the players from ConnectivityManager's active
 * network. Every network method reads the system service through the given context and treats a
 * null context, a missing service or no active network as not connected.
 */
package com.solrino.gsylibrarysource.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

/**
 * Network state as the players see it.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a connected Wi-Fi network counts; ethernet or any other link returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Whether videos may play without asking: a connected network that is not metered. */
    public static boolean isNetworkAllowed(Context context) {
        if (!isNetworkConnected(context)) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Metered is judged on the active network, so Wi-Fi that the system marks as metered also
        // returns false.
        return manager != null && !manager.isActiveNetworkMetered();
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static boolean isActivityAlive(FragmentActivity activity) {
        // A finishing activity counts as not alive even before it is destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
