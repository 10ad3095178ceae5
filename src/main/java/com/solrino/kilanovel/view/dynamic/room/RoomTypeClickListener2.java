/*
 * Adapts RoomTypeClickListener to LiveRoomClickListener by passing on only the item's room.
 */
package com.solrino.kilanovel.view.dynamic.room;

import android.view.View;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.dynamic.card.room.LiveRoomClickListener;

/**
 * Enters the card's live room from the given page, as {@link LiveRoomClickListener} does.
 */
public class RoomTypeClickListener2 implements RoomTypeClickListener {

    private final LiveRoomClickListener roomClickListener;

    public RoomTypeClickListener2(String sourceName, long pageId, long ownerUid) {
        // Built once with the page's source name, page id and owner uid, and reused for every tap.
        roomClickListener = new LiveRoomClickListener(sourceName, pageId, ownerUid);
    }

    @Override
    public void onRoomClick(View view, TimelineItemResp item) {
        // A null item is ignored; a null room is still passed on.
        if (item != null) {
            roomClickListener.onRoomClick(view, item.getRoomResp());
        }
    }
}
