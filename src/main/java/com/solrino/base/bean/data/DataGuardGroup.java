/*
 * Holds one DataLogin user and a list of nested DataGuardGroup entries, so the same type serves
 * both as a list wrapper and as its elements.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataGuardGroup implements BaseData {

    private DataLogin userResp;
    /** A page of members, each with its user, when this is the member list's answer. */
    private List<DataGuardGroup> data;

    public DataLogin getUserResp() {
        return userResp;
    }

    public List<DataGuardGroup> getData() {
        return data;
    }
}
