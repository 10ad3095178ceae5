package com.solrino.base.bean.data;

public class DataSearchTab implements BaseData {

}
