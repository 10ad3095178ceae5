package com.solrino.base.bean.data;

public class DataFileResourceUnion implements BaseData {
}
