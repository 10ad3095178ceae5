package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataGuardGroup implements BaseData {

    private DataLogin userResp;

    public DataLogin getUserResp() {
        return userResp;
    }
}
