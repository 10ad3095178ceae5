package com.solrino.base.bean.data;

public enum BizType {
    YOU_DU;

    private String code;

    public String getCode() {
        return code;
    }
}
