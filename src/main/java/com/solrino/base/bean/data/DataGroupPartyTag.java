package com.solrino.base.bean.data;

public class DataGroupPartyTag implements BaseData {

    private DataPartyInfo dataPartyInfo;
    private int type;

    public DataPartyInfo getDataPartyInfo() {
        return dataPartyInfo;
    }

    public void setDataPartyInfo(DataPartyInfo dataPartyInfo) {
        this.dataPartyInfo = dataPartyInfo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
