/*
 * One classification: its picture, name and description, an int type, a long id and a
 * DataGroupInfo list. totalCount is a separate field rather than the list's size, so the two can
 * differ; for example, totalCount can be 30 while groupRespList holds 6 groups.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataHomeGroupList implements BaseData {

    private String classificationPicUrl;
    private String classificationName;
    private String classificationDesc;
    private int type;
    private long classificationId;
    private List<DataGroupInfo> groupRespList;
    private int totalCount;

    public String getClassificationPicUrl() {
        return classificationPicUrl;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public String getClassificationDesc() {
        return classificationDesc;
    }

    public int getType() {
        return type;
    }

    public long getClassificationId() {
        return classificationId;
    }

    public List<DataGroupInfo> getGroupRespList() {
        return groupRespList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
