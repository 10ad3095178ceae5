package com.solrino.base.bean.data;

public class DataQueryBackpackList implements BaseData {
}
