/*
 * Wraps a list of DataCVInfo entries, returned without copying.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataCVList implements BaseData {

    private List<DataCVInfo> cvListResp;

    public List<DataCVInfo> getCvListResp() {
        return cvListResp;
    }
}
