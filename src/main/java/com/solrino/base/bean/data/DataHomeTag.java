/*
 * A tag held as a read-only name and int id.
 */
package com.solrino.base.bean.data;

public class DataHomeTag implements BaseData {

    private String name;
    private int id;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
