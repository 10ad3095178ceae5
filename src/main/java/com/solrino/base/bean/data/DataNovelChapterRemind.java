/*
 * Carries one chapter reminder record: a chapter id and rank as longs and a reminder count as an
 * int, all with plain accessors and Java's zero defaults.
 */
package com.solrino.base.bean.data;

public class DataNovelChapterRemind implements BaseData {

    private long chapterId;
    private long chapterRank;
    /**
     * 今日提醒更新次数(0:还没有提醒,其他:提醒次数)
     */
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

    /**
     * An unset count reads as 0, the "no reminder yet" value described on the field.
     */
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
