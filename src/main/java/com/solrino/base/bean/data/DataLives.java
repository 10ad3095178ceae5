/*
 * Carries a list of live room infos, a total count and a long cursor; fields keep null or 0 unless
 * written from outside.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataLives implements BaseData {

    private ArrayList<DataLiveRoomInfo> data;
    private int dataTotal;
    private long cursor;

    public ArrayList<DataLiveRoomInfo> getData() {
        return data;
    }

    public int getDataTotal() {
        return dataTotal;
    }

    public long getCursor() {
        return cursor;
    }
}
