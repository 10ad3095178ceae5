/*
 * Keeps the server string and decides only in isShowRedDot.
 */
package com.solrino.base.event;

import android.text.TextUtils;

/**
 * Posted (sticky) with the favorites red point from the server; "0" or nothing means no dot.
 */
public class RedDotEvent {

    private final String redPoint;

    public RedDotEvent(String redPoint) {
        this.redPoint = redPoint;
    }

    public boolean isShowRedDot() {
        // E.g. "3" or "00" shows the dot; only exactly "0", empty or null hide it.
        return !TextUtils.isEmpty(redPoint) && !"0".equals(redPoint);
    }
}
