/*
 * Prints an int price with all its digits, so 12345 stays "12345" rather than "1.2万".
 */
package com.solrino.base.utils;

/** Prices as text. */
public final class PriceUtils {

    private PriceUtils() {
    }

    /** A price in coins in full, with no shortening. */
    public static String formatPrice(int price) {
        return NumberFormatUtils.formatInteger(price);
    }
}
