/*
 * A read-only pair of a list of DataWorks entries and a DataLogin record, userResp.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;
import java.util.List;

public class DataWorksList implements BaseData {
    private List<DataWorks> data;
    private DataLogin userResp;

    public List<DataWorks> getData() {
        return data;
    }

    public DataLogin getUserResp() {
        return userResp;
    }
}
