package com.solrino.base.bean.data;

public class DataRolePopularity implements BaseData {
    private List<DataDramaRoleResp> dramaRoleInfoList;

    public List<DataDramaRoleResp> getDramaRoleInfoList() {
        return dramaRoleInfoList;
    }
}
