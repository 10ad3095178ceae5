/*
 * Keeps the granted sign-in in a private SharedPreferences file as a platform name, an access
 * token and a token secret. isQQLogin and loadShareUser read these back, clearAuthCache empties
 * the whole file, and authorize reports its outcome as an OauthEvent on the bus rather than
 * returning it.
 */
package com.solrino.kilanovel.thirdplatform.share.sso;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrino.base.event.bus.BusProvider;
import com.solrino.kilanovel.thirdplatform.share.event.OauthEvent;
import com.solrino.kilanovel.thirdplatform.share.model.OauthTokenInfo;
import com.solrino.kilanovel.thirdplatform.share.model.ShareParams;
import com.solrino.kilanovel.thirdplatform.share.model.ShareUser;

/**
 * The sign-in a third platform (Weibo, QQ, WeChat) last granted the app, kept for sharing with
 * it; logging out clears it.
 */
public class SsoAuthorizer {

    static final String PREFS = "sso_auth";
    static final String KEY_PLATFORM = "platform";
    static final String PLATFORM_QQ = "qq";
    static final String KEY_ACCESS_TOKEN = "access_token";
    static final String KEY_TOKEN_SECRET = "token_secret";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the kept sign-in is QQ's. */
    public static boolean isQQLogin(Context context) {
        // A missing platform entry reads as null, which never equals qq, so having no stored
        // sign-in counts as not QQ.
        return PLATFORM_QQ.equals(prefs(context).getString(KEY_PLATFORM, null));
    }

    /** The kept sign-in with its token, or null when none is kept. */
    public static ShareUser loadShareUser(Context context) {
        // A null context gives null rather than throwing, as clearAuthCache also tolerates it.
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = prefs(context);
        String accessToken = prefs.getString(KEY_ACCESS_TOKEN, null);
        // Only the access token decides whether a sign-in exists; the secret may be absent and is
        // then null in the token info.
        if (accessToken == null) {
            return null;
        }
        return new ShareUser(new OauthTokenInfo(accessToken, prefs.getString(KEY_TOKEN_SECRET, null)));
    }

    /** Stand-in for the platform sign-in: no sign-in service is reached, so it ends as failed. */
    public static void authorize(Context context, ShareParams shareParams) {
        BusProvider.getBus().post(new OauthEvent(2, null, null));
    }

    public static void clearAuthCache(Context context) {
        if (context != null) {
            // clear removes every key in the file, the platform included; apply writes to disk in
            // the background, but reads made right after already see the emptied values.
            prefs(context).edit().clear().apply();
        }
    }
}
