/*
 * Loads a filtered, paged drama list and requests a play session for a chosen drama, reporting
 * both to a DramaListView. resetAndLoad starts over at page one and bumps a generation counter.
 * loadDramas requests the current page, and its callback replaces or appends rows and advances the
 * page, or shows the empty state. Each callback first checks that the view is still alive, and
 * list callbacks also drop results from an older generation.
 */
package com.solrino.room.drama;

import com.solrino.base.bean.data.DataPiaDrama;
import com.solrino.base.bean.data.DataPiaDramaList;
import com.solrino.base.bean.response.ResponseDataPiaDramas;
import com.solrino.base.bean.response.ResponseDataPiaSession;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

public class DramaListPresenter extends BasePresenter<DramaListView> {
    /**
     * Next page to request, counted from 1. It moves forward only after a page returns rows.
     */
    private int page = 1;
    /**
     * Bumped by each reset. A list callback whose captured value differs belongs to an older
     * filter and is ignored.
     */
    private int generation;
    private static final int PAGE_SIZE = 20;

    public void resetAndLoad(String name, long tagId, List<Integer> tagIds, long catId) {
        this.page = 1;
        generation++;
        loadDramas(name, tagId, tagIds, catId);
    }

    public void loadDramas(String name, long tagId, List<Integer> tagIds, long catId) {
        // Page and generation are captured now because both fields may change before the response
        // arrives.
        final int requestPage = page;
        final int gen = generation;
        NetworkManager.getInstance().queryPiaDramas(PiaDramaListFragment.TAG, name, tagId, tagIds, catId, page, PAGE_SIZE, new ResponseCallback() {
            @Override
            public void completed(Object data_) {
                onDramasResult((ResponseDataPiaDramas) data_);
            }

            public void onDramasResult(ResponseDataPiaDramas response) {
                if (getUI() == null || getUI().isDestoryed() || response == null || gen != generation) {
                    return;
                }

                getUI().stopRefreshing();
                DataPiaDramaList data = response.getData();
                List<DataPiaDrama> list = data != null ? data.getData() : null;
                if (list != null && list.size() > 0) {
                    // Example: page 1 with 20 rows replaces the list and sets page to 2, so the
                    // next load-more asks for page 2 and appends.
                    if (requestPage > 1) {
                        getUI().appendDramas(list);
                    } else {
                        getUI().showDramas(list);
                    }
                    page = requestPage + 1;
                } else {
                    // An empty later page changes nothing, so page stays put and the next
                    // load-more asks for the same page again.
                    if (requestPage == 1) {
                        getUI().showEmpty();
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // The page is not advanced on failure, so a retry repeats the same page.
                if (getUI() == null || getUI().isDestoryed() || gen != generation) {
                    return;
                }
                getUI().stopRefreshing();
                // A failure on the first page shows the empty state; rows already loaded stay.
                if (requestPage == 1) {
                    getUI().showEmpty();
                }
            }
        });
    }

    public void requestSession(long roomId, long dramaId) {
        NetworkManager.getInstance().requestPiaSession(PiaDramaListFragment.TAG, roomId, dramaId, new ResponseCallback() {
            @Override
            public void completed(Object data_) {
                onSessionResponse((ResponseDataPiaSession) data_);
            }

            public void onSessionResponse(ResponseDataPiaSession response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                // A null or unsuccessful response reports failure with session id 0. A successful
                // one without data still reports success, with id 0.
                if (response == null || !response.isSuccess()) {
                    getUI().onSessionResult(false, 0);
                } else {
                    long sessionId = 0;
                    if (response.getData() != null) {
                        sessionId = response.getData().getPiaSessionId();
                    }
                    getUI().onSessionResult(true, sessionId);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().onSessionResult(false, 0);
            }
        });
    }
}
