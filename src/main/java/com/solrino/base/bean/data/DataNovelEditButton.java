/*
 * Holds one edit button as a type number and a display name; the constructor fixes the type, while
 * the name can still be changed later.
 */
package com.solrino.base.bean.data;

public class DataNovelEditButton implements BaseData {
    private String name;
    private int type;

    public DataNovelEditButton(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }
}
