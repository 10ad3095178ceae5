package com.solrino.base.bean.data;

public class PersonGridSectionItem implements BaseData {

}
