/*
 * Loads the user's favorite question cards in pages of 20 into one growing list, and deletes
 * selected cards by id. refreshData restarts from page one, and loadMoreData requests the current
 * page number, which only advances after a full page arrives. Each response updates the view with
 * a fresh copy of the list, the load-more switch, the count and the empty state.
 */
package com.solrino.room.grabmusic;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataMusicQuestionCard;
import com.solrino.base.bean.data.DataMusicQuestionCardList;
import com.solrino.base.bean.response.ResponseMusicQuestionCard;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏题卡的分页加载与删除
 */
public class MusicListPresenter extends BasePresenter<MusicListView> {

    private static final int PAGE_SIZE = 20;

    private final List<DataMusicQuestionCard> cards = new ArrayList<>();
    /**
     * Next page to request, starting at 1.
     */
    private int pageNo = 1;

    public void refreshData() {
        pageNo = 1;
        load();
    }

    public void loadMoreData() {
        load();
    }

    private void load() {
        // The page is captured now because refreshData can reset pageNo before this response
        // arrives.
        final int requestPage = pageNo;
        NetworkManager.getInstance().getFavoriteQuestionCards(MusicListDialogFragment.TAG, requestPage, PAGE_SIZE,
                new ResponseCallback<ResponseMusicQuestionCard>() {
                    @Override
                    public void completed(ResponseMusicQuestionCard response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().stopLoading();
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        DataMusicQuestionCardList data = response.getData();
                        List<DataMusicQuestionCard> page = data == null ? null : data.getData();
                        // Only a first-page response replaces the list; later pages are appended.
                        if (requestPage == 1) {
                            cards.clear();
                        }
                        if (page != null) {
                            cards.addAll(page);
                        }
                        // 这一页满了才可能还有下一页
                        boolean hasMore = page != null && page.size() >= PAGE_SIZE;
                        if (hasMore) {
                            pageNo = requestPage + 1;
                        }
                        getUI().enableLoadMore(hasMore);
                        getUI().showMusicCards(new ArrayList<>(cards));
                        // Uses the server total when it is positive; otherwise it uses the number
                        // of cards loaded so far.
                        getUI().showFavoriteCount(data != null && data.getTotal() > 0 ? data.getTotal() : cards.size());
                        getUI().showEmptyView(cards.isEmpty());
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().stopLoading();
                            getUI().showEmptyView(cards.isEmpty());
                        }
                    }
                });
    }

    public void deleteSelectedMusic(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        // Ids are joined with commas, so ["3", "7"] becomes "3,7", and sent in the second slot
        // with null in the first, whereas MusicAddActivity uses the first slot to add. On success
        // the view resets and reloads.
        NetworkManager.getInstance().updateFavoriteQuestionCards(MusicListDialogFragment.TAG, null,
                TextUtils.join(",", ids), new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (isActivityExist() && response != null && response.isSuccess()) {
                            getUI().resetAndRefresh();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }
}
