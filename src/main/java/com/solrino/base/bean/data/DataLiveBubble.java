package com.solrino.base.bean.data;

public class DataLiveBubble implements BaseData {
}
