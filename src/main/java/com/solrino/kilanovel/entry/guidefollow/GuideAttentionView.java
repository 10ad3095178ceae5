/*
 * View contract for the recommended-anchor follow list: show a batch of anchors, show an empty
 * state, or mark paging as finished.
 */
package com.solrino.kilanovel.entry.guidefollow;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataRecomdAttentions;

import java.util.List;

/**
 * 开播关注 View
 */
public interface GuideAttentionView extends BaseView {
    void showAttentions(List<DataRecomdAttentions> onlives);

    void showEmptyState();

    void setNoMoreData(boolean noMoreData);
}
