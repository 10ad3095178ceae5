/*
 * Wraps the DataChatMsg entries of one response; the list is null until setData runs, and getData
 * returns it as stored.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataChatMsgList implements BaseData {
    /**
     * sessionId : 2
     * createTime : 1463452679000
     * msgId : 687689268764823552
     * msgType : 1
     * txtContentResp : {"text":"文本2"}
     */

    private List<DataChatMsg> data;

    public List<DataChatMsg> getData() {
        return data;
    }

    public void setData(List<DataChatMsg> data) {
        this.data = data;
    }

}
