/*
 * Holds the uid and access token that the IM client signs in with; both are set only in the
 * constructor.
 */
package com.solrino.imsdk.core.models;

/**
 * The user the IM client signs in as.
 */
public class UserModel {

    private long uid;
    private String accessToken;

    public UserModel(long uid, String accessToken) {
        this.uid = uid;
        this.accessToken = accessToken;
    }

    public long getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
