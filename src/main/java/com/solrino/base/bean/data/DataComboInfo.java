/*
 * Holds one settable int number with no range check, so any int is kept.
 */
package com.solrino.base.bean.data;

public class DataComboInfo implements BaseData {

    private int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
