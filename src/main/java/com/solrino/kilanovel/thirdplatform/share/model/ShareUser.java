/*
 * Wraps the token that SsoAuthorizer.loadShareUser reads back from preferences; the token is fixed
 * at construction.
 */
package com.solrino.kilanovel.thirdplatform.share.model;

/** The user signed in on a share platform, with the token kept for it. */
public class ShareUser {

    private OauthTokenInfo oauthToken;

    public ShareUser(OauthTokenInfo oauthToken) {
        this.oauthToken = oauthToken;
    }

    public OauthTokenInfo getOauthToken() {
        return oauthToken;
    }
}
