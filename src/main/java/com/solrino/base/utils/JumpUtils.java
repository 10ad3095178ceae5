/*
 * Both methods forward context and url unchanged to SchemeUtils.openUrl, so each name opens a link
 * exactly as openUrl does.
 */
package com.solrino.base.utils;

/** The links of {@link SchemeUtils} under the name some callers use. */
public final class JumpUtils extends SchemeUtils {

    private JumpUtils() {
    }

    public static void jumpByScheme(android.content.Context context, String url) {
        openUrl(context, url);
    }

    public static void jumpTo(android.content.Context context, String url) {
        openUrl(context, url);
    }
}
