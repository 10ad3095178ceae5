/*
 * Both methods only call the inherited initStatusBar. Pages using either get a white bar with dark
 * icons on Marshmallow and later, and nothing changes on earlier versions.
 */
package com.solrino.base.utils;

import android.app.Activity;

/** The white status bar of {@link StatusBarUtils#initStatusBar} under the names some pages use. */
public class WindowUtils extends StatusBarUtils {

    protected WindowUtils() {
    }

    public static void initWindow(Activity activity) {
        initStatusBar(activity);
    }

    public static void fitStatusBar(Activity activity) {
        initStatusBar(activity);
    }
}
