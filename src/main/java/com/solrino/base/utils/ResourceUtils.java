/*
 * Looks up strings through the context held by AppContextHolder, so that holder must have its
 * context before any lookup made without an explicit one. The other getters and the format helpers
 * are thin wrappers around Context.getString and String.format.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.AppContextHolder;

import java.util.Locale;

/** Strings from the app's resources, read through the application context. */
public class ResourceUtils {

    protected ResourceUtils() {
    }

    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    public static String getString(Context context, int resId) {
        // A null context falls back to the application context.
        return (context != null ? context : context()).getString(resId);
    }

    public static String getFormatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String format(String format, Object... args) {
        // The device's default locale decides the digits and separators in the result.
        return String.format(Locale.getDefault(), format, args);
    }

    /** The constellation's name as shown in a tag; empty when the user has none. */
    public static String getAstrologyText(Context context, String constellationName) {
        // The context is not used; "  Leo " gives "Leo".
        return TextUtils.isEmpty(constellationName) ? "" : constellationName.trim();
    }
}
