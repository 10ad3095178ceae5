/*
 * Wraps an ArrayList of blocked-user entries; the getter returns the stored list itself.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataBlackList implements BaseData {

    private ArrayList<DataBlackListBean> data;

    public ArrayList<DataBlackListBean> getData() {
        return data;
    }
}
