// Stand-in for the Weibo share SDK's log switch.
package com.sina.weibo.sdk.utils;

public final class LogUtil {
    private LogUtil() {
    }

    /**
     * Empty here; the Weibo SDK turns its logging on.
     */
    public static void enableLog() {
    }
}
