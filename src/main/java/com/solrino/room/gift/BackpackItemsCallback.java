/*
 * Callback that hands a list of backpack items to its receiver.
 */
package com.solrino.room.gift;

import com.solrino.base.bean.data.DataBackpackItem;

import java.util.ArrayList;

public interface BackpackItemsCallback {
    void setBackpackItems(ArrayList<DataBackpackItem> backpackItems);
}
