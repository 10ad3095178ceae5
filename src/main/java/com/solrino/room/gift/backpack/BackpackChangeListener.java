/*
 * Single no-argument callback interface whose onUpdate carries no data.
 */
package com.solrino.room.gift.backpack;

public interface BackpackChangeListener {

    void onUpdate();

}
