/*
 * Wraps an ArrayList of DataGashponGiftItem. getData returns the stored list itself, which may be
 * null.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataGashponGiftList implements BaseData {

    private ArrayList<DataGashponGiftItem> data;

    public ArrayList<DataGashponGiftItem> getData() {
        return data;
    }
}
