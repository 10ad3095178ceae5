/*
 * Describes one PK between a sponsor and an opponent: the pkId, a pattern code and a state code,
 * and for each side the uid, nickname and item id, plus the opponent's back picture URL.
 */
package com.solrino.base.bean.data;

public class DataRoomPkResp implements BaseData {
    private String opponentBackPicUrl;
    private long opponentItemId;
    private String opponentNickName;
    private long opponentUid;
    private int pattern;
    private long pkId;
    private long sponsorItemId;
    private String sponsorNickName;
    private long sponsorUid;
    private int state;

    public String getOpponentBackPicUrl() {
        return opponentBackPicUrl;
    }

    public long getOpponentItemId() {
        return opponentItemId;
    }

    public String getOpponentNickName() {
        return opponentNickName;
    }

    public long getOpponentUid() {
        return opponentUid;
    }

    public int getPattern() {
        return pattern;
    }

    public long getPkId() {
        return pkId;
    }

    public long getSponsorItemId() {
        return sponsorItemId;
    }

    public String getSponsorNickName() {
        return sponsorNickName;
    }

    public long getSponsorUid() {
        return sponsorUid;
    }

    public int getState() {
        return state;
    }

    /**
     * state is the only field with a setter, so it can be updated locally while every other value
     * stays as received.
     */
    public void setState(int state) {
        this.state = state;
    }
}
