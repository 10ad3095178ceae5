package com.solrino.base.bean.data;

public class DataAreaCode implements BaseData {

    private String name;
    private String code;
    private String initial;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getInitial() {
        return initial;
    }
}
