/*
 * Holds a list of DataPartyInfo in a field named data, reached only through getGroupActivityList
 * and setGroupActivityList.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataGroupPartyManage implements BaseData {

    private List<DataPartyInfo> data;

    public List<DataPartyInfo> getGroupActivityList() {
        return data;
    }

    public void setGroupActivityList(List<DataPartyInfo> groupActivityList) {
        this.data = groupActivityList;
    }

    /**
     * Prints the list through the list's own toString. When the list was never set, string
     * concatenation gives data=null.
     */
    @Override
    public String toString() {
        return "DataGroupPartyManage{" +
                "data=" + data +
                '}';
    }
}
