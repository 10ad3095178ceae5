/*
 * Describes one radio category: its id, name and style, four lists of filter options, and a
 * default id for each list. The four defaults are the only fields with setters, so a caller can
 * move the current choice while the option lists stay as received.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRadioCategoryBean implements BaseData {
    private int categoryId;
    /**
     * The label, pay type, sort and update lists all use DataRadioCategoryConditionBean, which
     * carries just an id and a name.
     */
    private List<DataRadioCategoryConditionBean> categoryLabelList;
    private int defaultLabelId;
    private int defaultPayTypeId;
    private int defaultSortId;
    private int defaultUpdateId;
    private String name;
    private List<DataRadioCategoryConditionBean> payTypeList;
    private List<DataRadioCategoryConditionBean> sortTypeList;
    private int style;
    private List<DataRadioCategoryConditionBean> updateTypeList;

    public int getCategoryId() {
        return categoryId;
    }

    public List<DataRadioCategoryConditionBean> getCategoryLabelList() {
        return categoryLabelList;
    }

    public int getDefaultLabelId() {
        return defaultLabelId;
    }

    public int getDefaultPayTypeId() {
        return defaultPayTypeId;
    }

    public int getDefaultSortId() {
        return defaultSortId;
    }

    public int getDefaultUpdateId() {
        return defaultUpdateId;
    }

    public String getName() {
        return name;
    }

    public List<DataRadioCategoryConditionBean> getPayTypeList() {
        return payTypeList;
    }

    public List<DataRadioCategoryConditionBean> getSortTypeList() {
        return sortTypeList;
    }

    public int getStyle() {
        return style;
    }

    public List<DataRadioCategoryConditionBean> getUpdateTypeList() {
        return updateTypeList;
    }

    /**
     * Each default setter stores any int as given, without checking it against the ids in the
     * matching list.
     */
    public void setDefaultLabelId(int defaultLabelId) {
        this.defaultLabelId = defaultLabelId;
    }

    public void setDefaultPayTypeId(int defaultPayTypeId) {
        this.defaultPayTypeId = defaultPayTypeId;
    }

    public void setDefaultSortId(int defaultSortId) {
        this.defaultSortId = defaultSortId;
    }

    public void setDefaultUpdateId(int defaultUpdateId) {
        this.defaultUpdateId = defaultUpdateId;
    }
}
