/*
 * Wraps the throwable Retrofit reported for a call that ended without an HTTP response, copying
 * its message; a null cause gives a null message.
 */
package com.solrino.base.network;

/**
 * A request that got no answer: no connection, a timeout or an unreadable body.
 */
public class NetworkException extends Exception {

    public NetworkException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
