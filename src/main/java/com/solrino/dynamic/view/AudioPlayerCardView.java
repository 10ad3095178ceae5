/*
 * Plays one voice clip through the shared PlayerManager and shows its progress on a card with a
 * play button, elapsed and total time labels and a wave. setData stores the URL and length. A tap
 * on the button calls startPlay or stopPlayback depending on the stopped flag, and startPlay
 * starts a runnable that polls the player position every 200 ms. That polling and the player state
 * callbacks both end in resetPlayState, which restores the idle look and sets stopped back to
 * true.
 */
package com.solrino.dynamic.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.base.utils.TimelineClickTracker;
import com.solrino.base.utils.ToastUtil;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.view.waveview.VoiceWaveView;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.player.PlayerManager;

/**
 * 语音播放卡片
 */
public class AudioPlayerCardView extends LinearLayout implements View.OnClickListener, PlayerManager.PlayStateListener {

    private String audioUrl;

    /**
     * Clip length in milliseconds. A value of 0 turns off the end-of-clip check in
     * progressRunnable, so polling then runs until a player callback or stopPlayback resets the
     * card.
     */
    private int durationMillis;

    private AudioCardListener clickListener;

    /**
     * True while idle. It starts true so the first tap plays.
     */
    private boolean stopped = true;

    private ImageView playButton;

    private TextView currentDurationText, totalDurationText;

    private VoiceWaveView waveView;

    private TimelineClickTracker dynamicCallback;

    /**
     * Runs on the UI thread through the elapsed-time view's message queue and reschedules itself
     * every 200 ms until resetPlayState removes it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            long currentPosition = PlayerManager.getInstance().getCurrentPosition();
            // For a 15 second clip durationMillis is 15000, so once the player reports 15000 or
            // more the card resets itself even without a player state callback.
            if (durationMillis > 0 && currentPosition >= durationMillis) {
                resetPlayState();
                return;
            }
            waveView.regenerateWave();
            currentDurationText.setText(TimeUtils.formatDuration(currentPosition));
            currentDurationText.postDelayed(this, 200);
        }
    };

    public AudioPlayerCardView(Context context) {
        this(context, null);
    }

    public AudioPlayerCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setClickListener(AudioCardListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.layout_audio_play_card, this);
        playButton = (ImageView) rootView.findViewById(R.id.iv_audio_play_card_play);
        currentDurationText = (TextView) rootView.findViewById(R.id.tv_audio_play_card_current_duration);
        totalDurationText = (TextView) rootView.findViewById(R.id.tv_audio_play_card_total_duration);
        waveView = (VoiceWaveView) findViewById(R.id.vw_audio_play_card_wave);
        bindListeners();
    }

    private void bindListeners() {
        currentDurationText.setText(TimeUtils.formatDuration(0));
        playButton.setOnClickListener(this);
    }

    // Registered with the player singleton while attached, so every shown card gets every state
    // change. The checks on stopped below keep idle cards from resetting.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PlayerManager.getInstance().addPlayStateListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        PlayerManager.getInstance().removePlayStateListener(this);
        super.onDetachedFromWindow();
    }

    public void setData(String audioUrl, int duration) {
        setData(audioUrl, duration, null);
    }

    public void setData(String audioUrl, int duration, TimelineClickTracker callback) {
        this.audioUrl = audioUrl;
        // Duration arrives in seconds and is stored in milliseconds, so 12 becomes 12000 before it
        // is formatted for the total label.
        this.durationMillis = duration * 1000;
        if (totalDurationText != null) {
            totalDurationText.setText(TimeUtils.formatDuration(this.durationMillis));
        }
        this.dynamicCallback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_audio_play_card_play:
                // stopped decides the action. An idle card reports the click, logs the event and
                // plays; a playing card tells the listener and stops.
                if (stopped) {
                    if (dynamicCallback != null) {
                        dynamicCallback.trackConsumeClick();
                    }
                    if (clickListener != null) {
                        // The listener hears about the play before startPlay runs.
                        clickListener.onAudioCardPlay(this);
                    }
                    AnalyticsUtils.onEvent(getContext(), "click_dynamic_voice");
                    startPlay();
                } else {
                    if (clickListener != null) {
                        clickListener.onAudioCardStop(this);
                    }
                    stopPlayback();
                }
                break;
            default:
                break;
        }
    }

    public void startPlay() {
        // An empty or null URL leaves the card idle, and stopped keeps its value.
        if (!TextUtils.isEmpty(audioUrl)) {
            stopped = false;
            PlayerManager.getInstance().play(audioUrl);
            playButton.setImageResource(R.drawable.icon_attention_voice_audition);
            // Posting queues the first poll on the UI thread instead of running it inline.
            currentDurationText.post(progressRunnable);
            waveView.setWaveColor(AppContext.getInstance().getAppContext().getColor(R.color.color_FF8383));
        }
    }

    public void stopPlayback() {
        // Stops the player singleton first, then returns this card to its idle look.
        PlayerManager.getInstance().stop();
        resetPlayState();
    }

    /** Stops the card when it is scrolled away or its page goes. */
    public void release() {
        stopPlayback();
    }

    @Override
    public void onPlayerStateChanged(int state) {
        switch (state) {
            case 3:// 播放错误
                if (!stopped) {
                    resetPlayState();
                }
                ToastUtil.showToast(AppContext.getInstance().getAppContext().getString(R.string.audio_play_fail));
                break;
            case 4:
                if (!stopped) {
                    resetPlayState();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Reached from the end-of-clip check, from player callbacks and from stopPlayback. Removing
     * the callbacks ends the 200 ms polling, and calling it on an idle card only repeats the same
     * settings.
     */
    private void resetPlayState() {
        playButton.setImageResource(R.drawable.icon_attention_voice_play);
        currentDurationText.removeCallbacks(progressRunnable);
        waveView.setWaveColor(AppContext.getInstance().getAppContext().getColor(R.color.black_alpha15p));
        currentDurationText.setText(TimeUtils.formatDuration(0));
        stopped = true;
    }

    /**
     * Called when the user taps the button, just before this card starts or stops playback.
     */
    public interface AudioCardListener {
        void onAudioCardPlay(AudioPlayerCardView audioPlayerCardView);

        void onAudioCardStop(AudioPlayerCardView audioPlayerCardView);
    }
}
