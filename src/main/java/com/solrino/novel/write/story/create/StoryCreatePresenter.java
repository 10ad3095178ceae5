/*
 * Asks the network layer for one page of the user's stories at a time and keeps the pages received
 * so far in stories. refresh restarts at page 1 and loadMore continues from pageNo; each reply
 * stops the refresh or load indicator, then on success merges the page, advances pageNo and hands
 * the view a copy of the full list.
 */
package com.solrino.novel.write.story.create;

import com.solrino.base.bean.data.DataStoryNovelItemBean;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataStoryNovelListBean;
import com.solrino.novel.network.response.ResponseStoryList;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's stories page by page; pageNo is the next page to ask for.
 */
public class StoryCreatePresenter extends BasePresenter<StoryCreateView> {
    private static final int PAGE_SIZE = 20;
    private int pageNo = 1;
    private final List<DataStoryNovelItemBean> stories = new ArrayList<>();

    public void refresh(long userId) {
        pageNo = 1;
        loadPage(userId);
    }

    public void loadMore(long userId) {
        loadPage(userId);
    }

    private void loadPage(long userId) {
        // Captured so the reply is handled as the page that was requested, even if refresh resets
        // pageNo meanwhile.
        final int page = pageNo;
        NovelRequestManager.getInstance().getStoryList(userId, page, PAGE_SIZE, StoryCreateActivity.TAG,
                new ResponseCallback<ResponseStoryList>() {
                    @Override
                    public void completed(ResponseStoryList response) {
                        // Replies arriving after the activity is gone are dropped.
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().stopRefreshAndLoading();
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        DataStoryNovelListBean data = response.getData();
                        List<DataStoryNovelItemBean> novels = data == null ? null : data.getNovels();
                        // A first page replaces the earlier list instead of adding to it.
                        if (page == 1) {
                            stories.clear();
                        }
                        if (novels != null) {
                            stories.addAll(novels);
                        }
                        // pageNo only advances on success, so after a failure loadMore asks for
                        // the same page again.
                        pageNo = page + 1;
                        // A full page means there may be more: 20 novels enables load more, 7 or
                        // none disables it.
                        getUI().setLoadMoreEnabled(novels != null && novels.size() >= PAGE_SIZE);
                        // A copy is passed so the view never holds the presenter's own list.
                        getUI().showStories(new ArrayList<>(stories));
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().stopRefreshAndLoading();
                        }
                    }
                });
    }
}
