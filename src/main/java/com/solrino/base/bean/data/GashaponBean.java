package com.solrino.base.bean.data;

public class GashaponBean implements BaseData {
    private List<?> data;
    private DataGashaponUser userResp;

    public List<?> getData() {
        return data;
    }

    public DataGashaponUser getUserResp() {
        return userResp;
    }
}
