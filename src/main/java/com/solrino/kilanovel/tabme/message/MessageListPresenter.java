/*
 * Loads paged praise or comment messages for one of two tabs and pushes them to the view.
 * switchTab must run first: it sets the tab, creates the accumulating list, shows any cached first
 * page and then calls refresh to restart at page 1. loadMore sends one of two requests depending
 * on the tab. Each non-empty page is appended to the shared list, advances pageIndex and
 * re-renders the whole list, and page 1 is also written to the cache. A failure only stops the
 * refresh and load indicators.
 */
package com.solrino.kilanovel.tabme.message;

import com.solrino.base.bean.data.DataPiaPraiseOrCommentMessage;
import com.solrino.base.bean.data.DataPiaPraiseOrCommentMessageList;
import com.solrino.base.bean.response.ResponsePiaPraiseMessage;
import com.solrino.base.cache.DataCacheUtils;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class MessageListPresenter extends BasePresenter<PraiseOrCommentMsgView> {

    private final String pageTag = "pia_message";

    /**
     * Next page to request. It starts at 1 and rises only after a non-empty page arrives, so a
     * failed or empty response makes the next loadMore ask for the same page again.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * 0 selects the praise request and cache; any other value selects comments.
     */
    private int tabType;

    /**
     * Null until switchTab runs, and refresh and both callbacks call methods on it, so switchTab
     * has to be called before them.
     */
    private List<DataPiaPraiseOrCommentMessage> messages;

    public void switchTab(int tabType) {
        this.tabType = tabType;

        // A fresh list on each tab switch keeps pages from the previous tab out of the new one.
        messages = new ArrayList<>();
        loadCachedMessages();

        refresh();
    }

    private void loadCachedMessages() {
        if (tabType == 0) {
            List<DataPiaPraiseOrCommentMessage> list = DataCacheUtils.loadPraiseMessages();
            // A missing or empty cache shows nothing, and the screen waits for the network result.
            if (list != null && list.size() > 0) {
                getUI().showMessages(list);
            }
        } else {
            List<DataPiaPraiseOrCommentMessage> list = DataCacheUtils.loadCommentMessages();
            if (list != null && list.size() > 0) {
                getUI().showMessages(list);
            }
        }
    }

    public void refresh() {
        pageIndex = 1;
        // Clearing here makes page 1 replace the earlier pages instead of being appended to them.
        messages.clear();
        loadMore();
    }

    public void loadMore() {
        if (tabType == 0) {
            requestPraiseMessages();
        } else {
            requestCommentMessages();
        }
    }

    private void requestPraiseMessages() {
        NetworkManager.getInstance().queryPraiseMessageList(pageIndex,
                pageSize, "Android_PraiseOrCommentMsgActivity_" + tabType,
                new ResponseCallback<ResponsePiaPraiseMessage>() {

                    @Override
                    public void completed(ResponsePiaPraiseMessage response) {
                        // The view may be gone when the response arrives, and every UI call below
                        // is skipped in that case.
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().finishRefreshAndLoad();
                            if (response != null) {
                                DataPiaPraiseOrCommentMessageList resp = response.getData();
                                if (resp != null) {
                                    List<DataPiaPraiseOrCommentMessage> list = resp.getData();

                                    // Only a non-empty first page overwrites the praise cache, so
                                    // an empty refresh keeps the last cached page.
                                    if (pageIndex == 1 && list != null && list.size() > 0) {
                                        DataCacheUtils.savePraiseMessages(list);
                                    }

                                    // With pageSize 20, a full page moves pageIndex from 1 to 2
                                    // and keeps load-more on. An empty page turns load-more off
                                    // and leaves pageIndex unchanged.
                                    if (list != null && list.size() > 0) {
                                        pageIndex++;
                                        getUI().setLoadMoreEnabled(true);
                                        messages.addAll(list);
                                    } else {
                                        getUI().setLoadMoreEnabled(false);
                                    }
                                }
                            }

                            if (messages.size() > 0) {
                                getUI().setEmptyVisible(false);
                            } else {
                                getUI().setEmptyVisible(true);
                            }

                            if (messages == null || (messages.size() == 0 && pageIndex != 1)) {
                                getUI().showNoMoreMessage();
                            }

                            // The whole accumulated list is passed each time, not just the newly
                            // added page.
                            getUI().showMessages(messages);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            // The list and pageIndex are left as they were, so a later loadMore
                            // retries the same page.
                            getUI().finishRefreshAndLoad();
                        }
                    }
                });
    }

    private void requestCommentMessages() {
        NetworkManager.getInstance().queryCommentMessageList(pageIndex,
                pageSize, "Android_PraiseOrCommentMsgActivity_" + tabType,
                new ResponseCallback<ResponsePiaPraiseMessage>() {
                    @Override
                    public void completed(ResponsePiaPraiseMessage response) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().finishRefreshAndLoad();
                            if (response != null) {
                                DataPiaPraiseOrCommentMessageList resp = response.getData();
                                if (resp != null) {
                                    List<DataPiaPraiseOrCommentMessage> list = resp.getData();

                                    // Unlike the praise path, the comment cache is written for any
                                    // page-1 response, including an empty or null list.
                                    if (pageIndex == 1) {
                                        DataCacheUtils.saveCommentMessages(list);
                                    }

                                    if (list != null && list.size() > 0) {
                                        pageIndex++;
                                        getUI().setLoadMoreEnabled(true);
                                        messages.addAll(list);
                                    } else {
                                        getUI().setLoadMoreEnabled(false);
                                    }
                                }
                            }

                            if (messages.size() > 0) {
                                getUI().setEmptyVisible(false);
                            } else {
                                getUI().setEmptyVisible(true);
                            }

                            getUI().showMessages(messages);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().finishRefreshAndLoad();
                        }
                    }
                });
    }

}
