package com.solrino.base.bean.data;

public class QueryPendants implements BaseData {
}
