/*
 * Chapter page progress: a finished flag and a progress string that is not parsed here.
 */
package com.solrino.base.bean.data;

public class ChaptersPageProgressBean implements BaseData {

    private boolean hasFinish;
    private String progress;

    public boolean isHasFinish() {
        return hasFinish;
    }

    public String getProgress() {
        return progress;
    }
}
