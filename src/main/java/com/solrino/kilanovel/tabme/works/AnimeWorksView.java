/*
 * Callbacks for a paged anime works screen: list display, empty state, refresh end, total count,
 * removal by position and the load-more toggle.
 */
package com.solrino.kilanovel.tabme.works;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAnimeInfo;

import java.util.List;

public interface AnimeWorksView extends BaseView {
    void showAnimeList(List<DataAnimeInfo> list);

    void showEmpty(boolean isEmpty);

    void stopRefresh();

    void setTotal(int total);

    void onAnimeDeleted(int position);

    void setLoadMoreEnabled(boolean enable);
}
