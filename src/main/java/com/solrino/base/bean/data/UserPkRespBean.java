/*
 * Holds a personal PK rank: a big tier with its number and name, a small tier with its number and
 * name, and a score. Beyond the accessors, it derives a single fact, isMaxLevel, from whether the
 * small-tier name is present.
 */
package com.solrino.base.bean.data;

import com.solrino.library.utils.text.StringUtils;

/**
 * 个人页PK等级
 */
public class UserPkRespBean implements BaseData {

    /**
     * bigLevel : 11
     * bigLevelName : 大黄金
     * smallLevel : 6
     * smallLevelName : 高六
     * score : 56
     */

    private int bigLevel;
    private String bigLevelName;
    private int smallLevel;
    private String smallLevelName;
    private int score;

    public int getBigLevel() {
        return bigLevel;
    }

    public void setBigLevel(int bigLevel) {
        this.bigLevel = bigLevel;
    }

    public String getBigLevelName() {
        return bigLevelName;
    }

    public void setBigLevelName(String bigLevelName) {
        this.bigLevelName = bigLevelName;
    }

    public int getSmallLevel() {
        return smallLevel;
    }

    public void setSmallLevel(int smallLevel) {
        this.smallLevel = smallLevel;
    }

    public String getSmallLevelName() {
        return smallLevelName;
    }

    public void setSmallLevelName(String smallLevelName) {
        this.smallLevelName = smallLevelName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Treats a missing small-tier name as the top rank. With the sample above, smallLevelName is
     * non-empty, so this returns false; when that name is empty, it returns true whatever bigLevel
     * or score hold.
     */
    public boolean isMaxLevel() {
        return StringUtils.isEmpty(smallLevelName);
    }

    /**
     * String fields are quoted, and a null name prints as the text null.
     */
    @Override
    public String toString() {
        return "UserPkRespBean{" +
                "bigLevel=" + bigLevel +
                ", bigLevelName='" + bigLevelName + '\'' +
                ", smallLevel=" + smallLevel +
                ", smallLevelName='" + smallLevelName + '\'' +
                ", score=" + score +
                '}';
    }
}
