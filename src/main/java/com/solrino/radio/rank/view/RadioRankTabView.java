/*
 * Declares the callbacks for a rank tab screen, which either shows the given rank tabs or an empty
 * state.
 */
package com.solrino.radio.rank.view;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataRankTabResp;

import java.util.List;

/**
 * 剧集分类页面
 */
public interface RadioRankTabView extends BaseView {

    void showRankTabs(List<DataRankTabResp> data);

    void showEmpty();

}
