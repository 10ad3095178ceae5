package com.solrino.base.bean.data;

public class DataTagsFeed implements BaseData {

}
