/*
 * Reads the active connection once per call and sorts it into NetType. Every boolean check and the
 * int code derive from getNetType, so they all apply one rule. A null context or an absent
 * connectivity service counts as no connection.
 */
package com.solrino.library.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The state of the device's network connection. */
public class NetworkUtils {

    /** The kind of connection; sent to listeners when the network comes back. */
    public enum NetType {
        /**
         * Order matters: getNetworkType returns the ordinal, so reordering these changes the int
         * codes that callers see.
         */
        NONE, WIFI, MOBILE
    }

    protected NetworkUtils() {
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static NetType getNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that is active but not yet connected, such as one still connecting, counts as
        // NONE.
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Any connected network that is not Wi-Fi, including ethernet or other types, is reported
        // as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }

    public static boolean isNetworkConnected(Context context) {
        return getNetType(context) != NetType.NONE;
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifi(Context context) {
        return getNetType(context) == NetType.WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    public static boolean isMobileConnected(Context context) {
        return getNetType(context) == NetType.MOBILE;
    }

    /** 0 without a connection, 1 on Wi-Fi, 2 on a mobile network. */
    public static int getNetworkType(Context context) {
        return getNetType(context).ordinal();
    }
}
