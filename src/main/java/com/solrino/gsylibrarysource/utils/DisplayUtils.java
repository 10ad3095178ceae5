/*
 * A subclass of DensityUtils with no members of its own and no public constructor.
 */
package com.solrino.gsylibrarysource.utils;

/** Sizes on the screen, dp to pixels; the same as {@link com.solrino.library.utils.display.DensityUtils}. */
public final class DisplayUtils extends com.solrino.library.utils.display.DensityUtils {

    private DisplayUtils() {
    }
}
