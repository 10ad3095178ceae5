/*
 * Holds a status code and a message, both read-only and unchecked here.
 */
package com.solrino.base.bean.data;

public class DataRadioStatus implements BaseData {
    private String message;
    private int status;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
