/*
 * Checks NumberFormatUtils' short forms for counts and how it trims prices.
 */
package com.solrino.base.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Counts below 10000 show in full; larger ones shorten to 万 or 亿, cut and not rounded. */
@RunWith(RobolectricTestRunner.class)
public class NumberFormatUtilsTest {

    @Test
    public void countsShortenByTheirSize() {
        assertEquals("9999", NumberFormatUtils.formatCount(9999));
        assertEquals("1万", NumberFormatUtils.formatCount(10000));
        assertEquals("1.2万", NumberFormatUtils.formatCount(12345));
        // 99999 gives 9.9万 and not 10万, so one decimal is kept and the rest is cut off.
        assertEquals("9.9万", NumberFormatUtils.formatCount(99999));
        assertEquals("1.2亿", NumberFormatUtils.formatCount(123456789L));
        // With false the decimal is dropped as well: 12345 gives 1万.
        assertEquals("1万", NumberFormatUtils.formatCount(12345L, false));
    }

    @Test
    public void pricesDropTrailingZeros() {
        assertEquals("1200", NumberFormatUtils.format(1200.0));
        assertEquals("9.9", NumberFormatUtils.formatDecimal(9.90));
        // 0.125 gives 0.13, so formatDecimal rounds at the second decimal, here upward, unlike the
        // counts.
        assertEquals("0.13", NumberFormatUtils.formatDecimal(0.125));
    }
}
