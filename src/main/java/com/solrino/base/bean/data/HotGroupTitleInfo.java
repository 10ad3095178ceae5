/*
 * A read-only pair of a classification id and its display name; the id is an int that reads as 0
 * when never set.
 */
package com.solrino.base.bean.data;

public class HotGroupTitleInfo implements BaseData {
    private int classificationId;
    private String classificationName;

    public int getClassificationId() {
        return classificationId;
    }

    public String getClassificationName() {
        return classificationName;
    }
}
