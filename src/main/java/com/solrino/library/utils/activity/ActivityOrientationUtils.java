/*
 * Changes a page's requested orientation and its full-screen window flag, each only while the page
 * is alive. On a null, finishing or destroyed page, every call does nothing.
 */
package com.solrino.library.utils.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

/** Turns a page between portrait, landscape and full screen. */
public final class ActivityOrientationUtils {

    private ActivityOrientationUtils() {
    }

    /**
     * False for null, so callers may pass a page reference they no longer hold.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void setPortrait(Activity activity) {
        if (isActivityAlive(activity)) {
            // A change of requested orientation can restart the page unless it handles orientation
            // changes itself.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void applyPortrait(Activity activity) {
        setPortrait(activity);
    }

    public static void applyLandscape(Activity activity) {
        if (isActivityAlive(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /** Keeps the page in the orientation it has now. */
    public static void lockOrientation(Activity activity) {
        if (isActivityAlive(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }

    public static void enterFullScreen(Activity activity) {
        if (isActivityAlive(activity)) {
            // FLAG_FULLSCREEN hides the status bar; exitFullScreen clears the same flag, so the
            // two calls pair up.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void exitFullScreen(Activity activity) {
        if (isActivityAlive(activity)) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
