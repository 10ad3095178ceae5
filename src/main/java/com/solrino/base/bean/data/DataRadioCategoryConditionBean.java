/*
 * Holds one filter option as an int id and a name.
 */
package com.solrino.base.bean.data;

public class DataRadioCategoryConditionBean implements BaseData {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
