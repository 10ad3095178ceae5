package com.solrino.base.bean.data;

public class LottieHeaderFrame implements BaseData {
    private int cxRate;
    private int cyRate;
    private int cHeight;
    private int cWidth;

    public int getCxRate() {
        return cxRate;
    }

    public int getCyRate() {
        return cyRate;
    }

    public int getcHeight() {
        return cHeight;
    }

    public int getcWidth() {
        return cWidth;
    }
}
