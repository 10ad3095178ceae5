/*
 * Plays a topic video by passing every action to one PreviewVideoPresenter instead of holding any
 * playback logic itself. Calls go downward as init, initPlayer, initData and then user actions,
 * and each one is handed unchanged to the inner presenter. Results come back up through
 * ScreenBridge, which implements PreviewView by calling the matching TopicVideoView method,
 * sometimes under a different name. Because of this, the inner presenter never knows it is hosted
 * by a topic screen. The class also acts as the seek bar's listener and passes each seek bar
 * callback on to the inner presenter.
 */
package com.solrino.kilanovel.video;

import android.content.Context;
import android.widget.SeekBar;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataOutlinkResult;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.player.UXVideoView;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

/**
 * Plays a topic's video: the playback, like, join, share, follow and comment jobs are those of
 * {@link PreviewVideoPresenter}, whose calls on its screen are handed on to the topic screen.
 */
public class TopicVideoPresenter extends BasePresenter<TopicVideoView> implements SeekBar.OnSeekBarChangeListener {

    /**
     * This is the one inner presenter that does all playback, like, join, share, follow and
     * comment work. It is created with this object, so it lasts exactly as long as this presenter.
     */
    private final PreviewVideoPresenter player = new PreviewVideoPresenter();

    @Override
    public <T extends BaseView> void init(Context context, T ui) {
        // super.init has to run first so that this presenter holds its topic screen before the
        // inner presenter starts. Only then can the bridge's calls reach a screen.
        super.init(context, ui);
        // The inner presenter gets the bridge as its screen, not the topic screen itself. That is
        // how its PreviewView calls are turned into TopicVideoView calls.
        player.init(context, new ScreenBridge());
    }

    public void initPlayer(UXVideoView videoView, String videoUrl, int currentPlayPosition, boolean needLandscapePlay) {
        player.initPlayer(videoView, videoUrl, currentPlayPosition, needLandscapePlay);
    }

    public void initData(long videoId, long topicId, int fromWhere, boolean showComment) {
        player.initData(videoId, topicId, fromWhere, showComment);
    }

    /** Whether the playback stands paused. */
    public boolean isPaused() {
        // This is simply the opposite of isPlaying. Any state that is not playing, such as before
        // the first start, counts as paused.
        return !player.isPlaying();
    }

    public void setDanmakuContext(DanmakuContext danmakuContext) {
        player.setDanmakuContext(danmakuContext);
    }

    public void togglePlay() {
        player.togglePlay();
    }

    public void joinTopic() {
        // The topic screen calls this joinTopic, but the inner presenter names it join.
        player.join();
    }

    public void toggleLike() {
        // One like call is made for every tap. Whether the tap likes or unlikes is left to the
        // inner presenter, and the result comes back through setLikeState.
        player.like();
    }

    public void retry() {
        player.retry();
    }

    public void share() {
        player.share();
    }

    public long getAuthorUid() {
        return player.getAuthorUid();
    }

    public TimelineItemResp getVideoData() {
        return player.getVideoResource();
    }

    public void changeFollowState(boolean isFollowed) {
        player.changeFollowState(isFollowed);
    }

    public void showControls(boolean shown) {
        player.setControlsShown(shown);
    }

    public void sendComment(String content) {
        player.sendComment(content);
    }

    public void release() {
        // This releases the inner presenter's playback. This object holds no resources of its own
        // to free.
        player.release();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // All three seek bar callbacks pass their arguments through unchanged. Dragging and
        // progress handling live entirely in the inner presenter.
        player.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        player.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        player.onStopTrackingTouch(seekBar);
    }

    /** The preview presenter's screen calls, made on the topic screen. */
    private class ScreenBridge implements PreviewView {
        private TopicVideoView ui() {
            // getUI is read again on every call instead of being saved in a field. Each bridge
            // call therefore reaches whatever screen this presenter holds at that moment.
            return getUI();
        }

        @Override public void showCommentList() { ui().showCommentPanel(); }
        @Override public void updateCommentListState(boolean isUserComment) { ui().setCommentListEnabled(isUserComment); }
        @Override public void requestLandscape() { ui().requestLandscape(); }
        @Override public DataOutlinkResult getOuterVideoInfo() { return ui().getOuterVideoInfo(); }
        @Override public void setControlsVisible(boolean visible) { ui().setControlsVisible(visible); }
        @Override public void setPlaybackProgress(int progress) { ui().updateProgress(progress); }
        @Override public void setLikeState(boolean liked) { ui().setLikeState(liked); }
        @Override public void setDuration(int durationMils) { ui().setTotalDuration(durationMils); }
        @Override public void setPlayingState(boolean playing) { ui().setPlayingState(playing); }
        @Override public void showRetryView() { ui().showRetry(); }
        /**
         * The three arguments are passed to onPlayError in the same order they arrive.
         */
        @Override public void onVideoEvent(boolean isCached, boolean seeked, String event) { ui().onPlayError(isCached, seeked, event); }
        @Override public void setLoadingVisible(boolean show) { ui().setLoading(show); }
        @Override public void onVideoUrlChanged(String videoUrl) { }
        @Override public void finish() { ui().finish(); }
        @Override public void setCommentButtonVisible(boolean show) { ui().setCommentButtonVisible(show); }
        @Override public void addDanmaku(BaseDanmaku danmu) { ui().addDanmaku(danmu); }
        /**
         * A danmaku start from the inner presenter becomes a resume on the topic screen.
         */
        @Override public void startDanmaku() { ui().resumeDanmaku(); }
        @Override public void pauseDanmaku() { ui().pauseDanmaku(); }
        @Override public void seekDanmaku(long playbackPosition) { ui().seekDanmaku(playbackPosition); }
        @Override public void toggleDanmaku() { ui().toggleDanmaku(); }
        @Override public void setDanmakuShown(boolean show) { ui().setDanmakuVisible(show); }
        @Override public void pauseDanmakuIfNotSuspended() { ui().pauseDanmakuIfAllowed(); }
        @Override public void setAuthorInfo(String avatarUrl, String nickName) { ui().setAuthorInfo(avatarUrl, nickName); }
        @Override public void setPublishTime(String publishTime) { ui().setPublishTime(publishTime); }
        @Override public void setFollowVisible(boolean show) { ui().setFollowVisible(show); }
        @Override public void setFollowState(boolean follow) { ui().setFollowState(follow); }
        /**
         * The BaseView calls are forwarded as well. This lets the inner presenter check lifecycle
         * state, show dialogs and show toasts on the topic screen as if that screen were its own.
         */
        @Override public boolean isDestoryed() { return ui().isDestoryed(); }
        @Override public boolean isDetached() { return ui().isDetached(); }
        @Override public String getPageName() { return ui().getPageName(); }
        @Override public String getCurrentPageId() { return ui().getCurrentPageId(); }
        @Override public String getSourcePageId() { return ui().getSourcePageId(); }
        @Override public void showWaitingDialog() { ui().showWaitingDialog(); }
        @Override public void showWaitingDialog(int resId) { ui().showWaitingDialog(resId); }
        @Override public void dismissWaitingDialogIfShowing() { ui().dismissWaitingDialogIfShowing(); }
        @Override public void showToast(String message) { ui().showToast(message); }
        @Override public void showToast(int resourceId) { ui().showToast(resourceId); }
        @Override public void showToast(int resourceId, int headResourceId) { ui().showToast(resourceId, headResourceId); }
        @Override public void showToast(String content, int duration) { ui().showToast(content, duration); }
        @Override public boolean isVisibleToUser() { return ui().isVisibleToUser(); }
        @Override public boolean isFragmentHidden() { return ui().isFragmentHidden(); }
        @Override public boolean isStopped() { return ui().isStopped(); }
        @Override public boolean isPaused() { return ui().isPaused(); }
    }
}
