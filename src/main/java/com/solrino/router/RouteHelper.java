/*
 * Returns DeepLinkBuilder.buildUserInfoOnlyUrl for a uid, the same link
 * SchemeBuilder.buildUserPage gives.
 */
package com.solrino.router;

import com.solrino.config.DeepLinkBuilder;

/**
 * The link of a user's page, under the name some screens use; see {@link DeepLinkBuilder}.
 */
public final class RouteHelper {

    private RouteHelper() {
    }

    public static String buildUserPageRoute(long uid) {
        return DeepLinkBuilder.buildUserInfoOnlyUrl(uid);
    }
}
