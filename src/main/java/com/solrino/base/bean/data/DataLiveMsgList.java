/*
 * Wraps an ArrayList of DataLiveMsg returned by getData, null until assigned.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataLiveMsgList implements BaseData {

    private ArrayList<DataLiveMsg> data;

    public ArrayList<DataLiveMsg> getData() {
        return data;
    }
}
