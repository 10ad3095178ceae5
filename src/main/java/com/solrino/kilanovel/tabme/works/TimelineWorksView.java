/*
 * Its callbacks cover the list, empty state, refresh end, total, removal by position, and
 * switching load-more on or marking it finished.
 */
package com.solrino.kilanovel.tabme.works;

import com.solrino.base.BaseView;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * 用户视频作品展示页
 */
public interface TimelineWorksView extends BaseView {
    void showTimelineList(List<TimelineItemResp> list);

    void showEmpty(boolean isEmpty);

    void stopRefresh();

    void setTotal(int total);

    void onTimelineDeleted(int position);

    void setLoadMoreEnabled(boolean enable);

    void setLoadMoreFinished(boolean finished);

}
