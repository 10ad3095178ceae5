/*
 * One novel category: an int classification id with its classification string.
 */
package com.solrino.base.bean.data;

public class DataNovelCategory implements BaseData {
    private int classificationId;
    private String classificationStr;

    public int getClassificationId() {
        return classificationId;
    }

    public String getClassificationStr() {
        return classificationStr;
    }
}
