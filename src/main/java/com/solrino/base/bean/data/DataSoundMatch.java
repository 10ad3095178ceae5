/*
 * Holds an applyKey string, a gameId and a type code, all read-only.
 */
package com.solrino.base.bean.data;

public class DataSoundMatch implements BaseData {
    private String applyKey;
    private long gameId;
    private int type;

    public String getApplyKey() {
        return applyKey;
    }

    public long getGameId() {
        return gameId;
    }

    public int getType() {
        return type;
    }
}
