/*
 * Loads the feed ranking for one novel page by page and keeps the growing result list. refresh
 * clears the list and resets page, and then every load asks for the next page. Each successful
 * page is appended and the full list is sent to the view, while a failure steps page back. page
 * and feedRanks are shared between these calls and the asynchronous callbacks, and readIntent has
 * to run first to set novelId.
 */
package com.solrino.novel.read.page;

import android.content.Intent;

import com.solrino.base.bean.data.DataFeedRank;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataFeedRankList;
import com.solrino.novel.network.response.ResponseGetFeedRankList;

import java.util.ArrayList;
import java.util.List;

/**
 * 投喂榜
 */

public class FeedRankPresenter extends BasePresenter<FeedRankView> {

    private long novelId;

    /**
     * Last page number requested; 0 means nothing has been requested since the last refresh.
     */
    private int page;

    /**
     * Page size sent with each request, and also the threshold for deciding whether more pages may
     * exist.
     */
    private int pageSize = 20;

    /**
     * All entries loaded since the last refresh, in arrival order; the view always receives this
     * whole list.
     */
    private List<DataFeedRank> feedRanks = new ArrayList<>();

    public void readIntent(Intent intent){
        // With a null intent or no "novel_id" extra, novelId keeps 0.
        if (null != intent) {
            novelId = intent.getLongExtra("novel_id", 0);
        }
    }

    private void requestFeedRanks() {
        // page is pre-incremented, so the first request after refresh asks for page 1. It is
        // stepped back if the request fails, so the next load-more asks for that page again.
        NovelRequestManager.getInstance().getFeedRankList(novelId, ++page, pageSize, "Android_NovelFeedRankActivity",
                new ResponseCallback<ResponseGetFeedRankList>() {
                    @Override
                    public void completed(ResponseGetFeedRankList responseGetFeedRankList) {
                            handleFeedRankResponse(responseGetFeedRankList);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        page--;
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                        // Shows the empty state only when nothing has been loaded yet, so earlier
                        // pages stay visible after a failed load-more.
                        if (feedRanks.isEmpty()) {
                            getUI().setEmptyVisible(true);
                        }
                    }

                    public void handleFeedRankResponse(ResponseGetFeedRankList data) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        } else if (data == null || !data.isSuccess()) {
                            getUI().setEmptyVisible(true);
                            return;
                        }

                        getUI().finishLoading();

                        DataFeedRankList dataList = data.getData();
                        if (null == dataList) {
                            return;
                        }

                        // A short page means the last one: 12 items with pageSize 20 turn
                        // load-more off, while exactly 20 leave it on.
                        if (dataList.size() < pageSize) {
                            getUI().setLoadMoreEnabled(false);
                        } else {
                            getUI().setLoadMoreEnabled(true);
                        }
                        feedRanks.addAll(dataList);

                        getUI().showFeedRanks(feedRanks);
                    }

                });
    }

    public void loadMore() {
        requestFeedRanks();
    }

    public void refresh() {
        feedRanks.clear();
        // Reset to 0 so the pre-increment in requestFeedRanks asks for page 1.
        page = 0;
        loadMore();
    }


}
