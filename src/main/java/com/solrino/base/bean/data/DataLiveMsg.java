package com.solrino.base.bean.data;

public class DataLiveMsg implements BaseData {

    private DataLiveMsgContent contentUrlDecoded;
    private DataLiveMsgContent content;
    private String contentString;

    public DataLiveMsgContent getContentUrlDecoded() {
        return contentUrlDecoded;
    }

    public DataLiveMsgContent getContent() {
        return content;
    }

    public String getContentString() {
        return contentString;
    }
}
