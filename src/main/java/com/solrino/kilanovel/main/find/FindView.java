/*
 * View contract for the discovery page, driven by FindPresenter: banners, rank tabs, groups,
 * notices, classification titles, goods events and loading state.
 */
package com.solrino.kilanovel.main.find;

import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataFeedNotice;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.HotGroupTitleInfo;

import java.util.List;

/**
 * 小说发现页面View
 *
 */

public interface FindView extends BaseView {
    /**
     * 显示banner
     *
     * @param banners
     */
    void showBanners(List<DataAdv> banners);

    /**
     * 显示tab切换
     */
    void showTabs(List<BaseFragment> fragmentList, List<String> titles);

    /**
     * 显示鬼圈
     */
    void showGroups(List<DataGroupInfo> groups);

    /**
     * 显示小广播
     */
    void showNotices(List<DataFeedNotice> notices);

    /**
     * 显示 分类
     */
    void showClassifications(List<HotGroupTitleInfo> titles);

    /**
     * Receives goods sent from the feed novel rank tab.
     */
    void showGoods(DataGoods goods);

    /**
     * Called after header network results, when offline, and on tab refresh.
     */
    void hideLoading();
}
