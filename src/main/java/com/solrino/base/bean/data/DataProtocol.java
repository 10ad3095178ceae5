/*
 * Pairs a Components value with a sex code held as an int; both are read-only here.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.data.facedata.Components;

public class DataProtocol implements BaseData {
    private Components components;
    private int sex;

    public Components getComponents() {
        return components;
    }

    public int getSex() {
        return sex;
    }
}
