/*
 * Holds a chapter id, its rank and an int number for a chapter reminder. All three are primitives
 * that default to 0 when not set, so 0 cannot be told apart from a missing value.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;

public class DataNovelChapterRemind implements BaseData {

    private long chapterId;
    private long chapterRank;
    private int number;

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getChapterRank() {
        return chapterRank;
    }

    public void setChapterRank(long chapterRank) {
        this.chapterRank = chapterRank;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
