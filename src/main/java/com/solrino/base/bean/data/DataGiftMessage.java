/*
 * Wraps a list of DataGiftTimeMessage entries. getMessageList returns the stored list itself,
 * possibly null.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataGiftMessage implements BaseData {

    private List<DataGiftTimeMessage> messageList;

    public List<DataGiftTimeMessage> getMessageList() {
        return messageList;
    }
}
