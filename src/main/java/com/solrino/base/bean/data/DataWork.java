package com.solrino.base.bean.data;

public class DataWork implements BaseData {
}
