/*
 * Lists what the home presenter calls on its screen: load state, the video and group lists, a
 * row's like state and the empty view.
 */
package com.solrino.video;

import android.app.Activity;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/** The home video feed as its presenter drives it. */
public interface HomeVideosView extends BaseView {

    void finishPendingLoad();

    void setLoadMoreEnabled(boolean enabled);

    /** newData is the whole list now; rank is the count of new videos a refresh brought. */
    void updateVideoList(List<TimelineItemResp> newData, List<TimelineItemResp> mockData, boolean clear,
            boolean isFirstPage, int rank);

    /**
     * update is true when the video at position is now liked.
     */
    void updateItemState(boolean update, int position);

    void setEmptyViewVisible(boolean isVisible);

    void resetAutoPlay();

    void autoRefresh();

    void updateGroupList(List<DataGroupInfo> data);

    void setSearchHints(List<String> hints);

    void onFinishActivity(Activity compatActivity);
}
