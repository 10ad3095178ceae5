package com.solrino.base.bean.data;

public class DataGashponContent implements BaseData {

    private long giftCardId;

    public long getGiftCardId() {
        return giftCardId;
    }
}
