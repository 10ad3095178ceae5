/*
 * Sets how a page's window draws its status bar: transparent with the page laid out beneath it, or
 * white with dark icons above the page. Both methods edit the same window flags, so whichever runs
 * last decides the look.
 */
package com.solrino.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** The look of a page's status bar. */
public class StatusBarUtils {

    protected StatusBarUtils() {
    }

    /** Lays the page under a transparent status bar, for pages whose top is a picture. */
    public static void setImmersive(Activity activity) {
        // setStatusBarColor needs Lollipop, so older devices keep their default bar.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would override the colour set below, and the draws-backgrounds flag
        // is required for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** A white status bar with dark icons above the page, for pages with a white title bar. */
    public static void initStatusBar(Activity activity) {
        // Dark icons need Marshmallow, so earlier versions are left alone rather than given a
        // white bar with white icons.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // Clearing layout-fullscreen undoes setImmersive so the page starts below the bar again,
        // while other flags already set are kept.
        int flags = window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void adaptStatusBar(Activity activity) {
        initStatusBar(activity);
    }
}
