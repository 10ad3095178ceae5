/*
 * Image view that shows background-music state by switching its visibility, its background
 * drawable and the rotation it inherits from RotateImageView. A click only reports a mute or
 * unmute request to the registered callback; the view's own state changes solely through
 * setStatus. One status field holds both this class's negative codes and RotateImageView's
 * STATUS_ROTATING (1) and STATUS_STOPPED (2), so the codes never collide.
 */
package com.solrino.novel.read.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.novel.R;

/**
 * 带有播放状态转换功能的ImageView
 */
public class NovelAudioView extends RotateImageView implements View.OnClickListener {

    // 状态，要隐藏
    public static final int STATUS_HIDE = -1;
    // 静止播放状态
    public static final int STATUS_KEEP = -2;
    // 静音状态
    public static final int STATUS_MUTED = -3;
    // 背景音乐播放中
    public static final int STATUS_BGM = -4;

    /**
     * Starts at 0, which matches no status code, so the first setStatus call is always applied.
     */
    private int status;

    private OnPlayStatusCallBack playStatusCallback;

    public NovelAudioView(Context context) {
        this(context, null);
    }

    public NovelAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelAudioView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }



    /**
     * Sends true from any status other than STATUS_MUTED and false from STATUS_MUTED. The caller
     * is expected to follow up with setStatus; without a callback, a click does nothing.
     */
    @Override
    public void onClick(View v) {
        // 在非静音状态下点击，通知切换到静音状态
        if (status != STATUS_MUTED) {
            if (playStatusCallback != null) {
                playStatusCallback.onPlayStatusChanged(true);
            }
        } else {
            if (playStatusCallback != null) {
                playStatusCallback.onPlayStatusChanged(false);
            }
        }

    }

    public void setOnPlayStatusCallBack(OnPlayStatusCallBack playStatusCallback) {
        this.playStatusCallback = playStatusCallback;
    }


    /**
     * Repeating the current status returns early. Because of this, a second STATUS_BGM call cannot
     * toggle the rotation again. Values outside the listed cases leave everything unchanged.
     */
    public void setStatus(int status, boolean animateType) {
        if (this.status == status) {
            return;
        }
        switch (status) {
            // 要隐藏
            case STATUS_HIDE:
                this.status = status;
                setVisibility(GONE);
                stopRotate();
                break;
            // 静止状态
            case STATUS_KEEP:
                setVisibility(VISIBLE);
                // A muted view stays muted: STATUS_KEEP shows the view but does not overwrite
                // STATUS_MUTED. The background and rotation are left as they were.
                if (this.status != STATUS_MUTED) {
                    this.status = status;
                }
                break;
            // 静音状态
            case STATUS_MUTED:
                this.status = status;
                setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.icon_novel_bgm_mute);
                stopRotate();
                break;
            case STATUS_BGM:
                this.status = status;
                setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.icon_novel_bgm);
                // toggleRotate flips the rotation rather than starting it. For example, going from
                // STATUS_ROTATING to STATUS_BGM with animateType true stops the spin, because the
                // inherited rotation state is still "rotating".
                if (animateType) {
                    toggleRotate();
                }
                break;
            case RotateImageView.STATUS_ROTATING:
                this.status = status;
                setVisibility(VISIBLE);
                startRotate();
                break;
            case RotateImageView.STATUS_STOPPED:
                this.status = status;
                setVisibility(VISIBLE);
                stopRotate();
                break;
        }
    }

    /**
     * Receives the mute or unmute request made by onClick.
     */
    public interface OnPlayStatusCallBack {
        void onPlayStatusChanged(boolean playing);
    }
}
