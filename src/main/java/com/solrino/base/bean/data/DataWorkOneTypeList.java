package com.solrino.base.bean.data;

public class DataWorkOneTypeList implements BaseData {
}
