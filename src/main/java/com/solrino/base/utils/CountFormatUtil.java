/*
 * Adds nothing to CountFormatUtils, and its private constructor prevents instances.
 */
package com.solrino.base.utils;

/** {@link CountFormatUtils} under the name some callers use. */
public final class CountFormatUtil extends CountFormatUtils {

    private CountFormatUtil() {
    }
}
