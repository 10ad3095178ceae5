package com.solrino.base.bean.data;

public class DataUserTagList implements BaseData {

}
