/*
 * Describes the screen that lists a tag's live rooms page by page, adding taps, opening rooms and
 * a participants header to the base list view.
 */
package com.solrino.kilanovel.tabhome.tabattention;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * A list of the live rooms under a tag, page by page.
 */
public interface RoomListView extends BaseListView {

    /** A page of rooms; page 1 replaces the list. */
    void showRoomList(List<TimelineItemResp> items, int pageIndex);

    /**
     * Called after every page that loads, so the view can show or hide its empty state.
     */
    void checkEmptyState();

    /** A room of the list was tapped. */
    void onRoomItemClick(long roomId);

    /**
     * Receives the room's current info, as fetched after a tap.
     */
    void openLiveRoom(DataLiveRoomInfo roomInfo);

    /** How many have taken part under the tag, and its introduction. */
    void showParticipants(long participantCount, String introduce);
}
