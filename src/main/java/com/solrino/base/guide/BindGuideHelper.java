/*
 * Passes the bind-phone check to LoginBindHelper and returns its answer unchanged.
 */
package com.solrino.base.guide;

import android.content.Context;

import com.solrino.base.login.LoginBindHelper;

/**
 * Sends a user without a bound phone to bind one; see {@link LoginBindHelper}.
 */
public final class BindGuideHelper {

    private BindGuideHelper() {
    }

    /** True when the guide was opened, so the caller's action waits. */
    public static boolean showBindGuide(Context context) {
        // A false result means the caller can go ahead at once.
        return LoginBindHelper.checkAndShowBindGuide(context);
    }
}
