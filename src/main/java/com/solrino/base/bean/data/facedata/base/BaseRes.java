/*
 * Holds one string id with no setter, so it is null until filled from outside.
 */
package com.solrino.base.bean.data.facedata.base;

import com.solrino.base.bean.data.BaseData;

/**
 * One resource of a face model, by the id of its downloadable package.
 */
public class BaseRes implements BaseData {

    private String resId;

    public String getResId() {
        return resId;
    }
}
