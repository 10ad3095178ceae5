/*
 * Forwards to DeepLinkBuilder.buildUserInfoOnlyUrl, so the link carries the uid and no slide flag.
 */
package com.solrino.config;

/**
 * The link of a user's page, under the name some screens use; see {@link DeepLinkBuilder}.
 */
public final class AppLinks {

    private AppLinks() {
    }

    public static String userPage(long uid) {
        return DeepLinkBuilder.buildUserInfoOnlyUrl(uid);
    }
}
