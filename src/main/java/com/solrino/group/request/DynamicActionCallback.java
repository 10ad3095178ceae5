/*
 * Receives an action type and a success flag once a dynamic action finishes.
 */
package com.solrino.group.request;

/**
 * Told whether an action on a dynamic succeeded.
 */
public interface DynamicActionCallback {

    void onActionResult(int type, boolean success);
}
