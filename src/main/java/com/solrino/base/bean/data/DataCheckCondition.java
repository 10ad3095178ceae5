/*
 * Holds the result of a condition check: a met flag, an int reason code, and the lists of formulas
 * and novel goods that go with it. Each value is set and read through plain accessors, with no
 * checks or defaults.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataCheckCondition implements BaseData{

    /**
     * Defaults to false until setMeet runs. The getter is isMeet and the setter is setMeet, so
     * bean-style accessors see a property called meet.
     */
    private boolean isMeet;

    private int reasonType;

    private List<DataFormula> formula;

    private List<DataNovelGoods> goodsList;

    public boolean isMeet() {
        return isMeet;
    }

    public void setMeet(boolean meet) {
        isMeet = meet;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }

    public List<DataFormula> getFormula() {
        return formula;
    }

    public void setFormula(List<DataFormula> formula) {
        this.formula = formula;
    }

    public List<DataNovelGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<DataNovelGoods> goodsList) {
        this.goodsList = goodsList;
    }
}
