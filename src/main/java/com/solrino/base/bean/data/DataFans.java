package com.solrino.base.bean.data;

public class DataFans implements BaseData {
}
