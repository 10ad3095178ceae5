package com.solrino.base.bean.data;

public class PersonGridSectionModel implements BaseData {
}
