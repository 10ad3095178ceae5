/*
 * Connects a RadioPresenter view to the shared RadioPlayServiceManager singleton. Commands from
 * the view (play, pause, seek, start or switch a set, change quality) are passed on to the
 * manager, and mPlayerListener turns the manager's callbacks into view updates. bindPlayer
 * registers that listener, and release removes it and drops the view. Every callback checks
 * mPlayView for null, so events that arrive before setPlayView or after release either only update
 * mDataRadioDramaSet or do nothing. The set cached from onRadioSetChanged also gates playWithUrl.
 */
package com.solrino.radio.delegate;

import android.text.TextUtils;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.log.Logger;
import com.solrino.library.utils.network.NetworkUtils;
import com.solrino.radio.play.RadioPresenter;
import com.solrino.radio.play.forground.RadioPlayListener;
import com.solrino.radio.play.forground.RadioPlayServiceManager;
import com.solrino.radio.play.forground.ReasonInfo;

import java.util.List;

/**
 * 广播剧播放代理类
 */
public class RadioPlayDelegate {

    private static final String TAG = "RadioPlayDelegate";

    /**
     * 当前集数据
     */
    private DataRadioDramaSet mDataRadioDramaSet;

    /**
     * 播放器监听
     */
    RadioPlayListener mPlayerListener = new RadioPlayListener() {

        @Override
        public void onProgress(int position) {
            if (null != mPlayView) {
                mPlayView.onPlayProgress(position);
            }
        }

        @Override
        public void onPlayStatusChanged(boolean isPlaying) {
            if (null != mPlayView) {
                mPlayView.setControlsVisible(isPlaying);
            }
        }

        @Override
        public void onPlayerEvent(int event, int extra) {
            // The code treats event 701 as buffering start and 702 as buffering end, as its log
            // lines say, and toggles the loading indicator to match; all other events are ignored.
            switch (event) {
                case 701:
                    Logger.log(TAG, "player buffering start");
                    if (mPlayView != null) {
                        mPlayView.setLoading(true);
                    }
                    break;
                case 702:
                    Logger.log(TAG, "player buffering end");
                    if (mPlayView != null) {
                        mPlayView.setLoading(false);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(int resId, int resMsg) {
        }

        @Override
        public void onSeekComplete(int percent) {
            if (mPlayView != null) {
                mPlayView.seekTo(percent);
            }
        }

        @Override
        public void onPlayCompleted() {
            if (mPlayView != null) {
                // Progress is set to the full duration reported by the manager, so the view shows
                // the set as played to its end.
                mPlayView.onPlayProgress(RadioPlayServiceManager.getInstance().getDuration());
            }
        }

        @Override
        public void onPrepared() {
            if (mPlayView != null) {
                // A single read of the manager's position feeds both calls, so the prepared state
                // and the start point agree.
                int currentPos = RadioPlayServiceManager.getInstance().getCurrentPosition();
                mPlayView.onPlayPrepared(currentPos);
                mPlayView.playFrom(currentPos);
            }
        }

        @Override
        public void onPlayBlocked(ReasonInfo reasonInfo, List<Object> blockedDataList) {
            int blockReason = reasonInfo.code;
            switch (blockReason) {
                // Code 1 shows the buy dialog; code 2 rewinds, pauses and reports the
                // first blocked item.
                case 1:
                    if (mPlayView != null) {
                        mPlayView.showBuyDialog();
                    }
                    break;
                case 2:
                    if (mPlayView != null && blockedDataList != null && blockedDataList.size() > 0) {
                        // Only the first blocked item is used, and it is passed on as null if it
                        // is not a DataRadioDramaSet.
                        Object object = blockedDataList.get(0);
                        DataRadioDramaSet dataRadioDramaSet = null;
                        if (object instanceof DataRadioDramaSet) {
                            dataRadioDramaSet = (DataRadioDramaSet) object;
                        }
                        // Rewinding to 0 and pausing go through this delegate's own methods, so
                        // playback stops at the start of the set before the view gets the pay
                        // prompt.
                        RadioPlayDelegate.this.seekTo(0);
                        RadioPlayDelegate.this.pause();
                        mPlayView.onPayRequired(dataRadioDramaSet);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRadioSetChanged(DataRadioDramaSet radioDramaSet) {
            // The set is stored either way; the view is only updated while one is bound.
            mDataRadioDramaSet = radioDramaSet;
            if (null != mPlayView) {
                // Progress is reset to 0 before the new set is shown, so the bar does not keep the
                // previous set's position.
                mPlayView.onPlayProgress(0);
                mPlayView.onSetLoaded(mDataRadioDramaSet);
            }
        }

        @Override
        public void onRadioSetSwitched() {
            if (null != mPlayView) {
                mPlayView.dismissDialog();
            }
        }
    };
    /**
     * Set by setPlayView and cleared by release; it may be null at any time, which is why each
     * callback checks it.
     */
    private RadioPresenter mPlayView;


    public void setPlayView(RadioPresenter playView) {
        mPlayView = playView;
    }

    public void bindPlayer() {
        // Registers mPlayerListener with the manager and passes the false flag unchanged.
        // Callbacks that fire before setPlayView has been called find no view and are dropped.
        RadioPlayServiceManager.getInstance().addPlayListenerAndSync(mPlayerListener, false);
    }

    /**
     * 是否播放
     *
     * @param play     是否播放
     * @param position 位置
     */
    public void updatePlayState(boolean play, int position) {
        RadioPlayServiceManager.getInstance().playWithIndex(play, position);
    }

    /**
     * 播放集
     *
     * @param radioDramaId   广播剧id
     * @param autoPlay       是否自动播放
     * @param setId          集id
     * @param jumpToPlayview 是否跳转播放界面
     */
    public void playSet(long radioDramaId, boolean autoPlay, long setId, boolean jumpToPlayview) {
        // playSet records a play state for the drama with pushPlayState and then starts playback.
        RadioPlayServiceManager.getInstance().pushPlayState(radioDramaId, true);
        RadioPlayServiceManager.getInstance().startPlayback(radioDramaId, autoPlay, setId, jumpToPlayview);
    }


    public void switchSet(long radioDramaId, boolean autoPlay, long setId, boolean jumpToPlayview) {
        // switchSet differs from playSet only here: it clears the drama's stored set state before
        // making the same start call.
        RadioPlayServiceManager.getInstance().clearSetState(radioDramaId);
        RadioPlayServiceManager.getInstance().startPlayback(radioDramaId, autoPlay, setId, jumpToPlayview);
    }

    /**
     * 开始播放
     */
    public void start() {
        RadioPlayServiceManager.getInstance().play();
    }

    /**
     * 停止播放
     */
    public void pause() {
        RadioPlayServiceManager.getInstance().pause();
    }

    /**
     * 移除播放监听并解除播放界面
     */
    public void release() {
        RadioPlayServiceManager.getInstance().removePlayListener(mPlayerListener);
        // Clearing the view makes later callbacks skip their view updates.
        mPlayView = null;
    }

    /**
     * 播放定位
     *
     * @param time 时间
     */
    public void seekTo(int time) {
        RadioPlayServiceManager.getInstance().seekTo(time);
    }

    /**
     * 获取当前播放进度
     */
    public int getCurrentPosition() {
        return RadioPlayServiceManager.getInstance().getCurrentPosition();
    }

    /**
     * 获取当前集时长
     */
    public int getDuration() {
        return RadioPlayServiceManager.getInstance().getDuration();
    }

    /**
     * 当前是否在播放状态
     *
     * @return true 播放中; false不在播放中
     */
    public boolean isPlaying() {
        return RadioPlayServiceManager.getInstance().isPlaying();
    }

    /**
     * Returns the set last delivered by onRadioSetChanged, or null if none has arrived yet.
     */
    public DataRadioDramaSet getRadioDramaSet(){
        return mDataRadioDramaSet;
    }

    public void playWithUrl(int quality, String mp3Url) {
        // Each guard returns silently: no network, no current set or an empty URL leaves the
        // quality unchanged.
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getInstance().getContext())) {
            return;
        }

        if (null == mDataRadioDramaSet) {
            Logger.log(TAG, "mDataRadioDramaSet is null, just return");
            return;
        }

        if (TextUtils.isEmpty(mp3Url)) {
            Logger.log(TAG, "audio url is null or empty, just return");
            return;
        }
        // The URL is only checked for emptiness; the manager receives the quality alone.
        RadioPlayServiceManager.getInstance().setSoundQuality(quality);
    }

}
