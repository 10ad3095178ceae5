package com.solrino.base.bean.data;

public class DataFansHostWithRule implements BaseData {

    private String rule;
    private FansGroupResp fansGroupResp;

    public String getRule() {
        return rule;
    }

    public FansGroupResp getFansGroupResp() {
        return fansGroupResp;
    }
}
