/*
 * Receives a tap on a feed card's live room, with the whole timeline item.
 */
package com.solrino.kilanovel.view.dynamic.room;

import android.view.View;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * Handles a tap on the live room of a feed card.
 */
public interface RoomTypeClickListener {

    void onRoomClick(View view, TimelineItemResp item);
}
