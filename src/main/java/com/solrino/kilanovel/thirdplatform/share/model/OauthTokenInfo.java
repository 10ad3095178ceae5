/*
 * Holds the two token strings as given. getAccessSecret and getTokenSecret return the same secret,
 * which is null when none was stored.
 */
package com.solrino.kilanovel.thirdplatform.share.model;

/** The OAuth token a platform granted: the access token and its secret. */
public class OauthTokenInfo {

    private String accessToken;
    private String tokenSecret;

    public OauthTokenInfo(String accessToken, String tokenSecret) {
        this.accessToken = accessToken;
        this.tokenSecret = tokenSecret;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public String getAccessSecret() {
        return tokenSecret;
    }
}
