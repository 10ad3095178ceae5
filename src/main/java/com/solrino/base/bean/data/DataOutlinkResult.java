package com.solrino.base.bean.data;

public class DataOutlinkResult implements BaseData {
}
