/*
 * Holds five int counters and flags, including a version number, each read through a getter and 0
 * when unset.
 */
package com.solrino.base.bean.data;

public class UnReadMsg implements BaseData {
    private int attentionMsgCount;
    /**
     * attentionRedPoint and meRedPoint are ints, not booleans, so callers compare them to numbers.
     */
    private int attentionRedPoint;
    private int meRedPoint;
    private int personalMsgCount;
    private int version;

    public int getAttentionMsgCount() {
        return attentionMsgCount;
    }

    public int getAttentionRedPoint() {
        return attentionRedPoint;
    }

    public int getMeRedPoint() {
        return meRedPoint;
    }

    public int getPersonalMsgCount() {
        return personalMsgCount;
    }

    public int getVersion() {
        return version;
    }
}
