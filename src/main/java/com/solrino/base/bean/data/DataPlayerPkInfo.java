package com.solrino.base.bean.data;

public class DataPlayerPkInfo implements BaseData {
    private String bigLevelName;
    private int score;
    private String season;
    private int smallLevel;
    private String smallLevelName;
    private int uid;

    public String getBigLevelName() {
        return bigLevelName;
    }

    public int getScore() {
        return score;
    }

    public String getSeason() {
        return season;
    }

    public int getSmallLevel() {
        return smallLevel;
    }

    public String getSmallLevelName() {
        return smallLevelName;
    }

    public void setBigLevelName(String bigLevelName) {
        this.bigLevelName = bigLevelName;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
