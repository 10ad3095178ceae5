package com.solrino.base.bean.data;

public class DataChatMsg implements BaseData {
}
