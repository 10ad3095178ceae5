/*
 * Generic over the item type, so DataWorks can reuse it for anime, novel and live-room entries.
 * dataTotal is an int kept apart from the list size.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * One kind of a user's works: a page of items and how many there are in all.
 */
public class DataWorkOneTypeList<T> implements BaseData {

    private List<T> data;
    private int dataTotal;

    public List<T> getData() {
        return data;
    }

    public int getDataTotal() {
        return dataTotal;
    }
}
