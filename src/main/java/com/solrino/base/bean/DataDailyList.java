/*
 * getData returns the stored list itself, null until filled.
 */
package com.solrino.base.bean;

import com.solrino.base.bean.data.DataDailyItem;

import java.util.List;

/**
 * The daily column entries a user can pick from.
 */
public class DataDailyList {
    private List<DataDailyItem> data;

    public List<DataDailyItem> getData() {
        return data;
    }
}
