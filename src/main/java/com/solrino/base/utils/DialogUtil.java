/*
 * Adds nothing to DialogUtils, and its private constructor means its methods are reached only
 * statically.
 */
package com.solrino.base.utils;

/** The dialog helpers of {@link DialogUtils} under the name some callers use. */
public final class DialogUtil extends DialogUtils {

    private DialogUtil() {
    }
}
