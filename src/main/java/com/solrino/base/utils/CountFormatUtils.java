/*
 * Every method forwards to NumberFormatUtils.formatCount, so a balance, a diamond count and a play
 * count of the same value always print the same text.
 */
package com.solrino.base.utils;

/** The count formatting of {@link NumberFormatUtils}, with the names of the counts some views show. */
public class CountFormatUtils extends NumberFormatUtils {

    protected CountFormatUtils() {
    }

    public static String formatBalance(long balance) {
        return formatCount(balance);
    }

    public static String formatDiamondCount(long diamonds) {
        return formatCount(diamonds);
    }

    public static String formatPlayCount(long count) {
        return formatCount(count);
    }

    public static String formatRefCount(long count) {
        return formatCount(count);
    }

    public static String formatVideoCount(long count) {
        return formatCount(count);
    }
}
