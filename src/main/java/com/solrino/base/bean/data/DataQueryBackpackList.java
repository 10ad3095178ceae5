/*
 * Wraps a single ArrayList of backpack title items, null until filled.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataQueryBackpackList implements BaseData {
    private ArrayList<DataBackpackTitleItem> datas;

    public ArrayList<DataBackpackTitleItem> getDatas() {
        return datas;
    }
}
