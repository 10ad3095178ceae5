/*
 * Adds no members; it stores and reads only through SpUtils's inherited methods.
 */
package com.solrino.base.utils;

/** The SharedPreferences store of {@link SpUtils} under the name some callers use. */
public final class SpHelper extends SpUtils {

    private SpHelper() {
    }
}
