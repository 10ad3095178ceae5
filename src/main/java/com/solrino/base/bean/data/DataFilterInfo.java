/*
 * A filter choice made of an id and a name. The two-argument constructor builds one in code, while
 * the empty constructor leaves both unset.
 */
package com.solrino.base.bean.data;

public class DataFilterInfo implements BaseData {

    private long id;
    private String name;

    public DataFilterInfo() {
    }

    public DataFilterInfo(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
