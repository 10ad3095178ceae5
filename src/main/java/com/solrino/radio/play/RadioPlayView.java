/*
 * Declares what the radio player screen must provide: showing set details, prices, sound quality,
 * captions and errors; switching play, pause, mute, speed, lock, gesture and fullscreen states;
 * hosting the player and danmaku views; and reporting playback position, duration and state back
 * to callers. It extends BaseView, so implementations must meet that base contract too.
 */
package com.solrino.radio.play;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.DataRadioSoundQuality;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.radio.play.captions.RadioCaptions;

public interface RadioPlayView extends BaseView {
    /**
     * 将获取的数据信息填充到相关内容
     */
    void showSetInfo(DataRadioDramaSet dataRadioDramaSet);

    /**
     * 更新设置显示
     */
    void refreshView();

    /**
     * 设置全屏按钮是否隐藏
     */
    void setFullscreenButton(boolean disable);

    /**
     * Shows one sound quality entry, the same DataRadioSoundQuality type from which the controller
     * resolves audio URLs.
     */
    void showSoundQuality(DataRadioSoundQuality dataRadioSoundQuality);

    /**
     * 更新时间
     */
    void setPlayTime(int seconds);

    /**
     * 显示封面
     */
    void showCoverImage();

    /**
     * 切换播放、暂停状态
     */
    void setPlayButtonState(boolean modePlay);

    void showTitle(String title);

    /**
     * 设置静音按钮状态
     */
    void setMuted(boolean muted);

    void updatePlayState(int state);

    /**
     * 更新百分比
     *
     * @param time     时间
     * @param dragging 是否拖动
     */
    void updateSetProgress(long time, boolean dragging, long totalLength);

    /**
     * 隐藏视频播放控制器
     */
    void hideControls();

    void showReplayButton();

    /**
     * 显示下一集
     */
    void showNextSet(DataRadioDramaSet leftSet);

    void showSetName(String setTitle);

    void setShowSetList(boolean showSetList);

    /**
     * 显示售价
     */
    void showSetPrice(DataRadioDramaSet dataRadioDramaSet, LiveRoomPriceData liveRoomPriceData);

    /**
     * 显示背景图
     */
    void showCoverBackground(String coverUrl, boolean isPlaying);

    /**
     * Takes the set to buy and a LiveRoomPriceData as preview info, the same price type that
     * showSetPrice receives.
     */
    void showBuyDialog(DataRadioDramaSet dataRadioDramaSet, LiveRoomPriceData previewInfo);

    RadioPresenter getRadioPlayHelper();

    void setCaptions(RadioCaptions radioCaptions);

    /**
     * 切换倍速
     */
    void setSpeed(int speed);

    void setDanmakuVisible(boolean danmakuVisible);

    void showShareDialog();

    /**
     * 错误处理
     */
    void showError(int error_type, String error_msg);

    /**
     * Accepts a model object from the same danmaku library whose DanmakuContext getDanmakuContext
     * returns.
     */
    void addDanmaku(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku);

    /**
     * 网络错误处理
     */
    void showNetworkError();

    /**
     * Gives callers the AndroidX FragmentManager to attach dialog fragments to.
     */
    androidx.fragment.app.FragmentManager getDialogFragmentManager();

    /**
     * 底部view
     */
    LinearLayout getBottomLayout();

    RelativeLayout getRootLayout();

    void addPlayerView(View view);

    /**
     * 获取当前是否全屏
     */
    boolean isFullScreen();

    void resetState();

    /**
     * 显示视频缓冲进度
     */
    void showPlayerLoading();

    /**
     * 显示视频播放控制器
     */
    void showControls();

    /**
     * 设置锁定关闭按钮是否启用
     */
    void setLocked(boolean locked);

    /**
     * 获取弹幕是否开启
     */
    boolean isDanmakuOn();

    void showWarning(int code, String msg);

    void setTimerEnabled(boolean enabled);

    void setVolume(int progress);

    void applyPendingQuality();

    void hidePlayerLoading();

    /**
     * 去掉弹窗
     */
    void dismissDialogs();

    /**
     * 获取播放状态
     */
    boolean isPlaying();

    View getDanmakuView();

    master.flame.danmaku.danmaku.model.android.DanmakuContext getDanmakuContext();

    void resumeDanmaku();

    void hideReplayButton();

    /**
     * 设置手势是否可用
     */
    void setGestureEnabled(boolean gestureEnabled);

    void setWakeLock(boolean locked);

    /**
     * 释放
     */
    void releasePlayer();

    /**
     * Both values are long, matching the long time and totalLength parameters of
     * updateSetProgress.
     */
    long getDuration();

    long getCurrentPosition();

    void pausePlayback();

    void startPlayback();

    void stopPlayback();

    void onBufferStart();

    void onBufferEnd();

    /**
     * These two queries read the buffering and completion state, while onBufferStart and
     * onBufferEnd tell the view when buffering changes.
     */
    boolean isBuffering();

    boolean isCompleted();

    void enterFullscreen();

    void exitFullscreen();
}
