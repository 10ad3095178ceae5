/*
 * Declares the calls that PreviewVideoPresenter makes on whichever screen hosts the video preview.
 * Most calls only push state to the screen: playback, danmaku, comments and the author bar.
 * getOuterVideoInfo is the only call that returns data, so the presenter can read values from its
 * host. Any screen that implements this, including a bridge to another screen, has to answer every
 * call.
 */
package com.solrino.kilanovel.video;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataOutlinkResult;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Calls the video preview presenter makes on its screen: playback state and progress (in
 * milliseconds), danmaku, comments, and the author bar.
 */
public interface PreviewView extends BaseView {
    void showCommentList();

    void updateCommentListState(boolean isUserComment);

    void requestLandscape();

    DataOutlinkResult getOuterVideoInfo();

    void setControlsVisible(boolean visible);

    void setPlaybackProgress(int progress);

    void setLikeState(boolean liked);

    void setDuration(int durationMils);

    void setPlayingState(boolean playing);

    void showRetryView();

    void onVideoEvent(boolean isCached, boolean seeked, String event);

    void setLoadingVisible(boolean show);

    void onVideoUrlChanged(String videoUrl);

    void finish();

    void setCommentButtonVisible(boolean show);

    void addDanmaku(BaseDanmaku danmu);

    void startDanmaku();

    void pauseDanmaku();

    void seekDanmaku(long playbackPosition);

    void toggleDanmaku();

    void setDanmakuShown(boolean show);

    /**
     * The screen decides whether it is suspended, so the presenter can ask for a pause without
     * checking that itself.
     */
    void pauseDanmakuIfNotSuspended();

    void setAuthorInfo(String avatarUrl, String nickName);

    void setPublishTime(String publishTime);

    void setFollowVisible(boolean show);

    void setFollowState(boolean follow);
}
