/*
 * Loads the current account's anime list page by page and hands the growing list to the view.
 * pageNo is the next page to ask for. refresh resets it to 1 and bumps refreshSeq so that answers
 * to older requests are ignored, while loadNextPage asks for the current pageNo. Answers for page
 * 1 replace the kept list and later pages extend it; the view gets the whole kept list, or null
 * when a page-1 load fails.
 */
package com.solrino.video.anime;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.video.network.VideoApi;
import com.solrino.video.network.data.DataAnimeList;
import com.solrino.video.network.response.ResponseAnimeList;

import java.util.ArrayList;
import java.util.List;

public class SelectAnimePresenter extends BasePresenter<SelectAnimeView> {
    /**
     * Items per page.
     */
    private final int PAGE_SIZE = 20;
    /**
     * The next page to request. It starts at 1 and advances only after a page with data arrives.
     */
    private volatile int pageNo = 1;
    /**
     * Bumped on every refresh; answers to requests sent before the latest refresh are dropped.
     */
    private volatile int refreshSeq = 0;

    /**
     * The list is kept across pages, and a page-1 answer clears it first.
     */
    private List<DataAnimeInfo> animeList = new ArrayList<>();

    public void loadAnimeList() {
        requestAnimeList(SelectAnimeFragment.TAG, ServiceHub.getInstance().getAccountService().getUid());
    }

    public void requestAnimeList(String tag, long uid) {
        // An answer counts for the page it asked for, unless a refresh asked again meanwhile.
        final int requestedPage = pageNo;
        final int requestedSeq = refreshSeq;
        // pageNo is read when the request is sent, so two loadNextPage calls made before an answer
        // both ask for the same page.
        VideoApi.getInstance().getAnimeList(tag, uid, pageNo, PAGE_SIZE,
                new ResponseCallback<ResponseAnimeList>() {
                    @Override
                    public void completed(ResponseAnimeList response) {
                        handleResponse(response);
                    }

                    private void handleResponse(ResponseAnimeList response) {
                        if (requestedSeq != refreshSeq) {
                            return;
                        }
                        if (null == getUI() || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().hideRefreshing();
                        // The cursor is reset to the page this answer was for, then advanced after
                        // a list arrives. For example, a page-1 answer replaces the list and
                        // leaves pageNo at 2; a page-2 answer appends and leaves it at 3.
                        pageNo = requestedPage;
                        // An unsuccessful answer leaves pageNo at the requested page so the next
                        // load asks again; only on page 1 is the list cleared.
                        if (null == response || !response.isSuccess()) {
                            updateList(null);
                            return;
                        }
                        DataAnimeList data = response.getData();
                        if (null == data) {
                            // Null data leaves both the list and pageNo at the requested page.
                            return;
                        }
                        List<DataAnimeInfo> list = data.getData();
                        updateList(list);
                        ++pageNo;
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (requestedSeq != refreshSeq) {
                            return;
                        }
                        if (null == getUI() || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().hideRefreshing();
                        pageNo = requestedPage;
                        updateList(null);
                    }
                });
    }

    /**
     * Null on page 1 clears the list and shows the empty state; null on a later page changes
     * nothing. A non-null list replaces the kept list on page 1 and is appended otherwise, so 20
     * kept items plus 15 from page 2 make 35.
     */
    private void updateList(List<DataAnimeInfo> list) {
        if (null == list) {
            if (pageNo == 1) {
                animeList.clear();
                getUI().showAnimeList(list);
            }
            return;
        }
        if (pageNo == 1) {
            animeList.clear();
            animeList.addAll(list);
        } else {
            animeList.addAll(list);
        }
        getUI().showAnimeList(animeList);
    }

    public void loadNextPage() {
        loadAnimeList();
    }

    public void refresh() {
        // The sequence is bumped first, so any answer to a request still pending is dropped.
        ++refreshSeq;
        pageNo = 1;
        loadAnimeList();
    }
}
