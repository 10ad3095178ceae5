/*
 * Push registration as static calls that keep no state. Nothing registers, and setting or clearing
 * the alias has no effect, so the calls can come in any order.
 */
package com.solrino.kilanovel.thirdplatform.jpush;

// Stand-in for the app's helper over the JPush push SDK, which is not to be had: no device is
// registered for push, so there is no registration id and alias calls do nothing.
public class JPushHelper {

    /** The push registration id of this device: empty, as nothing registers with a push service. */
    public static String getRegistrationId() {
        return "";
    }

    public static void setAlias(String alias, boolean enable) {
    }

    /** Drops this device's push alias at logout. */
    public static void cleanUp() {
    }
}
