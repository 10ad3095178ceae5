package com.solrino.base.bean.data;

public class DataStoryResource implements BaseData {
}
