/*
 * init only calls the inherited initStatusBar on the given activity; the class adds nothing else.
 */
package com.solrino.base.utils;

import android.app.Activity;

/** Sets up the page's window: the white status bar of {@link StatusBarUtils#initStatusBar}. */
public class ActivityUtils extends StatusBarUtils {

    protected ActivityUtils() {
    }

    public static void init(Activity activity) {
        initStatusBar(activity);
    }
}
