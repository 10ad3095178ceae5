/*
 * Screen contract for the favorite card list, through which the presenter pushes cards, counts,
 * loading, paging and empty states and asks the screen to reset and reload.
 */
package com.solrino.room.grabmusic;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMusicQuestionCard;

import java.util.List;

/**
 * 我的音乐（收藏的题卡）列表
 */
public interface MusicListView extends BaseView {

    void showMusicCards(List<DataMusicQuestionCard> cardList);

    void showFavoriteCount(int count);

    void resetAndRefresh();

    void stopLoading();

    void enableLoadMore(boolean enable);

    void enableRefresh(boolean enable);

    void showEmptyView(boolean show);
}
