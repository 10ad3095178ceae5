/*
 * Thin static wrapper over the Tracking SDK: init has to run first with the application and a
 * channel id, after which the account, login, event and payment calls are passed straight through.
 * trackDefaultEvent sends EVENT_ONE, exit shuts the SDK down, and getDeviceId turns the SDK's
 * "unknown" reply into null so callers need only a null check.
 */
package com.solrino.base.tracking;

import android.app.Application;

import com.reyun.tracking.sdk.Tracking;

public class AnalyticsHelper {

    public static final String EVENT_ONE = "event_1";
    public static final String EVENT_TWO = "event_2";
    public static final String EVENT_FOUR = "event_4";

    private static final String APP_KEY = "YOUR_REYUN_APP_KEY";

    public static void init(Application context, String channelId) {
        Tracking.initWithKeyAndChannelId(context, APP_KEY, channelId);
    }

    public static void setDebugMode(boolean isDebugMode) {
        Tracking.setDebugMode(isDebugMode);
    }

    public static void registerAccount(String account) {
        Tracking.setRegisterWithAccountID(account);
    }

    public static void loginSuccess(String account) {
        Tracking.setLoginSuccessBusiness(account);
    }

    public static void trackDefaultEvent() {
        Tracking.setEvent(EVENT_ONE);
    }

    public static void trackEvent(String event) {
        Tracking.setEvent(event);
    }

    public static void trackPayment(String account, String payment, String currencyType,
            float currencyAmount) {
        Tracking.setPayment(account, payment, currencyType, currencyAmount);
    }

    public static void exit() {
        Tracking.exitSdk();
    }

    public static String getDeviceId() {
        String deviceId = Tracking.getDeviceId();
        // Calling equals on the literal lets a null from the SDK pass through as null instead of
        // throwing.
        if ("unknown".equals(deviceId)) {
            deviceId = null;
        }
        return deviceId;
    }

}
