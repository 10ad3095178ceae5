/*
 * A DataTag that also carries a DataPartyInfo. The party info can be set after construction and is
 * null until then.
 */
package com.solrino.base.bean.data;

public class DataGroupPartyTag extends DataTag {

    private DataPartyInfo dataPartyInfo;

    public DataPartyInfo getDataPartyInfo() {
        return dataPartyInfo;
    }

    public void setDataPartyInfo(DataPartyInfo dataPartyInfo) {
        this.dataPartyInfo = dataPartyInfo;
    }
}
