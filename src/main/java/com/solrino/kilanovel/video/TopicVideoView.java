/*
 * Declares the calls that the topic video screen receives. Through ScreenBridge in
 * TopicVideoPresenter, it takes the place of PreviewView: each preview call maps to one method
 * here, often with a different name. The screen owns the danmaku player, the comment panel and the
 * follow button that these calls drive.
 */
package com.solrino.kilanovel.video;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataOutlinkResult;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Calls the topic video presenter makes on its screen; progress and durations in milliseconds. */
public interface TopicVideoView extends BaseView {
    void showCommentPanel();

    void setCommentListEnabled(boolean enabled);

    void requestLandscape();

    DataOutlinkResult getOuterVideoInfo();

    void setControlsVisible(boolean isVisible);

    void updateProgress(int progress);

    void setLikeState(boolean hasLiked);

    void setTotalDuration(int totalDuration);

    void setPlayingState(boolean isPlaying);

    void showRetry();

    /**
     * This receives PreviewView.onVideoEvent's three arguments in the same order.
     */
    void onPlayError(boolean isFinish, boolean isNetworkError, String msg);

    void setLoading(boolean isLoading);

    void setTitle(String title);

    void finish();

    void setCommentButtonVisible(boolean visible);

    void addDanmaku(BaseDanmaku danmaku);

    void resumeDanmaku();

    void pauseDanmaku();

    void seekDanmaku(long position);

    void toggleDanmaku();

    void setDanmakuVisible(boolean visible);

    /**
     * The screen alone decides when a pause is allowed.
     */
    void pauseDanmakuIfAllowed();

    void setAuthorInfo(String avatar, String nickname);

    void setPublishTime(String timeText);

    void setFollowVisible(boolean visible);

    void setFollowState(boolean isFollowed);
}
