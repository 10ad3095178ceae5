/*
 * Immutable once built, with the same fields as RankUpdateEvent; the time is kept as the loaded
 * text, and rankType picks the board it belongs to.
 */
package com.solrino.base.event;

/**
 * Posted when a leader board loaded: its update-time text and the board type.
 */
public class UpdateTimeEvent {
    private String updateTime;
    private int rankType;

    public UpdateTimeEvent(String updateTime, int rankType) {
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
