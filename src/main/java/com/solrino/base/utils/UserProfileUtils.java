/*
 * Gives SchemeUtils' link handling another class name; open passes the url unchanged to the
 * inherited openUrl.
 */
package com.solrino.base.utils;

/** The links of {@link SchemeUtils} under the name some callers use. */
public final class UserProfileUtils extends SchemeUtils {

    private UserProfileUtils() {
    }

    public static void open(android.content.Context context, String url) {
        openUrl(context, url);
    }
}
