/*
 * Requests pages of a tag's timeline for a VideoListView and remembers the page reached, so
 * loadMore asks for the next one. A loading flag lets only one request run at a time, and a call
 * made in the meantime is dropped rather than queued. Each answer ends the view's loading, shows
 * the items, sets load-more from the page size and updates the empty view; a tap opens the tapped
 * item in BlackFeedActivityForSingle.
 */
package com.solrino.kilanovel.tabhome.tabvideos;

import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataTagsFeed;
import com.solrino.base.bean.response.ResponseDataTagsFeed;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.video.BlackFeedActivityForSingle;

import java.util.List;

/**
 * Loads a tag's videos a page at a time into a VideoListView and opens the one tapped in the
 * video feed.
 */
public class VideoDetailPresenter extends BasePresenter<VideoListView> {

    private static final int PAGE_SIZE = 20;

    /**
     * The last page that came back with a feed; it moves only on a successful answer, so a failed
     * loadMore asks for the same page again.
     */
    private int pageNo = 1;
    private boolean loading;

    public boolean isFirstPage() {
        return pageNo <= 1;
    }

    public void refresh(int tagId, int newHot, int showOnlineUserList) {
        loadPage(tagId, newHot, 1, showOnlineUserList);
    }

    public void loadMore(int tagId, int newHot) {
        // Load-more never asks for the online users; they come only with a refresh whose flag is
        // 1.
        loadPage(tagId, newHot, pageNo + 1, 0);
    }

    private void loadPage(int tagId, int newHot, final int page, final int showOnlineUserList) {
        if (loading) {
            return;
        }
        loading = true;
        NetworkManager.getInstance().getTagTimeline(getUI().getPageName(), tagId, newHot, page, PAGE_SIZE,
                showOnlineUserList, new ResponseCallback<ResponseDataTagsFeed>() {
                    @Override
                    public void completed(ResponseDataTagsFeed response) {
                        // The flag is cleared before the destroyed check, so an answer that
                        // arrives after destruction still does not block later requests.
                        loading = false;
                        if (isActivityDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                        DataTagsFeed feed = response == null ? null : response.getData();
                        List<TimelineItemResp> items = feed == null ? null : feed.getData();
                        if (feed != null) {
                            pageNo = page;
                            if (page == 1) {
                                getUI().showParticipantInfo(feed.getParticipantCount(), feed.getTagName());
                                if (showOnlineUserList == 1) {
                                    getUI().showOnlineUserList(feed.getOnlineUserResp());
                                }
                            }
                            getUI().showData(items, page == 1);
                        }
                        // A page of 20 or more items enables load-more, and a shorter page or no
                        // data ends it; for example, 20 items on page 2 allow page 3.
                        getUI().setLoadMoreEnabled(items != null && items.size() >= PAGE_SIZE);
                        getUI().updateEmptyView();
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        loading = false;
                        if (isActivityDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                        getUI().updateEmptyView();
                    }
                });
    }

    /** Opens the video at index of the list in the feed, which goes on with the tag's videos. */
    public void onItemClick(int index, int tagId, int newHot) {
        // Does nothing when there is no adapter or no item at index.
        TimelineItemResp item = getUI().getAdapter() == null ? null : getUI().getAdapter().getItem(index);
        if (item == null) {
            return;
        }
        // The feed of a tag's hot videos is scene 6, that of its newest scene 7.
        DataLocalBlackScene scene = DataLocalBlackScene.Builder.with().setPageNo(1)
                .setScene(newHot == DataTagsFeed.Type.NEWEST.intValue() ? 7 : 6).setTagId(tagId).build();
        BlackFeedActivityForSingle.start(getContext(), item, -99, scene);
    }
}
