/*
 * Pairs a user record with a long amount, forming one entry of the thanked-user list. Both fields
 * use plain getters and setters.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.live.network.entity.data.DataLogin;

public class DataNoticeThanksUsers implements BaseData{

    private DataLogin userResp;
    private long amount;

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
