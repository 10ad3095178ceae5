package com.solrino.base.bean.data;

public class DataLiveBubbleList implements BaseData {
}
