/*
 * Wraps the list of DataGroupInfo groups, null until written from outside.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMyGroupList implements BaseData {

    private List<DataGroupInfo> groupList;

    public List<DataGroupInfo> getGroupList() {
        return groupList;
    }
}
