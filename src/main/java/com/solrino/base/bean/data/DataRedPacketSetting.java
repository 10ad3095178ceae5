/*
 * Holds the values that bound sending a red packet: account balance and gold, a fee ratio, the
 * allowed range of packet counts, and the allowed range of HongDou per packet, plus the uid and a
 * show flag. Every field is read-only. Each min and max pair is held exactly as given, and nothing
 * in this class checks one against the other. The fee ratio is an int, while every amount and
 * count is a long.
 */
package com.solrino.base.bean.data;

public class DataRedPacketSetting implements BaseData {
    private long accountBalance;
    private long gold;
    private int redPacketFeeRatio;
    private long redPacketMaxCount;
    private long redPacketMinCount;
    private long singleRedPacketMaxHongDou;
    private long singleRedPacketMinHongDou;
    private long uid;
    private boolean show;

    public long getAccountBalance() {
        return accountBalance;
    }

    public long getGold() {
        return gold;
    }

    public int getRedPacketFeeRatio() {
        return redPacketFeeRatio;
    }

    public long getRedPacketMaxCount() {
        return redPacketMaxCount;
    }

    public long getRedPacketMinCount() {
        return redPacketMinCount;
    }

    public long getSingleRedPacketMaxHongDou() {
        return singleRedPacketMaxHongDou;
    }

    public long getSingleRedPacketMinHongDou() {
        return singleRedPacketMinHongDou;
    }

    public long getUid() {
        return uid;
    }

    public boolean isShow() {
        return show;
    }
}
