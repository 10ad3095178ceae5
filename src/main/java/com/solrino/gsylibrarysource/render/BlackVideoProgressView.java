/*
 * Draggable progress bar for a list video that shows the time being sought and reports drag start
 * and end to a listener. setProgress supplies a percent and a duration in milliseconds; the seek
 * bar callbacks turn the percent back into milliseconds, render an elapsed/total label with the
 * elapsed part colored, and on release hide the label and show any added loading view. Every touch
 * reaching this view is routed straight to the seek bar.
 */
package com.solrino.gsylibrarysource.render;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrino.kilanovel.R;

import java.util.Formatter;
import java.util.Locale;

/**
 * @Describe 列表视频拖动view
 */

public class BlackVideoProgressView extends FrameLayout {

    /**
     * Milliseconds; stays 0 until setProgress, so earlier seek times all compute as 0.
     */
    private int duration;
    private SeekBar seekBar;
    private ViewGroup loadingLayout;
    private TextView seekText;
    private SeekListener seekListener;
    /**
     * INIT after attach, USING while a finger drags, ENDING after release.
     */
    private SeekState state = SeekState.INIT;

    private StringBuilder formatBuilder = new StringBuilder();
    /**
     * Writes into formatBuilder, so both are shared by every formatTime call.
     */
    private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    public BlackVideoProgressView(@NonNull Context context) {
        super(context);
        initView();
    }

    public BlackVideoProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BlackVideoProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_progress_black_video, this);
        seekBar = (SeekBar) view.findViewById(R.id.play_seekbar);
        loadingLayout = (ViewGroup) view.findViewById(R.id.loading_layout);
        seekText = (TextView) view.findViewById(R.id.tv_seektext);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is a percent: 25 with a duration of 200000 ms gives 50000 ms.
                int seekTime = (int) (1.0f * progress / 100 * duration);
                String seekText = formatTime(seekTime) + "/" + formatTime(duration);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(seekText);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF8383"));
                // The color spans from the start up to the first "/", covering only the elapsed
                // time.
                spannableStringBuilder.setSpan(foregroundColorSpan, 0, seekText.indexOf("/"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // The local seekText string shadows the field, so the TextView is reached through
                // the outer instance.
                BlackVideoProgressView.this.seekText.setText(spannableStringBuilder);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                state = SeekState.USING;
                if (seekListener != null) {
                    int seekTime = (int) (1.0f * seekBar.getProgress() / 100 * duration);
                    seekListener.onSeekStateChanged(state, seekTime);
                }
                // The label is visible only while the finger is down.
                seekText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                state = SeekState.ENDING;
                seekText.setVisibility(View.GONE);
                if (seekListener != null) {
                    int seekTime = (int) (1.0f * seekBar.getProgress() / 100 * duration);
                    seekListener.onSeekStateChanged(state, seekTime);
                }
                // The loading layout is shown only if addLoadingView has added something to it.
                if (loadingLayout.getChildCount() > 0) {
                    loadingLayout.setVisibility(VISIBLE);
                }
            }
        });
    }

    private String formatTime(int ms) {
        String pattern = getContext().getString(R.string.durationformat);
        // Without the reset each format call would append to the previous result.
        formatBuilder.setLength(0);
        final int totalSeconds = ms / 1000;
        // For 125000 ms: 125 s gives minutes 2 and seconds 5, passed to the pattern in that order.
        final int minutes = (totalSeconds % 3600) / 60;
        final int seconds = (totalSeconds % 3600) % 60 % 60;
        final Object[] timeArgs = {minutes, seconds};
        return formatter.format(pattern, timeArgs).toString().trim();
    }

    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setProgress(int progress, int duration) {
        this.duration = duration;
        // Max is fixed at 100 so the listener math reads progress as a percent of duration.
        seekBar.setMax(100);
        seekBar.setProgress(progress);
    }

    public void addLoadingView(ViewGroup view) {
        if (view != null) {
            loadingLayout.addView(view);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching starts from INIT so no earlier drag state is carried over.
        state = SeekState.INIT;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Interception is explicitly allowed, so the parent can still take the gesture.
        getParent().requestDisallowInterceptTouchEvent(false);
        // Touches anywhere on the view go to the seek bar, and returning true claims the whole
        // gesture, so child views such as added loading views receive none.
        seekBar.onTouchEvent(ev);
        return true;
    }

    public interface SeekListener {
        void onSeekStateChanged(SeekState state, int position);
    }

    public enum SeekState {
        INIT, USING, ENDING
    }
}
