package com.solrino.base.bean.data;

public class DataDynamicShare implements BaseData {
}
