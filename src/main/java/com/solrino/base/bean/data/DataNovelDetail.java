/*
 * Details of one novel: labels, tags, cover, introduction, ids, type, view and collect counts, an
 * int serialized flag and a collected state. Only collectCount and collected have setters, so
 * those two alone can change after the object is filled.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelDetail implements BaseData {
    private List<DataCategoryLabel> allLabelRespList;
    private int collectCount;
    private String coverPicUrl;
    private String introduce;
    /**
     * isSerialized is an int returned raw; this class gives its values no meaning.
     */
    private int isSerialized;
    private long novelId;
    private int novelType;
    private List<DataCategoryLabel> tagList;
    private String title;
    private int totalViewCount;
    private long uid;
    private boolean collected;

    public List<DataCategoryLabel> getAllLabelRespList() {
        return allLabelRespList;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIsSerialized() {
        return isSerialized;
    }

    public long getNovelId() {
        return novelId;
    }

    public int getNovelType() {
        return novelType;
    }

    public List<DataCategoryLabel> getTagList() {
        return tagList;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalViewCount() {
        return totalViewCount;
    }

    public long getUid() {
        return uid;
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * Stores the count as given; it does not check it against collected or keep it at least 0.
     */
    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
