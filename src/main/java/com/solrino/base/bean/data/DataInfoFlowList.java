/*
 * Lists a group's DataInfoFlow entries under its group id, along with an int cap on how many
 * activities are shown.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataInfoFlowList implements BaseData {

    private long groupId;

    /**
     * Entries keep the order in which they are set. Nothing here sorts them or trims them to
     * maxActicityCount.
     */
    private List<DataInfoFlow> flowList;

    /**
     * 最大显示活动个数
     */
    private int maxActicityCount;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public List<DataInfoFlow> getFlowList() {
        return flowList;
    }

    public void setFlowList(List<DataInfoFlow> flowList) {
        this.flowList = flowList;
    }

    public int getMaxActicityCount() {
        return maxActicityCount;
    }

    public void setMaxActicityCount(int maxActicityCount) {
        this.maxActicityCount = maxActicityCount;
    }
}
