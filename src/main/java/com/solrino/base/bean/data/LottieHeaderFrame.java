/*
 * Holds four double values that only getters read.
 */
package com.solrino.base.bean.data;

public class LottieHeaderFrame implements BaseData {
    private double cxRate;
    private double cyRate;
    private double cHeight;
    private double cWidth;

    public double getCxRate() {
        return cxRate;
    }

    public double getCyRate() {
        return cyRate;
    }

    /**
     * The getter names keep the fields' lowercase c, getcHeight and getcWidth, not getCHeight.
     */
    public double getcHeight() {
        return cHeight;
    }

    public double getcWidth() {
        return cWidth;
    }
}
