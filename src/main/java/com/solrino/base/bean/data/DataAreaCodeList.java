package com.solrino.base.bean.data;

public class DataAreaCodeList implements BaseData {

    private String data;

    public String getData() {
        return data;
    }
}
