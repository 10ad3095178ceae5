/*
 * Pairs a DataLevelInfo with a head portrait URL; both are read-only and null until assigned.
 */
package com.solrino.base.bean.data;

public class DataLevelCenter implements BaseData {

    private DataLevelInfo levelInfo;
    private String headPortraitUrl;

    public DataLevelInfo getLevelInfo() {
        return levelInfo;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }
}
