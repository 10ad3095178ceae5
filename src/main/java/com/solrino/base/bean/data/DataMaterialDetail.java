/*
 * Pairs one material with a DataLogin user object; both are null unless written from outside this
 * class.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataMaterialDetail implements BaseData {

    private DataMaterial materialResp;
    private DataLogin userResp;

    public DataMaterial getMaterialResp() {
        return materialResp;
    }

    public DataLogin getUserResp() {
        return userResp;
    }
}
