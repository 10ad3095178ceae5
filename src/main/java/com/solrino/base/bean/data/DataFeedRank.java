/*
 * One rank line: a user with an amount held as a long, both read-only.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataFeedRank implements BaseData {

    private DataLogin userResp;
    private long amount;

    public DataLogin getUserResp() {
        return userResp;
    }

    public long getAmount() {
        return amount;
    }
}
