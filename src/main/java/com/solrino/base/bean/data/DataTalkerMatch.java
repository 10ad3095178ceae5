/*
 * A read-only pair of a new-item count and a matched flag; no field is assigned in this class.
 */
package com.solrino.base.bean.data;

public class DataTalkerMatch implements BaseData {
    private int newCount;
    private boolean hasMatched;

    public int getNewCount() {
        return newCount;
    }

    public boolean hasMatched() {
        return hasMatched;
    }
}
