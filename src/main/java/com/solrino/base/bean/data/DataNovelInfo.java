/*
 * Summary of one novel for lists and headers: title, cover, introduction, labels, author uid, and
 * counts of chapters, published chapters, dubs, views and recent publishing. Every field has only
 * a getter, and two checks turn int codes into booleans.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelInfo implements BaseData {
    private List<DataCategoryLabel> allLabelRespList;
    /**
     * chapterCount and publishedChapterCount are separate counts, so a reader must pick the right
     * one; nothing here keeps one from exceeding the other.
     */
    private int chapterCount;
    private String coverPicUrl;
    private String introduce;
    private String lastPublishedTimeDesc;
    private int novelDubCount;
    private long novelId;
    private int novelType;
    private int publishedChapterCount;
    private int recentlyPublishChapterCount;
    private int recentlyPublishChapterWordCount;
    private String title;
    private int totalViewCount;
    private long uid;
    /**
     * An int flag read only through isSerializedNovel(), which treats exactly 1 as serialized and
     * treats 0, the default, or any other value as not serialized.
     */
    private int isSerialized;

    public List<DataCategoryLabel> getAllLabelRespList() {
        return allLabelRespList;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLastPublishedTimeDesc() {
        return lastPublishedTimeDesc;
    }

    public int getNovelDubCount() {
        return novelDubCount;
    }

    public long getNovelId() {
        return novelId;
    }

    public int getNovelType() {
        return novelType;
    }

    public int getPublishedChapterCount() {
        return publishedChapterCount;
    }

    public int getRecentlyPublishChapterCount() {
        return recentlyPublishChapterCount;
    }

    public int getRecentlyPublishChapterWordCount() {
        return recentlyPublishChapterWordCount;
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

    /**
     * Novel type 3 is an AVG novel.
     */
    public boolean isAvgType() {
        return novelType == 3;
    }

    public boolean isSerializedNovel() {
        return isSerialized == 1;
    }
}
