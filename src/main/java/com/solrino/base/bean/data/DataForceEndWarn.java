package com.solrino.base.bean.data;

public class DataForceEndWarn implements BaseData {
}
