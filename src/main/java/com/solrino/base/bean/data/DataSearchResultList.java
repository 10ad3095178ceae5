/*
 * Wraps a list of DataSearchResult items under searchStructureRespList. Each element reports its
 * own adapter item type.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataSearchResultList implements BaseData {

    private List<DataSearchResult> searchStructureRespList;

    public List<DataSearchResult> getSearchStructureRespList() {
        return searchStructureRespList;
    }

    public void setSearchStructureRespList(List<DataSearchResult> searchStructureRespList) {
        this.searchStructureRespList = searchStructureRespList;
    }
}
