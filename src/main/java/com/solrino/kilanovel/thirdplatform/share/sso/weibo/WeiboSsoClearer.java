/*
 * Clears through SsoAuthorizer.clearAuthCache with the app context, which empties the one shared
 * sign-in file whatever platform wrote it.
 */
package com.solrino.kilanovel.thirdplatform.share.sso.weibo;

import com.solrino.base.AppContextHolder;
import com.solrino.kilanovel.thirdplatform.share.sso.SsoAuthorizer;

/** Forgets the Weibo sign-in kept for sharing. */
public class WeiboSsoClearer {

    public static void clear() {
        SsoAuthorizer.clearAuthCache(AppContextHolder.get().getContext());
    }
}
