/*
 * A subtype of ServerException, so a handler that catches ServerException also receives these
 * unclaimed header codes.
 */
package com.solrino.base.network;

/**
 * The server answered, but the response's header carries an error code that the callback did not
 * claim.
 */
public class ResponseException extends ServerException {

    public ResponseException(int code, String message) {
        super(code, message);
    }
}
