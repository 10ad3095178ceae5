package com.solrino.base.network;

/**
 * The callback taken by ApiManager; it is a ResponseCallback.
 */
public abstract class NetworkCallback<T> extends ResponseCallback<T> {
}
