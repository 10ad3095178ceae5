/*
 * Two callbacks: one receives a long type id, the other a page fragment, an item and whether a
 * user made the selection.
 */
package com.solrino.room.gift.backpack;

import com.solrino.base.bean.data.DataBackpackItem;

public abstract interface BackpackPageListener {
    void onSelectedIdChanged(long typeId);
    void onItemSelected(final BackpackPageFragment target, final DataBackpackItem item, boolean selectedByUser);
}
