package com.solrino.base.bean.data;

public class DataProductWordsCheck implements BaseData {

}
