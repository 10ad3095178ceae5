package com.solrino.base.bean.data;

public class DataVipGIftItem implements BaseData {
    private long itemId;

    public long getItemId() {
        return itemId;
    }
}
