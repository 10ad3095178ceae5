/*
 * Adds no members; callers reach PermissionUtil's static checks through this class name.
 */
package com.solrino.base.utils;

/** The permission checks of {@link PermissionUtil} under the name some callers use. */
public final class PermissionUtils extends PermissionUtil {

    private PermissionUtils() {
    }
}
