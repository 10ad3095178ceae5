package com.solrino.base.bean.data;

public class DataUserPrivacySetting implements BaseData {

}
