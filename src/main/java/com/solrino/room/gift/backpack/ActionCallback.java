/*
 * Single no-argument callback interface; implementers receive onActionDone.
 */
package com.solrino.room.gift.backpack;

public interface ActionCallback {
    void onActionDone();
}
