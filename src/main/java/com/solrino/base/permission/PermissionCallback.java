/*
 * Base for permission answers: subclasses must handle granted, while notGranted defaults to doing
 * nothing.
 */
package com.solrino.base.permission;

/** Told whether the permissions asked for were granted. */
public abstract class PermissionCallback {

    public abstract void granted() throws NoSuchMethodException;

    /** At least one of the permissions was refused. */
    public void notGranted() throws NoSuchMethodException {
    }
}
