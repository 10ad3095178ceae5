/*
 * One feed item about a novel: a business type number, the owning user, a tip amount held as a
 * long, and a list of related users, all read-only.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;
import java.util.List;

public class DataNovelFeed implements BaseData {
    private int bizType;
    private DataLogin owner;
    private long tipAmount;
    private List<DataLogin> userRespList;

    public int getBizType() {
        return bizType;
    }

    public DataLogin getOwner() {
        return owner;
    }

    public long getTipAmount() {
        return tipAmount;
    }

    public List<DataLogin> getUserRespList() {
        return userRespList;
    }
}
