/*
 * A read-only holder of a single message string, msg.
 */
package com.solrino.base.bean.data;

public class DataVoiceConnectStartInfo implements BaseData {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
