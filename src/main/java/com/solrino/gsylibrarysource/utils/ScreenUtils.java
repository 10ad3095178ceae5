/*
 * A second name for DensityUtils' helpers, the same as ScreenUtil; it cannot be instantiated
 * either.
 */
package com.solrino.gsylibrarysource.utils;

/** Screen sizes and dp to pixels; the same as {@link com.solrino.library.utils.display.DensityUtils}. */
public final class ScreenUtils extends com.solrino.library.utils.display.DensityUtils {

    private ScreenUtils() {
    }
}
