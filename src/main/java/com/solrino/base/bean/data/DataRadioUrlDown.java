package com.solrino.base.bean.data;

public class DataRadioUrlDown implements BaseData {
}
