/*
 * Holds a single toast message text, read-only and null until filled.
 */
package com.solrino.base.bean.data;

public class DataPressureMsg implements BaseData {
    private String toastMessage;

    public String getToastMessage() {
        return toastMessage;
    }
}
