package com.solrino.base.bean.data;

public class DataPiaPraiseOrCommentMessageList implements BaseData {
    private List<DataPiaPraiseOrCommentMessage> data;

    public List<DataPiaPraiseOrCommentMessage> getData() {
        return data;
    }
}
