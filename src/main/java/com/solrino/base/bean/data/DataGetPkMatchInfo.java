package com.solrino.base.bean.data;

public class DataGetPkMatchInfo implements BaseData {
}
