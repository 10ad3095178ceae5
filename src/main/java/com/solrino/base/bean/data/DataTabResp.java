package com.solrino.base.bean.data;

public class DataTabResp implements BaseData {
    private int bizType;
    private int businessType;
    private String name;

    public int getBizType() {
        return bizType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getName() {
        return name;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
