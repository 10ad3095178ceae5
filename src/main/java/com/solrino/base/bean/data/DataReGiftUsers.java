/*
 * Carries a single list of user records, and the getter hands back the stored list itself.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 助赠榜
 */
public class DataReGiftUsers implements BaseData {
    private List<DataLogin> users;

    public List<DataLogin> getUsers() {
        return users;
    }

    public void setUsers(List<DataLogin> users) {
        this.users = users;
    }
}
