/*
 * Gives a separate singleton of NetworkManager through ApiClient.getInstance; all request state
 * stays shared, being static.
 */
package com.solrino.base.network;

/**
 * NetworkManager under the name that the story editor and the lock screen use.
 */
public class ApiClient extends NetworkManager {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }
}
