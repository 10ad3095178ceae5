/*
 * Holds the home list's copy of the videos. Pages of twenty are fetched: page 1 replaces the list,
 * later pages are appended, and each reply gives the view a fresh copy together with the items
 * that just arrived. refresh also reloads the user's group list alongside. requestVideoInfo swaps
 * rows by video id and redraws the whole list, while addUploadedItem only changes the presenter's
 * copy. The tap handlers call the server and report to the view only on success.
 */
package com.solrino.video;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.response.ResponseMyGroupList;
import com.solrino.base.bean.response.ResponseMyVideo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.video.network.VideoApi;
import com.solrino.video.network.response.ResponseHomeVideoSingle;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the home video list a page at a time, with the user's groups above it, and carries out the
 * taps on its items.
 */
public class HomeVideosPresenter extends BasePresenter<HomeVideosView> {

    private static final int PAGE_SIZE = 20;

    private final List<TimelineItemResp> videos = new ArrayList<>();
    private int pageNo;
    /**
     * Becomes true with the first page that arrives and is never set back to false.
     */
    private boolean dataReady;
    /**
     * Drops a load asked for while another one is in flight.
     */
    private boolean loading;

    public boolean isDataReady() {
        return dataReady;
    }

    public boolean isFirstPage() {
        return pageNo <= 1;
    }

    public void refresh() {
        loadPage(1);
        // Groups load on a request of their own, so a failure there leaves the video list
        // unaffected.
        loadGroups();
    }

    public void loadMore() {
        loadPage(pageNo + 1);
    }

    private void loadPage(final int page) {
        if (loading) {
            return;
        }
        loading = true;
        VideoApi.getInstance().getHomeVideos(getUI().getPageName(), page, PAGE_SIZE,
                new ResponseCallback<ResponseMyVideo>() {
                    @Override
                    public void completed(ResponseMyVideo response) {
                        loading = false;
                        if (!isActivityExist()) {
                            return;
                        }
                        // Ends the view's pending load whether or not the reply holds videos.
                        getUI().finishPendingLoad();
                        List<TimelineItemResp> newItems = new ArrayList<>();
                        if (response != null && response.getData() != null && response.getData().getData() != null) {
                            // Items are taken as the server sends them, with no filtering.
                            newItems.addAll(response.getData().getData());
                        }
                        // Set only on success, so after a failed loadMore the next call asks for
                        // the same page again.
                        pageNo = page;
                        if (page == 1) {
                            videos.clear();
                        }
                        videos.addAll(newItems);
                        dataReady = true;
                        // Paging stops on an empty page or once the list holds MAX_PAGE_SIZE pages
                        // of 20. For example, with MAX_PAGE_SIZE 5 it stops at 100 videos.
                        getUI().setLoadMoreEnabled(!newItems.isEmpty()
                                && videos.size() < HomeVideosFragment.MAX_PAGE_SIZE * PAGE_SIZE);
                        // Checked after the merge, so an empty later page keeps an already filled
                        // list visible.
                        getUI().setEmptyViewVisible(videos.isEmpty());
                        // Page 1 passes clear and isFirstPage as true. rank is the count of items
                        // that just arrived, for example 20 for a full page.
                        getUI().updateVideoList(new ArrayList<>(videos), newItems, page == 1, page == 1, newItems.size());
                    }

                    @Override
                    public void failure(Throwable error) {
                        loading = false;
                        if (isActivityExist()) {
                            getUI().finishPendingLoad();
                            // After a failure, the empty view shows only when no videos are held
                            // from before.
                            getUI().setEmptyViewVisible(videos.isEmpty());
                        }
                    }
                });
    }

    private void loadGroups() {
        // Asks for the first page of up to 20 groups.
        NetworkManager.getInstance().requestMyGroupList(getUI().getPageName(), 1, 20, 0, 0,
                new ResponseCallback<ResponseMyGroupList>() {
                    @Override
                    public void completed(ResponseMyGroupList response) {
                        if (isActivityExist() && response != null && response.getData() != null) {
                            getUI().updateGroupList(response.getData().getGroupList());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /** liked is the video's like state before the tap (1 liked); the tap turns it over. */
    public void likeVideo(final int position, long videoId, int liked) {
        // For example, liked 1 sends 0 to unlike, and liked 0 sends 1.
        final int isLike = liked == 1 ? 0 : 1;
        VideoApi.getInstance().likeVideo(videoId, isLike, getUI().getPageName(), new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (isActivityExist() && response != null && response.isSuccess()) {
                    // The view gets true when the video is now liked; nothing changes on failure.
                    getUI().updateItemState(isLike == 1, position);
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    public void shareVideo(final long videoId, int bizType, final long userId) {
        NetworkManager.getInstance().queryVideoShare(videoId, bizType, 0, getUI().getPageName(),
                new ResponseCallback<ResponseVideoShare>() {
                    @Override
                    public void completed(ResponseVideoShare response) {
                        if (isActivityExist() && response != null && response.getData() != null) {
                            ServiceHub.getInstance().getShareService().shareHomeVideo(getContext(), videoId, userId,
                                    response.getData(), getUI().getPageName(), 0);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    public void openRoom(long roomId) {
        ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(getContext(), getUI().getPageName(), roomId, 0L);
    }

    /** Plays the video of the row on its own player. */
    public void playVideo(int position, boolean muted, StandardGSYVideoPlayer player) {
        // A null player plays nothing.
        if (player != null) {
            player.startPlayLogic();
        }
    }

    /** Opens the video in the black feed; withComments when the tap was on its comments. */
    public void openComments(TimelineItemResp item, boolean withComments) {
        if (item == null || item.getVideoResp() == null) {
            return;
        }
        // The black feed opens on this item, with a scene that holds only its video id.
        BlackFeedActivityForSingle.start(getContext(), item, 0,
                DataLocalBlackScene.Builder.with().setVideoId(item.getVideoResp().getId()).build());
    }

    /** A video just published goes first in the list. */
    public void addUploadedItem(TimelineItemResp item) {
        // Only the presenter's copy changes here; the view is not told.
        videos.add(0, item);
    }

    /** Fills the row of the video with its details from the server. */
    public void requestVideoInfo(final DataHomeVideoContent content) {
        if (content == null) {
            return;
        }
        VideoApi.getInstance().requestVideoDetail(content.getId(), getUI().getPageName(),
                new ResponseCallback<ResponseHomeVideoSingle>() {
                    @Override
                    public void completed(ResponseHomeVideoSingle response) {
                        if (!isActivityExist() || response == null || response.getData() == null) {
                            return;
                        }
                        // Every row with the same video id is replaced, so a video listed twice is
                        // updated in both places.
                        for (int i = 0; i < videos.size(); i++) {
                            DataHomeVideoContent old = videos.get(i).getVideoResp();
                            if (old != null && old.getId() == content.getId()) {
                                videos.set(i, response.getData());
                            }
                        }
                        // Passes no new items, clear false and rank 0, so the view redraws the
                        // same rows with the fresh details.
                        getUI().updateVideoList(new ArrayList<>(videos), null, false, false, 0);
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }
}
