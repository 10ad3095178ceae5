/*
 * Receives one yes-or-no answer about a permission.
 */
package com.solrino.base.common;

/** Told whether a permission the app checked is granted. */
public interface PermissionCallback {

    void onResult(boolean granted);
}
