/*
 * Describes a group's star level: a title, an int level, a status code, frozen-state text, a list
 * of DataConditionInfos and one DataOpenInfo. All of them are plain stored fields.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataGroupStarLevel implements BaseData {

    /**
     * Status codes for the status field, where 1 means usable and 3 means frozen. No method here
     * compares status with them, so callers compare getStatus() with these constants themselves.
     */
    public static final int CUR_STATUS_USABLE = 1;      //可用状态

    public static final int CUR_STATUS_FROZEN = 3;      //封禁状态

    private String title;

    private int starLevel;

    private int status;

    /**
     * Stored on its own; nothing here sets or clears it when status changes.
     */
    private String frozenContent;

    private List<DataConditionInfos> conditionInfos;

    private DataOpenInfo openInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFrozenContent() {
        return frozenContent;
    }

    public void setFrozenContent(String frozenContent) {
        this.frozenContent = frozenContent;
    }

    public List<DataConditionInfos> getConditionInfos() {
        return conditionInfos;
    }

    public void setConditionInfos(List<DataConditionInfos> conditionInfos) {
        this.conditionInfos = conditionInfos;
    }

    public DataOpenInfo getOpenInfo() {
        return openInfo;
    }

    public void setOpenInfo(DataOpenInfo openInfo) {
        this.openInfo = openInfo;
    }
}
