/*
 * Text chat message content with a settable body and a read-only notification flag, which is false
 * unless filled.
 */
package com.solrino.base.bean.data;

public class DataChatTxtMsgContent implements BaseData {

    private String content;
    private boolean showNotification;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isShowNotification() {
        return showNotification;
    }
}
