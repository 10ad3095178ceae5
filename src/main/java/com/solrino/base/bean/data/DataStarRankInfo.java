package com.solrino.base.bean.data;

public class DataStarRankInfo implements BaseData {
}
