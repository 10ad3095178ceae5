package com.solrino.library.utils.text;

import android.net.Uri;

/** Small text checks and conversions. */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The path of a url, without scheme, host or query: "http://a.b/c/d.zip?x=1" gives "/c/d.zip". */
    public static String extractPath(String url) {
        if (isEmpty(url)) {
            return "";
        }
        // Opaque uris such as "mailto:x" have no path, so they give "".
        String path = Uri.parse(url).getPath();
        return path == null ? "" : path;
    }

    /** A storage object key from a path: the path without its leading slashes. */
    public static String toObjectKey(String path) {
        if (path == null) {
            return "";
        }
        int i = 0;
        // Strips every leading slash, not just one: "//a/b" gives "a/b".
        while (i < path.length() && path.charAt(i) == '/') {
            i++;
        }
        return path.substring(i);
    }
}
