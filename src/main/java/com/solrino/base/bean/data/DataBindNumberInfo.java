/*
 * Holds one bind number as a string, exposed read-only.
 */
package com.solrino.base.bean.data;

public class DataBindNumberInfo implements BaseData {

    private String bindNumber;

    public String getBindNumber() {
        return bindNumber;
    }
}
