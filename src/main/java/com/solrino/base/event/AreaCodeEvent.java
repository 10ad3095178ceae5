/*
 * Carries the picked area code as an int, so leading zeros are not kept.
 */
package com.solrino.base.event;

/**
 * Posted when the user picks a phone area code.
 */
public class AreaCodeEvent {
    private int areaCode;

    public AreaCodeEvent(int areaCode) {
        this.areaCode = areaCode;
    }

    public int getAreaCode() {
        return areaCode;
    }
}
