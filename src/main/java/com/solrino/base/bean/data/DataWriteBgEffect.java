/*
 * Wraps a single effect id. The no-argument constructor leaves it at 0, the other constructor sets
 * it once, and no setter changes it later.
 */
package com.solrino.base.bean.data;

/**
 * The background effect of a room, written into the playback.
 */
public class DataWriteBgEffect implements BaseData {
    private int effectId;

    public DataWriteBgEffect() {
    }

    public DataWriteBgEffect(int effectId) {
        this.effectId = effectId;
    }

    public int getEffectId() {
        return effectId;
    }
}
