/*
 * Exposes DensityUtils' static methods under another name; it is never instantiated.
 */
package com.solrino.gsylibrarysource.utils;

/** dp to pixels; the same as {@link com.solrino.library.utils.display.DensityUtils}. */
public final class DpUtils extends com.solrino.library.utils.display.DensityUtils {

    private DpUtils() {
    }
}
