/*
 * Wraps a list of praise or comment messages, read through getData.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataPiaPraiseOrCommentMessageList implements BaseData {
    private List<DataPiaPraiseOrCommentMessage> data;

    public List<DataPiaPraiseOrCommentMessage> getData() {
        return data;
    }
}
