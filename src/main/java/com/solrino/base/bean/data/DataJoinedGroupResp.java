/*
 * Holds a joined-group count and a group list. The count is stored apart and need not equal the
 * list's size.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataJoinedGroupResp implements BaseData {

    private int joinGroupCount;
    private List<DataGroupInfo> groupRespList;

    public int getJoinGroupCount() {
        return joinGroupCount;
    }

    public List<DataGroupInfo> getGroupRespList() {
        return groupRespList;
    }
}
