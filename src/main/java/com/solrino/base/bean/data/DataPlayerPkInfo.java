/*
 * Holds a player's PK profile: level names, avatar URL, nickname, score, season and small level
 * number. The text fields have setters, while score, season and the small level number are
 * read-only here.
 */
package com.solrino.base.bean.data;

import android.content.Context;

public class DataPlayerPkInfo implements BaseData {
    private String bigLevelName;
    private String headPortraitUrl;
    private String nickname;
    private int score;
    private int season;
    private int smallLevel;
    private String smallLevelName;
    private int gender;
    private long uid;

    public String getBigLevelName() {
        return bigLevelName;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getScore() {
        return score;
    }

    public int getSeason() {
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

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSmallLevelName(String smallLevelName) {
        this.smallLevelName = smallLevelName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * The level as shown after a PK result: the big level name followed by the small one.
     */
    public CharSequence getUserPkLevel(Context context) {
        // Joins the two names with no separator and treats a null name as empty, so "Gold" and
        // "III" give "GoldIII", null and "III" give "III", and two nulls give an empty string.
        return String.format("%s%s", bigLevelName == null ? "" : bigLevelName,
                smallLevelName == null ? "" : smallLevelName);
    }
}
