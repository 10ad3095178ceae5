/*
 * Extends the novel tab view with home-page calls from the presenter: rank lists, the ad list,
 * load-more switching and ending the loading state.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataGetHomeRankList;

import java.util.List;

/**
 * 首页的new小说看到的页面
 */

public interface NovelTabHomeView extends NovelTabView {
    void showHomeRank(DataGetHomeRankList list);
    void showAdvList(List<DataAdv> list);
    void setLoadMoreEnabled(boolean isEnabled);
    void finishLoading();
}
