package com.solrino.kilanovel.thirdplatform.share.sso;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sign-in a third platform (Weibo, QQ, WeChat) last granted the app, kept for sharing with
 * it; logging out clears it.
 */
public class SsoAuthorizer {

    static final String PREFS = "sso_auth";
    static final String KEY_PLATFORM = "platform";
    static final String PLATFORM_QQ = "qq";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the kept sign-in is QQ's. */
    public static boolean isQQLogin(Context context) {
        return PLATFORM_QQ.equals(prefs(context).getString(KEY_PLATFORM, null));
    }

    public static void clearAuthCache(Context context) {
        if (context != null) {
            prefs(context).edit().clear().apply();
        }
    }
}
