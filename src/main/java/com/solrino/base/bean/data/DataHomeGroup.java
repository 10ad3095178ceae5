/*
 * Top level of a group home: DataHomeGroupList classifications, DataAdv entries, searchText
 * strings and a DataHomeMoreGroup block. Both the classifications and the more-group block end in
 * DataGroupInfo lists.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataHomeGroup implements BaseData {

    private List<DataHomeGroupList> classificationList;
    private List<DataAdv> advInfoList;
    private List<String> searchText;
    private DataHomeMoreGroup moreClassification;

    public List<DataHomeGroupList> getClassificationList() {
        return classificationList;
    }

    public List<DataAdv> getAdvInfoList() {
        return advInfoList;
    }

    public List<String> getSearchText() {
        return searchText;
    }

    public DataHomeMoreGroup getMoreClassification() {
        return moreClassification;
    }
}
