package com.solrino.base.bean.data;

public class DataHome implements BaseData {

    private String data;

    public String getData() {
        return data;
    }
}
