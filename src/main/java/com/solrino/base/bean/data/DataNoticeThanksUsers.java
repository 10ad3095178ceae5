/*
 * Pairs one DataLogin user with a long amount. The amount defaults to 0, and the setter accepts
 * any value, including negatives.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataNoticeThanksUsers implements BaseData {

    private long amount;

    private DataLogin userResp;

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
