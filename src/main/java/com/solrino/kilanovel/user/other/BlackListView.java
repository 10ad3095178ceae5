/*
 * View contract for the block list screen: it shows the gathered entries, turns load-more on or
 * off, and reports loading, refresh and error states driven by BlackListPresenter.
 */
package com.solrino.kilanovel.user.other;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBlackListBean;

import java.util.List;

/**
 * 黑名单列表
 */
public interface BlackListView extends BaseView {
    void showBlackList(List<DataBlackListBean> blackList);

    void setHasMore(boolean hasMore);

    void setLoadingMore(boolean loading);

    @Override
    void showToast(String msg);

    void finishRefresh();

    void showError();

    void hideLoading();
}
