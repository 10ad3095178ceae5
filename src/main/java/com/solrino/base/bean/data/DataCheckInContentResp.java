/*
 * Carries one check-in reward entry: a day number, a normal and a gray icon URL, and the exp,
 * golds, contribution and free-item text granted. Every field is read and written directly through
 * its getter and setter, with no checks or derived values.
 */
package com.solrino.base.bean.data;

public class DataCheckInContentResp implements BaseData {

    /**
     * Fields that are never set keep Java defaults, 0 for the ints and null for the strings, and
     * no getter replaces them with another value.
     */
    private int dayN;
    private String iconUrl;
    private int exp;
    private String freeGoodDesc;
    private int golds;
    private String grayIconUrl;
    private int contribution;

    public int getDayN() {
        return dayN;
    }

    public void setDayN(int dayN) {
        this.dayN = dayN;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public String getFreeGoodDesc() {
        return freeGoodDesc;
    }

    public void setFreeGoodDesc(String freeGoodDesc) {
        this.freeGoodDesc = freeGoodDesc;
    }

    public int getGolds() {
        return golds;
    }

    public void setGolds(int golds) {
        this.golds = golds;
    }

    public String getGrayIconUrl() {
        return grayIconUrl;
    }

    public void setGrayIconUrl(String grayIconUrl) {
        this.grayIconUrl = grayIconUrl;
    }

    public int getContribution() {
        return contribution;
    }

    public void setContribution(int contribution) {
        this.contribution = contribution;
    }
}
