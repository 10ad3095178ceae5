/*
 * View contract through which VideoFeedRankPresenter delivers its accumulated video tip ranking to
 * the screen.
 */
package com.solrino.novel.read.page;

import com.solrino.base.BaseListView;
import com.solrino.novel.network.data.DataVideoFeedRank;

import java.util.List;

/**
 * 视频投喂榜
 */

public interface VideoFeedRankView extends BaseListView {
    void showVideoFeedRanks(List<DataVideoFeedRank> feedRanks);
}
