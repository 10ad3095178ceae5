/*
 * Declares the callbacks that drive a drama list screen: enabling refresh and load-more, and
 * showing a list of dramas, an empty state or a text message.
 */
package com.solrino.radio.rank.view;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataRadioDrama;

import java.util.List;

/**
 * 剧集正文列表
 */
public interface RadioRankDramaView extends BaseListView {
    @Override
    void setRefreshEnabled(boolean showLoading);

    @Override
    void setLoadMoreEnabled(boolean loadMore);

    void showDramaList(List<DataRadioDrama> dramaList);

    void showNoData();

    void showMessage(String message);
}
