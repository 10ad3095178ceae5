/*
 * Wraps a list of fan entries, read-only here.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataFans implements BaseData {

    private List<DataFansBean> listData;

    public List<DataFansBean> getListData() {
        return listData;
    }
}
