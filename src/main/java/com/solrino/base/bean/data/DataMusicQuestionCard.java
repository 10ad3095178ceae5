package com.solrino.base.bean.data;

public class DataMusicQuestionCard implements BaseData {
}
