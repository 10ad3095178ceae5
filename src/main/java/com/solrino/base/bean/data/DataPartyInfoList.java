/*
 * Wraps a list of party info records; data stays null until setData runs.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataPartyInfoList implements BaseData {

    private List<DataPartyInfo> data;

    public List<DataPartyInfo> getData() {
        return data;
    }

    public void setData(List<DataPartyInfo> data) {
        this.data = data;
    }

}
