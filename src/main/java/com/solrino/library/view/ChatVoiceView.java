/*
 * Shows a voice message's length as text and pulses the view's alpha while it plays. startPlayAnim
 * and stopPlayAnim share one animator field, so at most one pulse runs at a time.
 */
package com.solrino.library.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.solrino.library.R;

/**
 * 语音消息：显示时长，播放时闪动
 */
public class ChatVoiceView extends TextView {

    /**
     * Null when no pulse is running.
     */
    private ValueAnimator playAnimator;

    public ChatVoiceView(Context context) {
        this(context, null);
    }

    public ChatVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * @param seconds 时长（秒）
     */
    public void setVoiceTime(int seconds) {
        // The format string receives the seconds as its only argument.
        setText(getResources().getString(R.string.chat_voice_time_format, seconds));
    }

    public void startPlayAnim() {
        // Cancels any running pulse first, so repeated starts never leave two animators fighting
        // over alpha.
        stopPlayAnim();
        playAnimator = ValueAnimator.ofFloat(1f, 0.4f);
        playAnimator.setDuration(500);
        // REVERSE with INFINITE fades from 1 to 0.4 and back, one full cycle every second, until
        // stopped.
        playAnimator.setRepeatMode(ValueAnimator.REVERSE);
        playAnimator.setRepeatCount(ValueAnimator.INFINITE);
        playAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAlpha((float) animation.getAnimatedValue());
            }
        });
        playAnimator.start();
    }

    public void stopPlayAnim() {
        if (playAnimator != null) {
            playAnimator.cancel();
            playAnimator = null;
        }
        // Cancelling leaves alpha at whatever value it had reached, so it is reset to fully opaque
        // here; this also runs when nothing was playing.
        setAlpha(1f);
    }
}
