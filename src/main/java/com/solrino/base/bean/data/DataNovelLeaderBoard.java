/*
 * One leaderboard row that pairs a novel summary and a user with a long score.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataNovelLeaderBoard implements BaseData {
    private boolean isMoreItemType;
    private DataNovelInfo novelResp;
    private long score;
    private DataLogin userResp;

    public boolean getIsMoreItemType() {
        return isMoreItemType;
    }

    public DataNovelInfo getNovelResp() {
        return novelResp;
    }

    public long getScore() {
        return score;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    /**
     * This and setScore are the only setters, so a row can be marked as the "more" item or given a
     * score locally while the novel and user stay as received.
     */
    public void setIsMoreItemType(boolean isMoreItemType) {
        this.isMoreItemType = isMoreItemType;
    }

    public void setScore(long score) {
        this.score = score;
    }
}
