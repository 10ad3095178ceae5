/*
 * Guards the query lookup of android.net.Uri against null and opaque input.
 */
package com.solrino.library.utils.uri;

import android.net.Uri;
import android.text.TextUtils;

/** Reads parts of uris. */
public final class UriUtils {

    private UriUtils() {
    }

    /** The value of query parameter name in uri; null when it has none. */
    public static String getUriParam(String name, Uri uri) {
        // getQueryParameter throws on an opaque uri such as "mailto:a", so such a uri returns null
        // here instead.
        if (uri == null || TextUtils.isEmpty(name) || uri.isOpaque()) {
            return null;
        }
        return uri.getQueryParameter(name);
    }
}
