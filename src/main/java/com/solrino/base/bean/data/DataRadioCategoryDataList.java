/*
 * Wraps a list of DataRadioDrama entries, returned as held and null until filled.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRadioCategoryDataList implements BaseData {
    private List<DataRadioDrama> radioDramaRespList;

    public List<DataRadioDrama> getRadioDramaRespList() {
        return radioDramaRespList;
    }
}
