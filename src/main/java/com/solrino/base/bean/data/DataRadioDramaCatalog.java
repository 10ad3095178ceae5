/*
 * Pairs one DataRadioDrama with a list of DataRadioDramaSet entries; both are read-only and null
 * until filled.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRadioDramaCatalog implements BaseData {
    private DataRadioDrama radioDramaResponse;
    private List<DataRadioDramaSet> radioDramaSetList;

    public DataRadioDrama getRadioDramaResponse() {
        return radioDramaResponse;
    }

    public List<DataRadioDramaSet> getRadioDramaSetList() {
        return radioDramaSetList;
    }
}
