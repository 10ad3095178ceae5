package com.solrino.base.bean.data;

public class DataShorLinkBean implements BaseData {
    private int bizType;
    private long contentId;
    private String extraShortLinkStr;

    public int getBizType() {
        return bizType;
    }

    public long getContentId() {
        return contentId;
    }

    public String getExtraShortLinkStr() {
        return extraShortLinkStr;
    }
}
