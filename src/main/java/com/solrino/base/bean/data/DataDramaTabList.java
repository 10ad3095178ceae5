/*
 * Wraps the list of rank tabs, read-only, null until filled.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataDramaTabList implements BaseData {

    private List<DataRankTabResp> rankTabRespList;

    public List<DataRankTabResp> getRankTabRespList() {
        return rankTabRespList;
    }
}
