/*
 * Holds the middle layer of the radio play page: danmaku drawn over the cover and a caption line.
 * The DanmakuView is configured and prepared once from the constructor. Its prepared callback
 * starts it, pauses it again unless the listener reports playback completed, and shows or hides it
 * by full-screen state. pendingStart records whether that callback left the danmaku running, and
 * restartDanmaku and restartIfStopped rebuild the view by clearing the initialized flag. Caption
 * text comes from setCaptionsContent and is emptied by clearCaptions.
 */
package com.solrino.radio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.solrino.base.danmaku.style.DanmakuEmptyStyle;
import com.solrino.base.danmaku.style.DanmakuRoundRectStyle;
import com.solrino.radio.R;
import com.solrino.radio.play.RadioPlayView;
import com.solrino.radio.play.captions.RadioCaptions;
import com.solrino.radio.play.captions.UxinCaptionView;

import java.util.HashMap;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Middle layer: danmaku rendering and captions. Most danmaku calls are guarded by
 * danmakuView.isPrepared(), which the checks here use as "prepared and running".
 */
public class RadioPlayLevelTwoContainer extends FrameLayout {

    private final String TAG = "RadioPlayLevelTwoContainer";

    private DanmakuView danmakuView;
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;
    /**
     * Set by the first initDanmaku and cleared before each rebuild, so initDanmaku runs its whole
     * setup again.
     */
    private boolean initialized;
    /**
     * True only when the prepared callback left the danmaku running; restartIfStopped does not
     * rebuild while it is true.
     */
    private boolean pendingStart;

    /**
     * Returns an empty collection, so a prepared view starts with no danmaku and shows only those
     * passed to addDanmaku.
     */
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser parser = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new master.flame.danmaku.danmaku.model.android.Danmakus();
        }
    };


    private RadioPlayView listener;

    /**
     * 字幕view
     */
    private UxinCaptionView captionView;

    public RadioPlayLevelTwoContainer(Context context) {
        this(context, null);
    }

    public RadioPlayLevelTwoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RadioPlayLevelTwoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.radio_layout_level_two, this);

        danmakuView = findViewById(R.id.radio_danmakuview);
        captionView = findViewById(R.id.radio_caption_view);
        initDanmaku();
    }

    public void setListener(RadioPlayView listener) {
        this.listener = listener;
    }

    /**
     * Builds a fresh DanmakuContext and prepares the view; preparation finishes in the prepared
     * callback below, not in this method.
     */
    private void initDanmaku() {
        if (!initialized) {
            initialized = true;
            // Both maps are keyed by danmaku type id.
            HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
            maxLinesPair.put(1, 9); // 滚动弹幕最多显示9行

            // 设置是否禁止重叠
            HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
            overlappingEnablePair.put(1, true);
            overlappingEnablePair.put(5, true);
            overlappingEnablePair.put(4, true);
            danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
            // Merging of repeated text is turned off, so identical danmaku each appear on their
            // own.
            danmakuContext.setDanmakuStyle(2, new float[]{3.0f})
                    .setDuplicateMergingEnabled(false)
                    .setScrollSpeedFactor(2.0f)
                    .setCacheStuffer(new DanmakuRoundRectStyle(), new DanmakuEmptyStyle())  // 弹幕背景样式
                    .setMaximumLines(maxLinesPair)
                    .preventOverlapping(overlappingEnablePair);

            if (danmakuView != null) {
                danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
                    @Override
                    public void prepared() {
                        // pendingStart becomes true on start and returns to false if the pause
                        // runs, so it ends true only when the listener reported playback
                        // completed.
                        if (danmakuView != null) {
                            danmakuView.start();
                            pendingStart = true;
                            // 根据播放状态决定是否暂停弹幕
                            if (!listener.isCompleted()) {
                                danmakuView.pause();
                                pendingStart = false;
                            }
                            // Visibility follows the listener's full-screen state each time the
                            // view becomes prepared.
                            showDanmaku(listener.isFullScreen());
                        }
                    }

                    @Override
                    public void updateTimer(DanmakuTimer timer) {

                    }

                    @Override
                    public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {

                    }

                    @Override
                    public void drawingFinished() {

                    }
                });
                danmakuView.enableDanmakuDrawingCache(true);
                danmakuView.prepare(parser, danmakuContext);
            }
        }
    }

    private void restartDanmaku() {
        // Only a prepared view is rebuilt: initialized is cleared so initDanmaku configures again,
        // then the danmaku are removed, the view is released and prepared anew.
        if (danmakuView != null && danmakuView.isPrepared()) {
            initialized = false;
            danmakuView.removeAllDanmakus(true);
            danmakuView.release();
            initDanmaku();
        }
    }

    /**
     * 添加弹幕
     */
    public void addDanmaku(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
        // Null danmaku, and calls made before preparation, are dropped without error.
        if (danmakuView != null && danmakuView.isPrepared() && danmaku != null) {
            danmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * 暂停弹幕
     */
    public void pauseDanmaku() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    /**
     * 继续弹幕
     */
    public void resumeDanmaku() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            // Resumes only when isPaused() reports the view as paused.
            if (danmakuView.isPaused()) {
                danmakuView.resume();
            }
        }

    }

    /**
     * 根据时间轴展示弹幕
     *
     * @param currentPosition 时间轴
     */
    public void seekDanmaku(long currentPosition) {
        if (danmakuView != null && danmakuView.isPrepared()) {
            // Moves the danmaku timeline to the given playback position.
            danmakuView.seekTo(Long.valueOf(currentPosition));
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the danmaku view's drawing resources when this layer leaves the window.
        if (danmakuView != null) {
            danmakuView.release();
        }
    }

    /**
     * 显示或隐藏弹幕
     */
    public void showDanmaku(boolean show) {
        // Unlike most methods here, this one works before preparation as well.
        if (danmakuView != null) {
            if (!show) {
                danmakuView.hide();
            } else {
                danmakuView.show();
            }

        }
    }


    public void setDanmakuAlpha(boolean isFullScreen) {
        if (danmakuView != null && danmakuView.isPrepared()) {
            // Clears every danmaku, passing the flag through as the library's argument for also
            // clearing those on screen.
            danmakuView.removeAllDanmakus(isFullScreen);
        }
    }

    /**
     * 如果弹幕停止了，则恢复
     */
    public void restartIfStopped() {
        // Rebuilds only when the view is not prepared and the prepared callback did not leave it
        // running, for example after a detach has released it.
        if (danmakuView != null && !danmakuView.isPrepared() && !pendingStart) {
            initialized = false;
            danmakuView.release();
            initDanmaku();
        }
    }

    public master.flame.danmaku.danmaku.model.android.DanmakuContext getDanmakuContext() {
        return danmakuContext;
    }

    public void clearCaptions() {
        captionView.clear();
    }

    public void setCaptionsContent(RadioCaptions captions) {
        if (captionView == null || captions == null) {
            return;
        }

        // A null or empty description becomes an empty string, which clears the caption instead of
        // keeping the old line.
        String content = TextUtils.isEmpty(captions.getDesc()) ? "" : captions.getDesc();
        captionView.setText(content);
    }

    public boolean isDanmakuRunning() {
        // Here "running" means prepared, so a prepared but paused view also returns true.
        return danmakuView != null && danmakuView.isPrepared();
    }

}
