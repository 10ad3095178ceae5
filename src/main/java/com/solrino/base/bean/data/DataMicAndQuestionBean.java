package com.solrino.base.bean.data;

public class DataMicAndQuestionBean implements BaseData {
}
