/*
 * Adds nothing to SchemeUtils, and its private constructor prevents instances.
 */
package com.solrino.base.utils;

/** The links of {@link SchemeUtils} under the name some callers use. */
public final class LinkJumpUtils extends SchemeUtils {

    private LinkJumpUtils() {
    }
}
