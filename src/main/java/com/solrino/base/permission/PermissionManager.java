/*
 * An alias that adds nothing to the helper it extends and cannot be constructed from outside.
 */
package com.solrino.base.permission;

/** The permission requests of {@link ActivityPermissionHelper} under the name some callers use. */
public final class PermissionManager extends ActivityPermissionHelper {

    private PermissionManager() {
    }
}
