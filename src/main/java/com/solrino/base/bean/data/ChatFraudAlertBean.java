/*
 * Holds one alert text, read-only, null until filled.
 */
package com.solrino.base.bean.data;

public class ChatFraudAlertBean implements BaseData {

    private String content;

    public String getContent() {
        return content;
    }
}
