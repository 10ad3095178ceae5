package com.solrino.base.bean.data;

public class DataRadioDownBeanList implements BaseData {
    private List<?> downListResp;

    public List<?> getDownListResp() {
        return downListResp;
    }
}
