/*
 * Pairs a background picture string with a relative time kept as a long; both can be read and
 * changed.
 */
package com.solrino.base.bean.data;

public class DataRadioBackGround implements BaseData {
    private String backPic;
    private long relativeTime;

    public String getBackPic() {
        return backPic;
    }

    public long getRelativeTime() {
        return relativeTime;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public void setRelativeTime(long relativeTime) {
        this.relativeTime = relativeTime;
    }
}
