/*
 * Adds no members; every DensityUtils helper is reached through this name.
 */
package com.solrino.library.utils.display;

/** The dp/px conversions of {@link DensityUtils} under the name some callers use. */
public final class DisplayUtil extends DensityUtils {

    private DisplayUtil() {
    }
}
