/*
 * Drives the paid-novel list. refresh starts again at page one, and loadNextPage asks the server
 * for PAGE_SIZE rows of the page held in pageNo. For page one the view's rows are replaced; for
 * later pages they are appended. The answer also sets whether more can load and whether the empty
 * view shows. pageNo only moves after a successful answer, so a failed page is asked again next
 * time. The latest auto-pay rule the server sent is kept for the view to read. openNovel switches
 * off a row's auto-pay and reports that row back by position.
 */
package com.solrino.kilanovel.tabme.mypurchase;

import android.view.View;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelPayList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseNovelPayList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

/**
 * Loads the novels the user has paid for, page by page, for MyPayNovelFragment, and turns off a
 * novel's auto-pay when its row asks to.
 */
public class NovelPurchasePresenter extends BasePresenter<MyPayNovelView> {
    private static final int PAGE_SIZE = 20;

    /**
     * One past the last page that loaded successfully; loadNextPage requests this page.
     */
    private int pageNo = 1;
    /**
     * A page whose answer carries no rule leaves the earlier rule in place.
     */
    private String autoPayRule;

    public void refresh() {
        pageNo = 1;
        loadNextPage();
    }

    public void loadNextPage() {
        // Captured so the callback knows which page it asked for, whatever pageNo holds when the
        // answer comes.
        final int requestPage = pageNo;
        NetworkManager.getInstance().getPaidNovelList(requestPage, PAGE_SIZE, MyPayNovelFragment.TAG,
                new ResponseCallback<ResponseNovelPayList>() {
                    @Override
                    public void completed(ResponseNovelPayList response) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        DataNovelPayList data = response.getData();
                        List<DataNovelDetailWithUserInfo> list = data == null ? null : data.getData();
                        if (data != null && data.getAutoPayRule() != null) {
                            autoPayRule = data.getAutoPayRule();
                        }
                        // Set from the page requested: when page 2 is answered, the next request
                        // is for page 3.
                        pageNo = requestPage + 1;
                        // A full page of 20 rows leaves load-more on; a short, empty or missing
                        // page turns it off.
                        getUI().setLoadMoreEnabled(list != null && list.size() >= PAGE_SIZE);
                        if (requestPage == 1) {
                            getUI().showNovels(list);
                            getUI().setEmptyVisible(list == null || list.isEmpty());
                        } else if (list != null) {
                            getUI().appendNovels(list);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().finishLoading();
                        }
                    }
                });
    }

    /**
     * Whether the list shown last came from the first page.
     */
    public boolean isFirstPage() {
        // pageNo runs one past the last loaded page, so 2 means page one loaded last. 1 means
        // nothing has loaded since the last refresh.
        return pageNo <= 2;
    }

    public String getAutoPayRule() {
        return autoPayRule;
    }

    /**
     * The row's auto-pay control: auto-pay for the novel's next chapters is turned off, and the
     * row is updated once the server agrees.
     */
    public void openNovel(View view, final int position, DataNovelDetailWithUserInfo novel) {
        // Only a novel with auto-pay on sends the update. The view hears back only on a successful
        // answer; a failure changes nothing on screen.
        if (novel == null || !novel.isNovelAutoPaid()) {
            return;
        }
        NetworkManager.getInstance().updateNovelAutoPay(novel.getNovelId(), 0, 0L, MyPayNovelFragment.TAG,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (getUI() == null || getUI().isDestoryed() || response == null || !response.isSuccess()) {
                            return;
                        }
                        getUI().onAutoPayCancelled(position);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }
}
