/*
 * Wraps a single DataKFaceRes list under data, the same shape as DataKFaceResList.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataKFaceAvgPosList implements BaseData {

    private List<DataKFaceRes> data;

    public List<DataKFaceRes> getData() {
        return data;
    }
}
