/*
 * Declares the screen that VideoDetailPresenter fills: loading and refresh switches, pages of
 * videos, an empty view, and the participant line and online users that come with a tag's first
 * page.
 */
package com.solrino.kilanovel.tabhome.tabvideos;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * A list of a tag's videos, as VideoDetailPresenter fills it: pages of videos, the tag's
 * participants and, when asked for, who of the group is online.
 */
public interface VideoListView extends BaseView {

    void finishLoading();

    void setLoadMoreEnabled(boolean enabled);

    void setRefreshEnabled(boolean enabled);

    /** scrollToTop is true for a first page, which replaces the rows shown. */
    void showData(List<TimelineItemResp> dataList, boolean scrollToTop);

    void showEmptyView(boolean isShow);

    int getNewHot();

    void updateEmptyView();

    /**
     * The presenter reads tapped items from this adapter and checks it for null before use.
     */
    StaggeredVideoAdapter getAdapter();

    void showParticipantInfo(long participantCount, String participantName);

    void showOnlineUserList(DataOnlineUserListResp data);
}
