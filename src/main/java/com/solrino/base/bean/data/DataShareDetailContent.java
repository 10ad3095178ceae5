package com.solrino.base.bean.data;

public class DataShareDetailContent implements BaseData {
    private DataShareContent otherTemplate;
    private DataShareContent weiboTemplate;

    public DataShareContent getOtherTemplate() {
        return otherTemplate;
    }

    public DataShareContent getWeiboTemplate() {
        return weiboTemplate;
    }
}
