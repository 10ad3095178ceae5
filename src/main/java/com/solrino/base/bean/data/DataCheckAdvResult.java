/*
 * Result of an ad check, holding an int status code and an id.
 */
package com.solrino.base.bean.data;

public class DataCheckAdvResult implements BaseData {

    private int status;
    private long id;

    public int getStatus() {
        return status;
    }

    public long getId() {
        return id;
    }
}
