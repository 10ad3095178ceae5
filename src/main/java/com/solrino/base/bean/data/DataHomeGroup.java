package com.solrino.base.bean.data;

import java.util.List;

public class DataHomeGroup implements BaseData {

    private List<DataHomeGroupList> classificationList;
    private List<DataAdv> advInfoList;
    private String searchText;
    private String moreClassification;

    public List<DataHomeGroupList> getClassificationList() {
        return classificationList;
    }

    public List<DataAdv> getAdvInfoList() {
        return advInfoList;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getMoreClassification() {
        return moreClassification;
    }
}
