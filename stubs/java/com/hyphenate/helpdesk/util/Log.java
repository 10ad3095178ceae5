// Stand-in for the Hyphenate customer-service SDK's logger.
package com.hyphenate.helpdesk.util;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
