/*
 * Makes ArrayList's protected removeRange public; everything else behaves as ArrayList.
 */
package com.solrino.base.utils;

import java.util.ArrayList;

/** A list of items whose callers may also drop a run of them at once. */
public class ItemList<T> extends ArrayList<T> {

    /** Removes the items from fromIndex up to, not including, toIndex. */
    @Override
    public void removeRange(int fromIndex, int toIndex) {
        // For example, on [a, b, c, d], removeRange(1, 3) leaves [a, d]; out-of-range indices
        // throw IndexOutOfBoundsException.
        super.removeRange(fromIndex, toIndex);
    }
}
