package com.solrino.base.bean.data;

public class DataRequestMicItemBean implements BaseData {
    public static class DataBean implements BaseData {
    }
}
