/*
 * Pages through a novel's unpublished chapters and hands the view the whole accumulated list after
 * each page. pageIndex starts at 1, is reset by loadFirstPage and advances only after a non-empty
 * page. Each response is ignored once isActivityExist is false, and the empty state is shown only
 * while still on the first page.
 */
package com.solrino.novel.write.story.chapter;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataAvgUnpublishedChapter;
import com.solrino.novel.network.response.ResponseAvgUnpublishedList;

import java.util.ArrayList;
import java.util.List;

public class AvgNovelBatchPublishPresenter extends BasePresenter<AvgNovelBatchPublishView> {

    /**
     * One-based number of the next page to request.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * All chapters loaded so far. It is cleared when a first page arrives and passed whole to
     * setChapters.
     */
    List<ChaptersBean> chapters = new ArrayList<>();

    /**
     * 加载第一页数据
     */
    public void loadFirstPage(long novelId) {
        // Resetting before the request makes the response handler clear the accumulated list.
        this.pageIndex = 1;
        if (isActivityExist()) {
            loadPage(getUI().getPageName(), novelId);
        }
    }


    /**
     * 分页获取数据
     */
    public void loadPage(String pageName, long novelId) {
        NovelRequestManager.getInstance()
                .getUnpublishedList(pageName, novelId, pageIndex, pageSize, new ResponseCallback<ResponseAvgUnpublishedList>() {

                    @Override
                    public void completed(ResponseAvgUnpublishedList rsp) {
                        handleResponse(rsp);
                    }

                    public void handleResponse(ResponseAvgUnpublishedList rsp) {
                        // Failed responses stop the loading indicator the same way as failure().
                        if (rsp == null || !rsp.isSuccess() || !isActivityExist()) {
                            if (isActivityExist()) {
                                showEmptyState();
                                getUI().finishLoading();
                            }
                            return;
                        }
                        DataAvgUnpublishedChapter data = rsp.getData();
                        getUI().finishLoading();
                        if (data != null) {
                            List<ChaptersBean> chaptersBeans = data.getChapters();
                            if (chaptersBeans != null) {
                                // Example: a refresh gets 20 chapters and pageIndex becomes 2.
                                // Load more gets 20 more, making 40 in total. An empty page then
                                // turns load more off and pageIndex stays where it was.
                                if (pageIndex == 1) {
                                    chapters.clear();
                                }
                                if (chaptersBeans.size() == 0) {
                                    showEmptyState();
                                    getUI().setLoadMoreEnabled(false);
                                } else {
                                    getUI().setEmptyVisible(false);
                                    ++pageIndex;
                                    getUI().setLoadMoreEnabled(true);
                                }
                                chapters.addAll(chaptersBeans);
                            } else {
                                showEmptyState();
                            }

                            // The whole list is handed to the view, not just the new page.
                            getUI().setChapters(chapters);
                        } else {
                            showEmptyState();
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (isActivityExist()) {
                            showEmptyState();
                            getUI().finishLoading();
                        }
                    }
                });
    }

    /**
     * Failures after the first page leave the chapters already loaded on screen instead of showing
     * the empty view.
     */
    private void showEmptyState() {
        if (pageIndex == 1) {
            getUI().setEmptyVisible(true);
        }
    }
}
