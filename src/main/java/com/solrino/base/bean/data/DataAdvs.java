package com.solrino.base.bean.data;

public class DataAdvs implements BaseData {
}
