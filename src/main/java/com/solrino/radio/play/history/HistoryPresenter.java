/*
 * Loads play history page by page, keeps the rows collected so far in historyList, and pushes them
 * to the HistoryView. It also deletes single entries with a waiting dialog shown around the
 * request. refresh resets pageIndex to 1 so the next response replaces the list, and each
 * non-empty page advances pageIndex so a later loadHistory fetches the next one. Between
 * onUICreate and onUIDestory it listens for network changes and tells the view to redraw. The
 * fragment edits historyList in place, through getHistoryList, after a deletion.
 */
package com.solrino.radio.play.history;

import android.os.Bundle;

import com.solrino.base.bean.data.DataPlayHistoryList;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponsePlayHistory;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.NetworkStateReceiver;
import com.solrino.base.receiver.ReceiverListener;
import com.solrino.library.utils.network.NetworkStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放历史的P层
 */
public class HistoryPresenter extends BasePresenter<HistoryView> implements ReceiverListener {

    /**
     * Read from the fragment's arguments; 0 when no bundle is given. The fragment compares a
     * clicked set id against it.
     */
    private long dramaSetId = 0;
    /**
     * One-based index of the next page to request; it rises only after a non-empty page arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * A single live list shared with the view: passed to showHistoryList and edited by the
     * fragment on delete.
     */
    private List<TimelineItemResp> historyList;

    public HistoryPresenter() {
        this.historyList = new ArrayList<>();
    }

    public void parseArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        dramaSetId = bundle.getLong(RadioPlayHistoryFragment.DRAMA_SET_ID_KEY);
    }

    public void refresh() {
        pageIndex = 1;
        loadHistory();
    }

    public void loadHistory() {
        // getUI() is dereferenced here without a check, so this must be called while the view is
        // attached.
        NetworkManager.getInstance().getPlayHistory("105,106", pageIndex, pageSize, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onHistoryResponse(((ResponsePlayHistory) data));
            }

            public void onHistoryResponse(ResponsePlayHistory playHistory) {

                // Responses that arrive after the view is gone are dropped, as is a null response.
                if (getUI() == null || getUI().isDestoryed() || playHistory == null) {
                    return;
                }

                getUI().finishLoading();

                DataPlayHistoryList historyList = playHistory.getData();
                if (historyList != null) {
                    List<TimelineItemResp> dataList = historyList.getPageData();

                    // pageIndex still names the page just fetched. Example: refresh sets 1, this
                    // response clears the list, adds its rows, and then pageIndex becomes 2.
                    if (pageIndex == 1) {
                        HistoryPresenter.this.historyList.clear();
                    }

                    if (dataList != null) {

                        // An empty page ends paging and leaves pageIndex unchanged.
                        if (dataList.size() <= 0) {
                            getUI().setLoadMoreEnabled(false);
                        } else {
                            getUI().setLoadMoreEnabled(true);
                            // Only album-type items are kept, so a page of 20 may add fewer rows;
                            // load more stays on as long as the server returned anything.
                            addAlbumItems(dataList);
                            pageIndex++;
                        }

                        getUI().showHistoryList(HistoryPresenter.this.historyList);
                        // The empty view follows the filtered list, so a first page with no album
                        // items still shows it.
                        getUI().setEmptyVisible(HistoryPresenter.this.historyList.size() <= 0);

                    } else if (pageIndex == 1) {
                        getUI().setEmptyVisible(true);
                        getUI().setLoadMoreEnabled(false);
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().finishLoading();
                // A failed first page shows the empty view; a failed later page keeps the rows
                // already shown, and pageIndex is unchanged, so the next load retries the same
                // page.
                getUI().setEmptyVisible(pageIndex == 1);
            }
        });

    }

    private void addAlbumItems(List<TimelineItemResp> dataList) {
        if (dataList != null && dataList.size() > 0) {

            for (TimelineItemResp item : dataList) {
                if (item != null && item.isItemTypeRadioAlbum()) {
                    historyList.add(item);
                }
            }
        }
    }

    public void deleteHistory(final TimelineItemResp item, final int position) {

        if (item == null || item.getRadioDramaSetResp() == null) {
            return;
        }

        DataRadioDramaSet dataRadioDramaSet = item.getRadioDramaSetResp();

        if (dataRadioDramaSet == null) {
            return;
        }

        // The request is keyed by the drama id and its bizType, not by the set id; bizType falls
        // back to 0 when the set has no drama.
        long radioDramaId = dataRadioDramaSet.getRadioDramaId();
        DataRadioDrama dataRadioDrama = dataRadioDramaSet.getRadioDramaResp();
        int bizType = 0;
        if (dataRadioDrama != null) {
            bizType = dataRadioDrama.getBizType();
        }

        // On failure the dialog closes and the row stays in place.
        getUI().showWaitingDialog();
        NetworkManager.getInstance().deletePlayHistory(radioDramaId, bizType, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onDeleteResponse(((ResponseNoData) data));
            }

            public void onDeleteResponse(ResponseNoData data) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                getUI().dismissWaitingDialogIfShowing();
                // The position captured at click time is passed back for the row removal.
                getUI().onItemDeleted(item, position);
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
            }
        });
    }

    /**
     * Returns the live list, not a copy; changes made by callers affect later pages and empty
     * checks.
     */
    public List<TimelineItemResp> getHistoryList() {
        return historyList;
    }

    public long getDramaSetId() {
        return dramaSetId;
    }

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        // Registration here is paired with the unregister in onUIDestory.
        NetworkStateReceiver.register(this);
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        NetworkStateReceiver.unregister(this);
    }

    @Override
    public void onConnect(NetworkStatus.NetType netType) {
        getUI().onNetworkStateChanged();
    }

    @Override
    public void onDisConnect() {
        getUI().onNetworkStateChanged();
    }

}
