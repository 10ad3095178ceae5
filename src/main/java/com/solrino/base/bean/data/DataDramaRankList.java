/*
 * Wraps the list of radio dramas for a ranking, read-only.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataDramaRankList implements BaseData {

    private List<DataRadioDrama> radioDramaRespList;

    public List<DataRadioDrama> getRadioDramaRespList() {
        return radioDramaRespList;
    }
}
