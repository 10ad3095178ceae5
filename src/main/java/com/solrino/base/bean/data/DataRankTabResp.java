/*
 * Holds one rank tab: an int id, a name and a description, all read-only.
 */
package com.solrino.base.bean.data;

public class DataRankTabResp implements BaseData {
    private String desc;
    private int id;
    private String name;

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
