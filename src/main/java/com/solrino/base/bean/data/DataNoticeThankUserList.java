/*
 * Holds a list of DataNoticeThanksUsers entries, each pairing one user with an amount.
 */
package com.solrino.base.bean.data;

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
