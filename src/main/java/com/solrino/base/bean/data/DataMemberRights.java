/*
 * Bundles a DataLogin user with three lists: DataAdv entries, goods, and member privileges, each
 * privilege grouping DataMember items. Getters return the lists as stored, so a list never set
 * comes back null.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataMemberRights implements BaseData {

    private DataLogin userResp;
    private List<DataAdv> advRespList;
    private List<DataGoods> goodsRespList;
    private List<DataMemberPrivilege> userPrivilegeList;

    public DataLogin getUserResp() {
        return userResp;
    }

    public List<DataAdv> getAdvRespList() {
        return advRespList;
    }

    public List<DataGoods> getGoodsRespList() {
        return goodsRespList;
    }

    public List<DataMemberPrivilege> getUserPrivilegeList() {
        return userPrivilegeList;
    }
}
