package com.solrino.base.network;

/**
 * The callback taken by ApiClient; it is a ResponseCallback.
 */
public abstract class ApiCallback<T> extends ResponseCallback<T> {
}
