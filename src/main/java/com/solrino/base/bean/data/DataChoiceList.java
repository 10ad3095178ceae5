package com.solrino.base.bean.data;

public class DataChoiceList implements BaseData {
}
