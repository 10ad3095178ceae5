/*
 * Inherits the DensityUtils conversions unchanged; the private constructor prevents instances.
 */
package com.solrino.gsylibrarysource.util;

/** dp to pixels; the same as {@link com.solrino.library.utils.display.DensityUtils}. */
public final class DisplayUtil extends com.solrino.library.utils.display.DensityUtils {

    private DisplayUtil() {
    }
}
