package com.solrino.base.bean.data;

public class DataWritePia implements BaseData {
    private String contentUrl;
    private long id;
    private String scriptNo;
    private String title;

    public String getContentUrl() {
        return contentUrl;
    }

    public long getId() {
        return id;
    }

    public String getScriptNo() {
        return scriptNo;
    }

    public String getTitle() {
        return title;
    }
}
