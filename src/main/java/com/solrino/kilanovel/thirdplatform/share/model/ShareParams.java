/*
 * A mutable holder with a single key, which stays null until setAppKey is called.
 */
package com.solrino.kilanovel.thirdplatform.share.model;

/** What a platform sign-in is asked with: the app's key on that platform. */
public class ShareParams {

    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
