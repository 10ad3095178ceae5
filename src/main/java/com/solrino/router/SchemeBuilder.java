/*
 * Returns DeepLinkBuilder.buildUserInfoOnlyUrl for a uid, the same link
 * RouteHelper.buildUserPageRoute gives.
 */
package com.solrino.router;

import com.solrino.config.DeepLinkBuilder;

/**
 * The link of a user's page, under the name some screens use; see {@link DeepLinkBuilder}.
 */
public final class SchemeBuilder {

    private SchemeBuilder() {
    }

    public static String buildUserPage(long uid) {
        return DeepLinkBuilder.buildUserInfoOnlyUrl(uid);
    }
}
