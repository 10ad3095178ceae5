/*
 * A user's counters: concerns, followers, diamonds, gold, rooms and works. Next to the long counts
 * it holds two Strings, diaFormat and fansFormat. worksCount alone is an int. Every field is
 * read-only and stays 0 or null when not set.
 */
package com.solrino.base.bean.data;

public class DataStaticUserInfo implements BaseData {
    private long concernNumber;
    private String diaFormat;
    private long diamondNumber;
    private String fansFormat;
    private long followerNumber;
    private long gold;
    private long roomNumber;
    private int worksCount;

    public long getConcernNumber() {
        return concernNumber;
    }

    public String getDiaFormat() {
        return diaFormat;
    }

    public long getDiamondNumber() {
        return diamondNumber;
    }

    public String getFansFormat() {
        return fansFormat;
    }

    public long getFollowerNumber() {
        return followerNumber;
    }

    public long getGold() {
        return gold;
    }

    public long getRoomNumber() {
        return roomNumber;
    }

    public int getWorksCount() {
        return worksCount;
    }
}
