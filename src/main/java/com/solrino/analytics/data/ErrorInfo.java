/*
 * Holds an error's code and message, fixed at construction, with no setters or getters.
 */
package com.solrino.analytics.data;

/**
 * The error an event ended with: its code and message.
 */
public class ErrorInfo {

    private String error_code;
    private String error_message;

    public ErrorInfo(String errorCode, String errorMessage) {
        this.error_code = errorCode;
        this.error_message = errorMessage;
    }
}
