package com.solrino.base.bean.data;

public class DataRequestPiaDramaSearch implements BaseData {
}
