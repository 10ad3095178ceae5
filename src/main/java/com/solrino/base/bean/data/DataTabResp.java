/*
 * One tab: a String bizType, an int businessType and a name. businessType and name can be set,
 * while bizType can only be read.
 */
package com.solrino.base.bean.data;

public class DataTabResp implements BaseData {
    private String bizType;
    private int businessType;
    private String name;

    public String getBizType() {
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

    public void setName(String name) {
        this.name = name;
    }
}
