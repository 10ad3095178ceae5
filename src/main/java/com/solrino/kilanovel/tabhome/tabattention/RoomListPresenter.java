/*
 * Pages through the live rooms of a tag and one of its categories for a RoomListView. requestRooms
 * resets to the first page, and requestMoreRooms asks for the next one. Each reply feeds the list,
 * the participant header and the load-more switch. reportRoomClick fetches a tapped room's current
 * info before asking the view to open it.
 */
package com.solrino.kilanovel.tabhome.tabattention;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataTagsFeed;
import com.solrino.base.bean.response.ResponseDataTagsFeed;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

/**
 * Pages the live rooms under a tag (of one category of its feed), and opens a room tapped.
 */
public class RoomListPresenter extends BasePresenter<RoomListView> {

    private static final int PAGE_SIZE = 20;
    /**
     * The next page to ask for. It advances only after a non-empty page arrives.
     */
    private int page = 1;

    public void requestRooms(long tagId, int categoryType) {
        // Restarts at page 1, so the reply replaces the list.
        page = 1;
        requestMoreRooms(tagId, categoryType);
    }

    public void requestMoreRooms(long tagId, int categoryType) {
        // The page is captured now because `page` can change before the reply arrives.
        final int requested = page;
        NetworkManager.getInstance().getTagRooms(getUI().getPageName(), tagId, categoryType, requested, PAGE_SIZE,
                new ResponseCallback<ResponseDataTagsFeed>() {
                    @Override
                    public void completed(ResponseDataTagsFeed response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        DataTagsFeed data = response == null ? null : response.getData();
                        List<TimelineItemResp> items = data == null ? null : data.getData();
                        // Loading stops even when the reply holds no data.
                        getUI().finishLoading();
                        // The list and the page number are always passed on, including a null
                        // list.
                        getUI().showRoomList(items, requested);
                        // The tag name and participant count change only with the first page.
                        if (requested == 1 && data != null) {
                            getUI().showParticipants(data.getParticipantCount(), data.getTagName());
                        }
                        // Any non-empty page counts as "more". For example, page 1 with 20 rooms
                        // moves page to 2; an empty page 2 turns load-more off and leaves page at
                        // 2.
                        boolean hasMore = items != null && !items.isEmpty();
                        if (hasMore) {
                            // The next page is set from the requested one rather than incremented,
                            // so overlapping replies for the same page cannot skip a page.
                            page = requested + 1;
                        }
                        getUI().setLoadMoreEnabled(hasMore);
                        getUI().checkEmptyState();
                    }

                    @Override
                    public void failure(Throwable error) {
                        // On failure, page is left unchanged, so a retry asks for the same page.
                        if (isActivityExist()) {
                            getUI().finishLoading();
                        }
                    }
                });
    }

    /** Opens the room tapped, as the server describes it now. */
    public void reportRoomClick(long roomId) {
        // The room is opened with its current server state, not with the data held by the row.
        NetworkManager.getInstance().getRoomInfo(roomId, getUI().getPageName(), new ResponseCallback<ResponseLiveRoomInfo>() {
            @Override
            public void completed(ResponseLiveRoomInfo response) {
                DataLiveRoomInfo room = response == null ? null : response.getData();
                // Nothing opens when the room cannot be fetched or the screen has gone.
                if (room != null && isActivityExist()) {
                    getUI().openLiveRoom(room);
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }
}
