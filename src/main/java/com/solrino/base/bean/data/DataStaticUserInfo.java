package com.solrino.base.bean.data;

public class DataStaticUserInfo implements BaseData {
    private int concernNumber;
    private int diamondNumber;
    private long followerNumber;
    private long gold;
    private int roomNumber;
    private int worksCount;

    public int getConcernNumber() {
        return concernNumber;
    }

    public int getDiamondNumber() {
        return diamondNumber;
    }

    public long getFollowerNumber() {
        return followerNumber;
    }

    public long getGold() {
        return gold;
    }

    public int getRoomNumber() {
        return roomNumber;
    }

    public int getWorksCount() {
        return worksCount;
    }
}
