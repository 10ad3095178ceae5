// Stand-in for the Reyun tracking SDK: every tracking call does nothing.
package com.reyun.tracking.sdk;

import android.content.Context;

public final class Tracking {

    private Tracking() {
    }

    /**
     * Empty here, like every call below; the Reyun SDK records and reports these events.
     */
    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setRegisterWithAccountID(String account) {
    }

    public static void setLoginSuccessBusiness(String account) {
    }

    public static void setEvent(String event) {
    }

    public static void setPayment(String account, String paymentType, String currencyType, float amount) {
    }

    public static void exitSdk() {
    }

    /** The SDK answers "unknown" when it has no device id. */
    public static String getDeviceId() {
        return "unknown";
    }
}
