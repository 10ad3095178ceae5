/*
 * Drives the official messages page. refresh fixes the request time and starts at page 1, loadMore
 * asks for the next page, and each reply is reversed and put in front of the list. The view then
 * gets the whole list, how many were added and the user of the newest message.
 */
package com.solrino.kilanovel.tabme.message;

import com.solrino.base.bean.data.DataOfficalMessageDetail;
import com.solrino.base.bean.response.ResponseOfficalMessageDetail;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads an official sender's messages page by page. The server sends each page newest first; the
 * page shows them oldest first, so every older page goes on top of what is shown.
 */
public class OfficialMessagePresenter extends BasePresenter<OfficialMessageView> {

    private static final int PAGE_SIZE = 20;

    private final List<DataOfficalMessageDetail> messages = new ArrayList<>();
    /**
     * The next page to ask for; it moves only after a reply arrives.
     */
    private int pageNo = 1;
    /**
     * The time of the first page's request; later pages are asked for as of that time, so
     * messages sent meanwhile do not shift the pages.
     */
    private long requestTime;

    public void refresh(long sendId) {
        pageNo = 1;
        requestTime = System.currentTimeMillis();
        load(sendId);
    }

    public void loadMore(long sendId) {
        // Uses the page and request time left by the last refresh or reply.
        load(sendId);
    }

    private void load(long sendId) {
        // Captured so the reply is handled as the page that was asked for.
        final int requestedPage = pageNo;
        NetworkManager.getInstance().queryOfficialMessages(sendId, requestTime, requestedPage, PAGE_SIZE,
                MessageListActivity.ANDROID_LOG_TAG, new ResponseCallback<ResponseOfficalMessageDetail>() {
                    @Override
                    public void completed(ResponseOfficalMessageDetail response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().finishRefreshAndLoad();
                        List<DataOfficalMessageDetail> older = new ArrayList<>();
                        if (response != null && response.getData() != null) {
                            older.addAll(response.getData());
                        }
                        // Example: page 1 returns 40 down to 21, shown as 21 to 40; page 2 returns
                        // 20 down to 1, which is reversed to 1 to 20 and inserted at index 0,
                        // giving 1 to 40 with 20 added.
                        Collections.reverse(older);
                        if (requestedPage == 1) {
                            messages.clear();
                        }
                        messages.addAll(0, older);
                        pageNo = requestedPage + 1;
                        getUI().setLoadMoreEnabled(older.size() >= PAGE_SIZE);
                        getUI().setEmptyVisible(messages.isEmpty());
                        // The sender shown is the user of the last, newest message.
                        getUI().showMessages(messages.isEmpty() ? null : messages.get(messages.size() - 1).getUserResp(),
                                messages, older.size());
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // On failure the page counter stays, so the next loadMore retries the same
                        // page.
                        if (isActivityExist()) {
                            getUI().finishRefreshAndLoad();
                            getUI().setEmptyVisible(messages.isEmpty());
                        }
                    }
                });
    }
}
