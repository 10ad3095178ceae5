/*
 * One ranking row. The user appears both as a DataLogin and as a plain nickname and uid, alongside
 * a long amount and flags for stealth state and whether the row belongs to the current user. All
 * values are read-only.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataGuardRanking implements BaseData {

    private boolean stealthState;
    private boolean currentUser;
    private DataLogin userResp;
    private String nickname;
    private long uid;
    private long amount;

    public boolean isStealthState() {
        return stealthState;
    }

    public boolean isCurrentUser() {
        return currentUser;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public String getNickname() {
        return nickname;
    }

    public long getUid() {
        return uid;
    }

    public long getAmount() {
        return amount;
    }
}
