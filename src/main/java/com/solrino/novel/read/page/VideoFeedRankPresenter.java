/*
 * Fetches a video's tip ranking page by page and accumulates the entries for the view. refresh
 * empties the list and resets page so the next request asks for page 1, and loadMore requests the
 * following page. Each successful response is unwrapped to its entry list, appended, and the whole
 * list is handed to showVideoFeedRanks. A failure steps page back and only ends the loading state.
 * readIntent must set videoId before the first request.
 */
package com.solrino.novel.read.page;

import android.content.Intent;

import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataVideoFeedRank;
import com.solrino.novel.network.data.DataVideoFeedRankList;
import com.solrino.novel.network.response.ResponseVideoFeedRankList;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频投喂榜
 */

public class VideoFeedRankPresenter extends BasePresenter<VideoFeedRankView> {

    private long videoId;

    /**
     * Last requested page; each request pre-increments it.
     */
    private int page;

    /**
     * Sent as the page size and compared against each response's size to decide whether load-more
     * stays enabled.
     */
    private int pageSize = 20;

    /**
     * Entries from all pages since the last refresh; only refresh clears it.
     */
    private List<DataVideoFeedRank> feedRanks = new ArrayList<>();

    public void readIntent(Intent intent){
        // Reads the same "video_id" key that VideoFeedRankActivity.start writes; a missing extra
        // gives 0.
        videoId = intent.getLongExtra("video_id", 0);
    }

    private void requestVideoFeedRanks() {
        // page is pre-incremented, so the first call requests page 1. It is stepped back when a
        // request fails.
        NovelRequestManager.getInstance().getVideoFeedRankList(VideoFeedRankActivity.TAG, videoId, ++page, pageSize
                , new ResponseCallback<ResponseVideoFeedRankList>() {
                    @Override
                    public void completed(ResponseVideoFeedRankList responseGetFeedRankList) {
                        handleVideoFeedRankResponse(responseGetFeedRankList);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        page--;
                        // page is restored even when the UI is gone; only the loading indicator
                        // depends on the UI being alive.
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().finishLoading();
                        }
                    }

                    public void handleVideoFeedRankResponse(ResponseVideoFeedRankList data) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        } else if (data == null || !data.isSuccess()) {
                            getUI().setEmptyVisible(true);
                            return;
                        }

                        getUI().finishLoading();

                        DataVideoFeedRankList dataList = data.getData();
                        if (null == dataList) {
                            return;
                        }

                        // Entries sit one level down in the response data; a null at either level
                        // ends handling after loading has been finished.
                        List<DataVideoFeedRank> feedRankList = dataList.getVideoTipRespList();
                        if (null == feedRankList) {
                            return;
                        }

                        // Fewer than pageSize entries marks the last page: 5 entries with pageSize
                        // 20 disable load-more, while 20 keep it enabled.
                        if (feedRankList.size() < pageSize) {
                            getUI().setLoadMoreEnabled(false);
                        } else {
                            getUI().setLoadMoreEnabled(true);
                        }
                        feedRanks.addAll(feedRankList);

                        getUI().showVideoFeedRanks(feedRanks);
                    }

                });
    }

    public void loadMore() {
        requestVideoFeedRanks();
    }

    public void refresh() {
        feedRanks.clear();
        // With page back at 0, the ++page in the request makes this a request for page 1.
        page = 0;
        loadMore();
    }


}
