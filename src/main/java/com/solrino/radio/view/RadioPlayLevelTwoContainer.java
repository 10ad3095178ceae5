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

import master.flame.danmaku.b.b.f_2;
import master.flame.danmaku.b.b.m;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Middle layer: danmaku rendering and captions. Most danmaku calls are guarded by danmakuView.a(),
 * which the checks here use as "prepared and running".
 */
public class RadioPlayLevelTwoContainer extends FrameLayout {

    private final String TAG = "RadioPlayLevelTwoContainer";

    private DanmakuView danmakuView;
    private master.flame.danmaku.b.b.a.c_2 danmakuContext;
    private boolean initialized;
    private boolean pendingStart;

    private master.flame.danmaku.b.c.a_2 parser = new master.flame.danmaku.b.c.a_2() {
        @Override
        protected m a() {
            return new master.flame.danmaku.b.b.a.e_2();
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

    private void initDanmaku() {
        // The flag makes repeated calls no-ops; restartDanmaku clears it to build a fresh context.
        if (!initialized) {
            initialized = true;
            HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
            // Key 1 caps danmaku of that type at 9 lines.
            maxLinesPair.put(1, 9); // 滚动弹幕最多显示9行

            // 设置是否禁止重叠
            HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
            overlappingEnablePair.put(1, true);
            overlappingEnablePair.put(5, true);
            overlappingEnablePair.put(4, true);
            danmakuContext = master.flame.danmaku.b.b.a.c_2.a();
            danmakuContext.a(2, new float[]{3.0f})
                    .h(false)
                    .c(2.0f)
                    .a(new DanmakuRoundRectStyle(), new DanmakuEmptyStyle())  // 弹幕背景样式
                    .a(maxLinesPair)
                    .c(overlappingEnablePair);

            if (danmakuView != null) {
                danmakuView.setCallback(new master.flame.danmaku.a.c_2.a_2() {
                    @Override
                    public void b() {
                        if (danmakuView != null) {
                            danmakuView.e();
                            pendingStart = true;
                            // 根据播放状态决定是否暂停弹幕
                            if (!listener.isCompleted()) {
                                danmakuView.g();
                                pendingStart = false;
                            }
                            showDanmaku(listener.isFullScreen());
                        }
                    }

                    @Override
                    public void a(f_2 timer) {

                    }

                    @Override
                    public void a(master.flame.danmaku.b.b.d_2 danmaku) {

                    }

                    @Override
                    public void a() {

                    }
                });
                // Preparation uses the shared parser and context; the ready callback above runs
                // when it finishes.
                danmakuView.a(true);
                danmakuView.a(parser, danmakuContext);
            }
        }
    }

    private void restartDanmaku() {
        // Restarts only a running view: it is released and then initialized again.
        if (danmakuView != null && danmakuView.a()) {
            initialized = false;
            danmakuView.c(true);
            danmakuView.i();
            initDanmaku();
        }
    }

    /**
     * 添加弹幕
     */
    public void addDanmaku(master.flame.danmaku.b.b.d_2 danmaku) {
        if (danmakuView != null && danmakuView.a() && danmaku != null) {
            danmakuView.a(danmaku);
        }
    }

    /**
     * 暂停弹幕
     */
    public void pauseDanmaku() {
        if (danmakuView != null && danmakuView.a()) {
            danmakuView.g();
        }
    }

    /**
     * 继续弹幕
     */
    public void resumeDanmaku() {
        if (danmakuView != null && danmakuView.a()) {
            // Resumes only when b() reports the view as paused.
            if (danmakuView.b()) {
                danmakuView.h();
            }
        }

    }

    /**
     * 根据时间轴展示弹幕
     *
     * @param currentPosition 时间轴
     */
    public void seekDanmaku(long currentPosition) {
        if (danmakuView != null && danmakuView.a()) {
            danmakuView.a(Long.valueOf(currentPosition));
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (danmakuView != null) {
            danmakuView.i();
        }
    }

    /**
     * 显示或隐藏弹幕
     */
    public void showDanmaku(boolean show) {
        if (danmakuView != null) {
            if (!show) {
                danmakuView.l();
            } else {
                danmakuView.k();
            }

        }
    }


    public void setDanmakuAlpha(boolean isFullScreen) {
        if (danmakuView != null && danmakuView.a()) {
            danmakuView.c(isFullScreen);
        }
    }

    /**
     * 如果弹幕停止了，则恢复
     */
    public void restartIfStopped() {
        // Restarts from time 0 only when not running and no start is pending from the prepare
        // callback.
        if (danmakuView != null && !danmakuView.a() && !pendingStart) {
            seekDanmaku(0);
            resumeDanmaku();
        }
    }

    public master.flame.danmaku.b.b.a.c_2 getDanmakuContext() {
        return danmakuContext;
    }

    public void clearCaptions() {
        captionView.clear();
    }

    public void setCaptionsContent(RadioCaptions captions) {
        if (captionView == null || captions == null) {
            return;
        }

        // A null or empty description is shown as "", which clears the caption.
        String content = TextUtils.isEmpty(captions.getDesc()) ? "" : captions.getDesc();
        captionView.setText(content);
    }

    public boolean isDanmakuRunning() {
        return danmakuView != null && danmakuView.a();
    }

}
