package com.solrino.base.bean.data;

public class DataConditionInfos implements BaseData {
}
