/*
 * Pairs a contributor's user record with an exp value kept as a String, not parsed here.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class ContributorRespSimpleInfo implements BaseData {

    private DataLogin userResp;
    private String exp;

    public DataLogin getUserResp() {
        return userResp;
    }

    public String getExp() {
        return exp;
    }
}
