/*
 * Adds nothing to DensityUtils; its static helpers are reached through this name.
 */
package com.solrino.gsylibrarysource.utils;

/** dp to pixels for the players; the same as {@link com.solrino.library.utils.display.DensityUtils}. */
public final class CommonUtil extends com.solrino.library.utils.display.DensityUtils {

    private CommonUtil() {
    }
}
