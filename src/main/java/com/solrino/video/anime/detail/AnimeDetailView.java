/*
 * Callbacks the presenter uses to drive the anime detail screen: filling the header and the list,
 * controlling load-more, and asking for a full refresh.
 */
package com.solrino.video.anime.detail;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public interface AnimeDetailView extends BaseView {

    void showAnimeInfo(DataAnimeInfo data);

    void showVideoList(List<TimelineItemResp> videoList);

    void onDataLoaded();

    void loadMore();

    void disableLoadMore();

    void finishLoadMore();

    void refresh();
}
