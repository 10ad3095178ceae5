/*
 * Adds no members; its static lookups are all inherited from ResourceUtils.
 */
package com.solrino.base.utils;

/** Strings of the app's resources; the same as {@link ResourceUtils}. */
public final class ResUtil extends ResourceUtils {

    private ResUtil() {
    }
}
