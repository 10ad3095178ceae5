/*
 * Gives three app links under the names some screens use, each built entirely by DeepLinkBuilder
 * from the arguments, which are passed on unchanged.
 */
package com.solrino.app;

import com.solrino.config.DeepLinkBuilder;

/**
 * The app's links under the names some screens use; see {@link DeepLinkBuilder}.
 */
public final class SchemeUrls {

    private SchemeUrls() {
    }

    public static String getRechargeUrl(long balance, int from) {
        // Same call as PageType.getRechargeUrl.
        return DeepLinkBuilder.buildChargeUrl(balance, from);
    }

    public static String userHomeUrl(long uid) {
        return DeepLinkBuilder.buildUserInfoOnlyUrl(uid);
    }

    public static String getMemberCenterUrl() {
        return DeepLinkBuilder.buildVipRechargeUrl();
    }
}
