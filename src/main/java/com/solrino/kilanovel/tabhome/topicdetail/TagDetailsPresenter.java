/*
 * Reads the tag id, order and stat name from the view for each request, and keeps every room
 * loaded so far in rooms, so each answer shows the whole list rather than one page. A first page
 * clears the list and also shows the participants, while later pages add to it.
 */
package com.solrino.kilanovel.tabhome.topicdetail;

import com.solrino.base.bean.data.DataTagsFeed;
import com.solrino.base.bean.response.ResponseDataTagsFeed;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/** Loads a tag's live rooms a page at a time, with how many have taken part under the tag. */
public class TagDetailsPresenter extends BasePresenter<TagDetailsView> {

    private static final int PAGE_SIZE = 20;

    private final List<TimelineItemResp> rooms = new ArrayList<>();
    /**
     * Stays 0 until a page arrives; loadMore asks for pageNo + 1, so after page 2 it asks for page
     * 3.
     */
    private int pageNo;

    public void refresh() {
        loadPage(1);
    }

    public void loadMore() {
        loadPage(pageNo + 1);
    }

    /** The first page also tells how many have taken part under the tag. */
    public void loadParticipants(long tagId) {
        loadPage(1);
    }

    private void loadPage(final int page) {
        NetworkManager.getInstance().getTagTimeline(getUI().getStatName(), getUI().getTagId(), getUI().getNewHot(),
                page, PAGE_SIZE, 0, new ResponseCallback<ResponseDataTagsFeed>() {
                    @Override
                    public void completed(ResponseDataTagsFeed response) {
                        if (isActivityDestoryed()) {
                            return;
                        }
                        getUI().stopLoading();
                        DataTagsFeed feed = response == null ? null : response.getData();
                        List<TimelineItemResp> items = feed == null ? null : feed.getData();
                        if (feed != null) {
                            pageNo = page;
                            if (page == 1) {
                                // The list is cleared only once a first page has answered, so a
                                // failed refresh keeps the rooms already shown.
                                rooms.clear();
                                getUI().showParticipants(feed.getParticipantCount(), feed.getTagName());
                            }
                            if (items != null) {
                                for (TimelineItemResp item : items) {
                                    if (item != null && item.getRoomResp() != null) {
                                        rooms.add(item);
                                    }
                                }
                            }
                            // A copy is passed so that the view never holds the list this
                            // presenter keeps changing.
                            getUI().showList(new ArrayList<>(rooms));
                        }
                        // The count uses all items, rooms or not, so 20 items of which 3 carry no
                        // room still enable load-more, while 7 items end it.
                        getUI().setLoadMoreEnabled(items != null && items.size() >= PAGE_SIZE);
                        getUI().setEmptyVisible(rooms.isEmpty());
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (!isActivityDestoryed()) {
                            getUI().stopLoading();
                            // On failure the list stays as it is, and the empty view shows only if
                            // nothing was loaded before.
                            getUI().setEmptyVisible(rooms.isEmpty());
                        }
                    }
                });
    }
}
