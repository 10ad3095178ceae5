/*
 * An int classificationType together with a DataCategoryLabel list and a DataGroupInfo list.
 * Nothing in this class pairs label entries with group entries.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataHomeFindHotGroup implements BaseData {

    private int classificationType;
    private List<DataCategoryLabel> categoryLabelRespList;
    private List<DataGroupInfo> groupRespList;

    public int getClassificationType() {
        return classificationType;
    }

    public List<DataCategoryLabel> getCategoryLabelRespList() {
        return categoryLabelRespList;
    }

    public List<DataGroupInfo> getGroupRespList() {
        return groupRespList;
    }
}
