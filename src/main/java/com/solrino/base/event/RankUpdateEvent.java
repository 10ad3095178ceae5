/*
 * Immutable once built, with the same two fields as UpdateTimeEvent; the time stays a String, and
 * rankType tells receivers which list it is for.
 */
package com.solrino.base.event;

/**
 * Posted when a rank list loaded: its update-time text and the rank type.
 */
public class RankUpdateEvent {
    private String updateTime;
    private int rankType;

    public RankUpdateEvent(String updateTime, int rankType) {
        this.updateTime = updateTime;
        this.rankType = rankType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getRankType() {
        return rankType;
    }
}
