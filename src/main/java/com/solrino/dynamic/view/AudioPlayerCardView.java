package com.solrino.dynamic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solrino.base.R;
import com.solrino.base.utils.TimelineClickTracker;
import com.solrino.base.utils.ToastUtil;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.player.PlayerManager;

/**
 * 语音播放卡片: one button plays and stops the audio of a dynamic, with the time played, the
 * length and a progress bar.
 */
public class AudioPlayerCardView extends LinearLayout implements View.OnClickListener,
        PlayerManager.PlayStateListener {

    private static final int STATE_ERROR = 3;
    private static final int STATE_COMPLETED = 4;
    private static final long PROGRESS_INTERVAL = 200;

    private String audioUrl;
    private int durationMillis;
    private AudioCardListener clickListener;
    private TimelineClickTracker tracker;
    /**
     * True until this card starts playing, and again once it stops.
     */
    private boolean stopped = true;

    private ImageView playButton;
    private TextView currentDurationText;
    private TextView totalDurationText;
    private ProgressBar progressBar;

    /**
     * Polls the shared player while this card plays and stops at the end of the audio.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            long position = PlayerManager.getInstance().getCurrentPosition();
            if (durationMillis > 0 && position >= durationMillis) {
                resetPlayState();
                return;
            }
            currentDurationText.setText(TimeUtils.formatDuration(position));
            if (durationMillis > 0) {
                progressBar.setProgress((int) (position * 100 / durationMillis));
            }
            currentDurationText.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public AudioPlayerCardView(Context context) {
        this(context, null);
    }

    public AudioPlayerCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_audio_play_card, this);
        playButton = rootView.findViewById(R.id.iv_audio_play_card_play);
        currentDurationText = rootView.findViewById(R.id.tv_audio_play_card_current_duration);
        totalDurationText = rootView.findViewById(R.id.tv_audio_play_card_total_duration);
        progressBar = rootView.findViewById(R.id.pb_audio_play_card);
        currentDurationText.setText(TimeUtils.formatDuration(0));
        playButton.setOnClickListener(this);
        PlayerManager.getInstance().addPlayStateListener(this);
    }

    public void setClickListener(AudioCardListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(String audioUrl, int duration) {
        setData(audioUrl, duration, null);
    }

    /**
     * duration is in seconds; tracker, when given, reports the plays.
     */
    public void setData(String audioUrl, int duration, TimelineClickTracker tracker) {
        this.audioUrl = audioUrl;
        this.durationMillis = duration * 1000;
        this.tracker = tracker;
        totalDurationText.setText(TimeUtils.formatDuration(durationMillis));
    }

    public boolean isPlaying() {
        return !stopped;
    }

    @Override
    public void onClick(View v) {
        if (stopped) {
            if (tracker != null) {
                tracker.trackConsumeClick();
            }
            if (clickListener != null) {
                clickListener.onAudioCardPlay(this);
            }
            startPlay();
        } else {
            if (clickListener != null) {
                clickListener.onAudioCardStop(this);
            }
            stopPlayback();
        }
    }

    public void startPlay() {
        if (!TextUtils.isEmpty(audioUrl)) {
            stopped = false;
            PlayerManager.getInstance().play(audioUrl);
            playButton.setImageResource(R.drawable.dynamic_icon_audio_pause);
            currentDurationText.post(progressRunnable);
        }
    }

    public void stopPlayback() {
        if (!stopped) {
            PlayerManager.getInstance().stop();
        }
        resetPlayState();
    }

    /**
     * Stops the card when it is scrolled away or its page goes.
     */
    public void release() {
        stopPlayback();
    }

    @Override
    public void onPlayerStateChanged(int state) {
        if (stopped) {
            return;
        }
        if (state == STATE_ERROR) {
            resetPlayState();
            ToastUtil.showToast(getContext().getString(R.string.dynamic_audio_play_fail));
        } else if (state == STATE_COMPLETED) {
            resetPlayState();
        }
    }

    private void resetPlayState() {
        playButton.setImageResource(R.drawable.dynamic_icon_audio_play);
        currentDurationText.removeCallbacks(progressRunnable);
        currentDurationText.setText(TimeUtils.formatDuration(0));
        progressBar.setProgress(0);
        stopped = true;
    }

    public interface AudioCardListener {
        void onAudioCardPlay(AudioPlayerCardView card);

        void onAudioCardStop(AudioPlayerCardView card);
    }
}
