/*
 * Pages through the episodes of one anime in both directions around a starting video. previousPage
 * and nextPage track the earliest and latest pages shown. loadPrevious steps the first down and
 * prepends its results; loadMore steps the second up and appends its results. restoreArguments
 * must run first, because it reads the anime id, the starting video id and any preloaded page that
 * the loads rely on. A failed or data-less answer undoes its step, so the same page is asked for
 * again next time.
 */
package com.solrino.video.anime;

import android.os.Bundle;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.video.network.VideoApi;
import com.solrino.base.bean.data.DataAnimeVideoList;
import com.solrino.video.network.response.ResponseAnimeVideoList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnimeChoosePresenter extends BasePresenter<AnimeChooseView> {

    /**
     * Items requested per page, in both directions.
     */
    public static final int PAGE_SIZE = 10;

    public static final String KEY_VIDEO_ID = "video_id";
    public static final String KEY_ANIME_ID = "anime_id";
    public static final String KEY_ANIME_TITLE = "anime_title";
    public static final String KEY_PRE_LOADING_DATA = "pre_loading_data";

    /**
     * previousPage is the earliest page loaded and nextPage the latest; each load moves one of
     * them by one page before its request.
     */
    private int previousPage;
    private int nextPage;
    private long videoId;
    private long animeId;
    /**
     * firstLoad stays true until a page is shown. The first earlier-page answer then also sets
     * nextPage, so loadMore continues from that same page.
     */
    private boolean firstLoad = true;
    /**
     * hasPrevious is cleared once page 1 is shown, which stops loadPrevious and disables
     * pull-to-refresh.
     */
    private boolean hasPrevious = true;
    private long previousVideoId = 0L;

    public void restoreArguments(Bundle arguments) {
        videoId = arguments.getLong(KEY_VIDEO_ID);
        animeId = arguments.getLong(KEY_ANIME_ID);
        Serializable object = arguments.getSerializable(KEY_PRE_LOADING_DATA);
        if (object instanceof DataAnimeVideoList) {
            // With preloaded data the loading state ends at once and no request is made.
            getUI().finishLoading();
            DataAnimeVideoList data = (DataAnimeVideoList) object;
            List<TimelineItemResp> items = data.getData();
            int pageNo = data.getPageNo();
            int selectedIndex = data.getNowVideoIndex();
            // Both cursors start at the preloaded page: with pageNo 3, loadMore asks for page 4
            // and loadPrevious for page 2.
            nextPage = previousPage = pageNo;
            firstLoad = false;
            // Page 1 has nothing before it, so pulling down is turned off.
            if (pageNo == 1) {
                hasPrevious = false;
                getUI().setRefreshEnabled(false);
            }
            List<AnimeChooseAdapter.AnimeItem> animeItems = new ArrayList<>();
            for (int i = 0, size = items.size(); i < size; ++i) {
                // The card at nowVideoIndex within the page starts selected. For example, index 2
                // marks the third card; an index outside the page selects none.
                animeItems.add(new AnimeChooseAdapter.AnimeItem(selectedIndex == i, items.get(i)));
            }
            getUI().setAnimeItems(animeItems);
        } else {
            getUI().startRefreshing();
        }
    }

    public void loadMore() {
        // The cursor is advanced before the request and stepped back if the request fails or
        // returns no data.
        ++nextPage;
        VideoApi.getInstance().getAnimeVideoList(AnimeChooseFragment.TAG, animeId, previousVideoId, nextPage, PAGE_SIZE,
                new ResponseCallback<ResponseAnimeVideoList>() {
                    @Override
                    public void completed(ResponseAnimeVideoList response) {
                        handleResponse(response);
                    }

                    private void handleResponse(ResponseAnimeVideoList response) {
                        // An answer that arrives after the view is gone is dropped, and the
                        // advanced cursor is kept.
                        if (null == getUI() || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                        DataAnimeVideoList data = response.getData();
                        if (null != data) {
                            // The server's page number overrides the cursor, so the next loadMore
                            // follows the page that was actually returned.
                            nextPage = data.getPageNo();
                            List<TimelineItemResp> items = data.getData();
                            int selectedIndex = data.getNowVideoIndex();
                            List<AnimeChooseAdapter.AnimeItem> animeItems = new ArrayList<>();
                            // An empty page appends nothing, but the cursor has already taken the
                            // returned page number.
                            if (items != null && items.size() > 0) {
                                for (int i = 0, size = items.size(); i < size; ++i) {
                                    animeItems.add(new AnimeChooseAdapter.AnimeItem(selectedIndex == i, items.get(i)));
                                }
                                getUI().appendAnimeItems(animeItems);
                            }
                        } else {
                            --nextPage;
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // The step is undone before the view check, so the cursor is restored even
                        // when the view is gone.
                        --nextPage;
                        if (null == getUI() || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                    }
                });
    }

    public void loadPrevious() {
        if (!hasPrevious) {
            return;
        }
        // For example, previousPage 3 asks for page 2. At 1 the cursor drops to 0 and the request
        // is clamped to page 1.
        --previousPage;
        // While the list is empty, the starting videoId anchors the request so the server can
        // return the page that holds it. Once cards are shown, previousVideoId is sent instead.
        long vid = getUI().getAnimeCount() > 0 ? previousVideoId : videoId;
        VideoApi.getInstance().getAnimeVideoList(AnimeChooseFragment.TAG, animeId, vid, Math.max(previousPage, 1),
                PAGE_SIZE, new ResponseCallback<ResponseAnimeVideoList>() {
                    @Override
                    public void completed(ResponseAnimeVideoList response) {
                        handleResponse(response);
                    }

                    private void handleResponse(ResponseAnimeVideoList response) {
                        if (null == getUI() || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                        DataAnimeVideoList data = response.getData();
                        if (null != data) {
                            int pageNo = data.getPageNo();
                            // The first answer also sets nextPage, so later loadMore calls
                            // continue after this page.
                            if (firstLoad) {
                                nextPage = pageNo;
                                firstLoad = false;
                            }
                            // The earliest-page cursor takes the server's page number rather than
                            // the requested one.
                            previousPage = pageNo;
                            List<TimelineItemResp> items = data.getData();
                            if (items != null && items.size() > 0) {
                                getUI().setEmptyVisible(false);
                                int selectedIndex = data.getNowVideoIndex();
                                List<AnimeChooseAdapter.AnimeItem> animeItems = new ArrayList<>();
                                for (int i = 0, size = items.size(); i < size; ++i) {
                                    animeItems.add(new AnimeChooseAdapter.AnimeItem(selectedIndex == i, items.get(i)));
                                }
                                // Once page 1 is reached, further earlier loads and
                                // pull-to-refresh stop.
                                if (pageNo == 1) {
                                    hasPrevious = false;
                                    getUI().setRefreshEnabled(false);
                                }
                                getUI().setAnimeItems(animeItems);
                            } else {
                                // An empty page clears the cards and shows the empty view.
                                getUI().showNoMore();
                                getUI().setEmptyVisible(true);
                            }
                        } else {
                            // No data came back, so the step is undone and the same page is asked
                            // for next time.
                            ++previousPage;
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        ++previousPage;
                        if (null == getUI() || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                        // A failure shows the empty state only when no cards are shown; cards
                        // already loaded stay.
                        if (getUI().getAnimeCount() == 0) {
                            getUI().showNoMore();
                            getUI().setEmptyVisible(true);
                        }
                    }
                });
    }
}
