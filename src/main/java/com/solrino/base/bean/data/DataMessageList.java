/*
 * Holds a list of messages, a DataTalkerMatch and an int red count; only the message list can be
 * replaced, through setData, which stores the given list reference.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMessageList implements BaseData {

    private List<DataMessage> data;
    private DataTalkerMatch match;
    private int redCount;

    public List<DataMessage> getData() {
        return data;
    }

    public void setData(List<DataMessage> data) {
        this.data = data;
    }

    public DataTalkerMatch getMatch() {
        return match;
    }

    public int getRedCount() {
        return redCount;
    }
}
