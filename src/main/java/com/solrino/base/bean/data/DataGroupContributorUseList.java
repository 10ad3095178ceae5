/*
 * Holds a list of DataLogin entries. The setter stores the list reference it is given, and the
 * getter returns that same reference.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataGroupContributorUseList implements BaseData {

    private List<DataLogin> list;

    public List<DataLogin> getList() {
        return list;
    }

    public void setList(List<DataLogin> list) {
        this.list = list;
    }
}
