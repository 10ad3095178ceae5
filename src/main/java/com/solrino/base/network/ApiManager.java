/*
 * Gives a separate singleton of NetworkManager through ApiManager.getInstance; all request state
 * stays shared, being static.
 */
package com.solrino.base.network;

/**
 * NetworkManager under the name that the update check and the log uploader use.
 */
public class ApiManager extends NetworkManager {
    private static final ApiManager instance = new ApiManager();

    public static ApiManager getInstance() {
        return instance;
    }
}
