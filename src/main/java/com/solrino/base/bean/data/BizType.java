package com.solrino.base.bean.data;

public enum BizType {
    YOU_DU;

    private int code;

    public int getCode() {
        return code;
    }
}
