/*
 * Exposes ResourceUtils' static string lookups under another class name and adds nothing of its
 * own.
 */
package com.solrino.base.utils;

/** The resource strings of {@link ResourceUtils} under the name some callers use. */
public final class StringUtils extends ResourceUtils {

    private StringUtils() {
    }
}
