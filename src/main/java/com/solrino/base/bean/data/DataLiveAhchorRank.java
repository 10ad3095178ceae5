/*
 * Holds a rank and a diamond count, both settable, plus a read-only int type and alert text.
 */
package com.solrino.base.bean.data;

public class DataLiveAhchorRank implements BaseData {

    private int rank;
    /**
     * An int, so setDiamond accepts at most 2,147,483,647.
     */
    private int diamond;
    private int type;
    private String alert;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getType() {
        return type;
    }

    public String getAlert() {
        return alert;
    }
}
