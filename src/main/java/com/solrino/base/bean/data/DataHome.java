/*
 * Wraps a list of DataDiscoveryBean entries, returned as stored and possibly null.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataHome implements BaseData {

    private List<DataDiscoveryBean> data;

    public List<DataDiscoveryBean> getData() {
        return data;
    }
}
