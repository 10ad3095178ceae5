/*
 * Callers subclass it once per request, implementing completed and failure. isDealErrorCode is an
 * optional hook. The protected fields let the subclass read the HTTP details of the answer from
 * inside those methods.
 */
package com.solrino.base.network;

/**
 * Answer of one request, delivered on the main thread: completed with the parsed response, or
 * failure with the reason (NetworkException, ServerException or ResponseException).
 */
public abstract class ResponseCallback<T> {

    /** Headers of the answer being delivered (the login reads its x-auth-token from them). */
    protected okhttp3.Headers headers;

    /** HTTP status code and message of the answer being delivered. */
    protected int httpCode;
    protected String httpMessage;

    public abstract void completed(T response);

    public abstract void failure(Throwable error);

    /**
     * Asked when the response carries an error code. Returning true claims the code: the response
     * then goes to completed and the shared error handling (a toast and failure) is skipped.
     */
    public boolean isDealErrorCode(int code, String msg) {
        // By default no code is claimed, so every error code takes the shared path to failure.
        return false;
    }
}
