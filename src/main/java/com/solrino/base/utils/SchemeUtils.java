/*
 * Passes links to SchemeJumpUtil, first dropping calls that have no context or an empty url, and
 * builds query strings with Uri.Builder. jump and openScheme behave exactly like openUrl.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/** Opens app schemes and web links, and adds query parameters to them. */
public class SchemeUtils {

    protected SchemeUtils() {
    }

    public static void openUrl(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            SchemeJumpUtil.openUrl(context, url);
        }
    }

    public static void jump(Context context, String url) {
        openUrl(context, url);
    }

    public static void openScheme(Context context, String url) {
        openUrl(context, url);
    }

    /** url with key=value added to its query; url itself when it is empty. */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        // Uri.Builder percent-encodes the key and value and places the pair after any existing
        // query. A null value adds the key with an empty value.
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value == null ? "" : value).build().toString();
    }
}
