package com.solrino.base.bean.data;

public class DataSearchTab implements BaseData {
    public static class Tab implements BaseData {
    }
}
