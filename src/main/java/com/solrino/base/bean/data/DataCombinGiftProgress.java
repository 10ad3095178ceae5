/*
 * Holds a single int current progress value, read-only.
 */
package com.solrino.base.bean.data;

public class DataCombinGiftProgress implements BaseData {

    private int currentProgress;

    public int getCurrentProgress() {
        return currentProgress;
    }
}
