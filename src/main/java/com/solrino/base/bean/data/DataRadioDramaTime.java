package com.solrino.base.bean.data;

public class DataRadioDramaTime implements BaseData {

}
