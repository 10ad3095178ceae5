/*
 * Carries a numeric code beside the message. The message goes to Exception, and getCode returns
 * the code unchanged.
 */
package com.solrino.base.network;

/**
 * The server answered with an error: an HTTP status other than 2xx, its code and message.
 */
public class ServerException extends Exception {
    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
