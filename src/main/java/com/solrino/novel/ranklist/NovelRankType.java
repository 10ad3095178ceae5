/*
 * Maps each leaderboard kind to the numeric code used in requests, cache keys and statistics tags.
 * The codes are not in declaration order; NEW_NOVEL_DAY is 7.
 */
package com.solrino.novel.ranklist;

public enum  NovelRankType {
    //热门榜单
    HOT_NOVEL(1),
    NEW_NOVEL_WEEK(2),
    NEW_NOVEL_DAY(7),
    //投喂榜单
    FEED_NOVEL(3),
    NEW_PERSON(4),
    //追更
    UPDATE_NOVEL(5),
    //原创
    ORIGINAL_NOVEL(6),
    ;

    private int value;

    NovelRankType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getTypeId() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
