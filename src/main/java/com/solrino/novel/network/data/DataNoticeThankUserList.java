/*
 * Wraps a list of thanked-user entries, each a user record with an amount, in a single BaseData
 * value.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

public class DataNoticeThankUserList implements BaseData {

    private List<DataNoticeThanksUsers> users;

    public List<DataNoticeThanksUsers> getUsers() {
        return users;
    }

    public void setUsers(List<DataNoticeThanksUsers> users) {
        this.users = users;
    }
}
