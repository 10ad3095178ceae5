package com.solrino.base.bean.data;

public class DataFormulaResp implements BaseData {
}
