/*
 * Contract a timeline feed screen implements on top of BaseView. It exposes the list data and row
 * updates, refresh and load-more state, header and footer views, and scroll and visibility
 * queries. It also gives access to the video player and audio card, and the page scene and source
 * name used for requests.
 */
package com.solrino.dynamic;

import android.view.View;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.dynamic.view.AudioPlayerCardView;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;

import java.util.List;

public interface TimelineView extends BaseView {
    boolean isAutoPlay();

    View getHeaderContainer();

    View getFooterView();
    int getFirstVisiblePosition();

    StandardGSYVideoPlayer getVideoPlayer(int headerViewSize);

    void updatePlayProgress(int headerCount, long currentMillis, int itemId, boolean isPlaying);

    void updateItem(int headerCount, TimelineItemResp item, boolean isPlaying);

    void updateTime(long id, long likeCount);

    void updateCount(long id, String text);

    void onCommentUpdated(DataComment data, int position);

    void showOnlineUsers(DataOnlineUserListResp responseOnlineUserList);

    void refreshItem(TimelineItemResp responseTimeline);

    void refreshItemAt(TimelineItemResp item, int position);

    void bindAudioCard(AudioPlayerCardView audioCard);

    void setTimelineList(List<TimelineItemResp> timelineList);

    void setRefreshing(boolean b);

    void notifyItemChanged(TimelineItemResp item, int position);

    void setLoadMoreEnabled(boolean enabled);

    void setFooterVisible(boolean visible);

    boolean isEmpty();

    PageScene getPageScene();

    /**
     * The page the feed's requests and reports are sent for.
     */
    String getSourcePageName();

    /**
     * Only forwards to getPageScene, so implementers supply the scene through that method alone.
     */
    default PageScene getPresenter2() {
        return getPageScene();
    }

    /**
     * Only forwards to getSourcePageName and needs no separate implementation.
     */
    default String getPageName3() {
        return getSourcePageName();
    }

    void showEmptyView();

    void onRefreshComplete();

    void onLoadComplete();

    boolean isLoading();

    boolean isPreviewMode();

    int getItemCount();

    int getLastVisiblePosition();

    int getScrollState();

    AudioPlayerCardView getAudioCard();

    void clearAudioCard();
}
