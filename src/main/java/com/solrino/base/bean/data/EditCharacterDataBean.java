package com.solrino.base.bean.data;

public class EditCharacterDataBean implements BaseData {
}
