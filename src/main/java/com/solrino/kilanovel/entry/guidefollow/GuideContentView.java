/*
 * View contract for recommended content split into live and offline lists, plus a callback with
 * the follow count, an empty state and a paging-finished flag.
 */
package com.solrino.kilanovel.entry.guidefollow;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataRecomdContent;

import java.util.List;

/**
 * 内容推荐 View
 */
public interface GuideContentView extends BaseView {
    /**
     * @param followNum 关注内容个数
     */
    void onUserFollowed(long followNum);

    void showRecmdContents(List<DataRecomdContent> onlives, List<DataRecomdContent> offlines);

    void showEmptyState();

    void setNoMoreData(boolean noMoreData);
}
