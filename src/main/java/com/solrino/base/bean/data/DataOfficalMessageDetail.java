package com.solrino.base.bean.data;

public class DataOfficalMessageDetail implements BaseData {
}
