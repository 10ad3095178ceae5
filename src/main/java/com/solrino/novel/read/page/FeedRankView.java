/*
 * View contract through which the feed-rank presenter hands its accumulated ranking list to the
 * screen.
 */
package com.solrino.novel.read.page;

import com.solrino.base.bean.data.DataFeedRank;
import com.solrino.base.BaseListView;

import java.util.List;

/**
 * 投喂榜
 */

public interface FeedRankView extends BaseListView {
    void showFeedRanks(List<DataFeedRank> feedRanks);
}
