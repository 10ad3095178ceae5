/*
 * Holds a level, the int values exp and nextExp, two experience values kept as Strings, and lists
 * of new-player missions and level privileges.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataLevelInfo implements BaseData {

    private int level;
    /**
     * exp and nextExp are ints while thisExp and extraExp are Strings; the class converts between
     * none of them and computes no progress.
     */
    private int exp;
    private int nextExp;
    private String thisExp;
    private List<DataNewUserTask> newPlayerMissionRespList;
    private List<DataPrivilegeInfo> levelPrivilegeList;
    private String extraExp;

    public int getLevel() {
        return level;
    }

    public int getExp() {
        return exp;
    }

    public int getNextExp() {
        return nextExp;
    }

    public String getThisExp() {
        return thisExp;
    }

    public List<DataNewUserTask> getNewPlayerMissionRespList() {
        return newPlayerMissionRespList;
    }

    public List<DataPrivilegeInfo> getLevelPrivilegeList() {
        return levelPrivilegeList;
    }

    public String getExtraExp() {
        return extraExp;
    }
}
