/*
 * Lock screen player page shown over the keyguard, driving the shared RadioPlayServiceManager. It
 * shows a clock redrawn every 500 ms, the current set's title, name and cover, a seekable progress
 * bar, and previous, play/pause and next buttons. It registers as the manager's play listener in
 * onCreate and removes itself in onDestroy, and the callbacks keep the views in step. A true
 * lock-status broadcast goes out on create, and false goes out when the user leaves or the page is
 * destroyed. A blocked-play callback disables play/pause and seek bar touches until a new set is
 * bound.
 */
package com.solrino.radio.play.forground;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.imageloader.DisplayOptions;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.library.view.CustomSizeImageView;
import com.solrino.library.view.SlipFinishLayout;
import com.solrino.radio.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 锁屏界面
 */
public class RadioScreenLockActivity extends BaseActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, RadioPlayListener {
    public static final String TAG = "RadioScreenLockActivity";

    /**
     * Clock redraw period, so the shown minute lags a change by at most half a second.
     */
    private static final int REFRESH_INTERVAL_MS = 500;
    private SlipFinishLayout slipLayout;

    private TextView timeText;
    private TextView dateText;
    private TextView weekText;
    private TextView titleText;
    private TextView nickNameText;
    private CustomSizeImageView coverImage;
    private SeekBar seekBar;
    private TextView nowSeekTimeText;
    private TextView totalSeekTimeText;
    private ImageView previewButton;
    private ImageView nextButton;
    private ImageView pauseButton;
    private RadioPlayServiceManager radioPlayer;
    private View progressLayout;
    private TextView currentPositionText;
    private TextView totalPositionText;
    private Handler handler = new Handler();
    /**
     * Taken from the player on bind and replaced by a set's own duration on set change;
     * updateProgress re-reads it from the player while it is below 1000.
     */
    private int totalDuration;
    /**
     * True only between the start and the end of a drag, so progress from playback does not
     * overwrite the seek time text.
     */
    private boolean isSeeking;
    /**
     * Set from onPlayBlocked and cleared by bindSetInfo. While it is true the seek bar swallows
     * touches and play/pause is ignored, though previous and next still work.
     */
    boolean controlsLocked = false;

    /**
     * The window flags are set before setContentView. The player is bound before updateProgress,
     * which reads radioPlayer and totalDuration, and posting timeUpdater starts the clock loop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "RadioScreenLockActivity is onCreate");
        showOverKeyguard();
        sendLockScreenStatus(true);
        setContentView(R.layout.radio_lock_screen_activity);

        bindViews();
        bindListeners();
        bindRadioPlayer();
        updateProgress();
        handler.post(timeUpdater);

    }

    /**
     * Sent with true on create and with false from both onUserLeaveHint and onDestroy, so leaving
     * the page that way sends false twice.
     */
    private void sendLockScreenStatus(boolean status) {
        Intent intent = new Intent();
        intent.setAction(RadioPlayConstants.ACTION_LOCK_SCREEN_STATUS);
        intent.putExtra(RadioPlayConstants.ACTION_LOCK_SCREEN_STATUS, status);
        sendBroadcast(intent);
    }

    /**
     * 设置锁屏界面之上
     */
    private void showOverKeyguard() {
        // From API 27 on, the activity API shows the page when locked and asks the keyguard to
        // dismiss; older versions use the equivalent window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguardManager.requestDismissKeyguard(RadioScreenLockActivity.this, null);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            );
        }
    }

    private void bindViews() {
        slipLayout = findViewById(R.id.root);
        timeText = findViewById(R.id.tv_now_time);
        dateText = findViewById(R.id.tv_now_date);
        weekText = findViewById(R.id.tv_now_week);
        titleText = findViewById(R.id.tv_title);
        nickNameText = findViewById(R.id.tv_nickName);
        coverImage = findViewById(R.id.iv_cover);
        seekBar = findViewById(R.id.seekbar);
        nowSeekTimeText = findViewById(R.id.tv_now_seek_time);
        totalSeekTimeText = findViewById(R.id.tv_total_seek_time);
        previewButton = findViewById(R.id.iv_preview);
        nextButton = findViewById(R.id.iv_next);
        pauseButton = findViewById(R.id.iv_pause);
        progressLayout = findViewById(R.id.ll_play_progress_time);
        // These two views are looked up inside progressLayout, using ids from the base module.
        currentPositionText = progressLayout.findViewById(com.solrino.base.R.id.tv_current_player_position);
        totalPositionText = progressLayout.findViewById(com.solrino.base.R.id.tv_total_player_position);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        slipLayout.setOnSlippingFinishListener(new SlipFinishLayout.OnSlippingFinishListener() {
            @Override
            public void onSlippingFinish() {
                finishScreenLock();
            }
        });
        // A slide gesture detected over the whole decor view closes the page.
        slipLayout.setTouchView(getWindow().getDecorView());
    }

    private void bindListeners() {
        previewButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        disableSeekBarTouch();
    }

    private void bindRadioPlayer() {
        radioPlayer = RadioPlayServiceManager.getInstance();
        radioPlayer.addPlayListener(this);
        // May be small or zero before the player is prepared; updateProgress re-reads it then.
        totalDuration = radioPlayer.getDuration();
    }

    private void finishScreenLock() {
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Previous and next always pass MODE_LIST and ignore controlsLocked.
        if (id == R.id.iv_preview) {
            radioPlayer.playWithIndex(false, RadioPlayConstants.MODE_LIST);
        } else if (id == R.id.iv_next) {
            radioPlayer.playWithIndex(true, RadioPlayConstants.MODE_LIST);
        } else if (id == R.id.iv_pause) {
            if (controlsLocked) {
                return;
            }
            if (radioPlayer.isPlaying()) {
                radioPlayer.pause();
            } else {
                radioPlayer.play();
            }
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // The overlay time is updated only while dragging with the overlay visible; playback
        // progress moves the bar without touching the overlay.
        if (isProgressVisible()) {
            if (isSeeking) {
                updateSeekTimeText(TimeUtil.formatTime(seekBar.getProgress()));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
        // The total is shown with a leading slash after the current time.
        String total = "/" + TimeUtil.formatTime(totalDuration);
        showSeekTimeText(total);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The flag is cleared and the final text written before seeking; the overlay is then
        // hidden.
        isSeeking = false;
        updateSeekTimeText(TimeUtil.formatTime(seekBar.getProgress()));
        radioPlayer.seekTo(seekBar.getProgress());
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onProgress(int position) {
        updateProgressView(position, TimeUtil.formatTime(position));
    }

    @Override
    public void onPlayerEvent(int what, int status) {

    }

    @Override
    public void onPlayStatusChanged(boolean isPlaying) {
        updatePlayButton(isPlaying);
    }

    @Override
    public void onSeekComplete(int position) {
        updateProgressView(position, TimeUtil.formatTime(position));
    }

    @Override
    public void onPlayCompleted() {
        // A finished track shows position zero.
        updateProgressView(0, TimeUtil.formatTimeMillis((long) 0));
    }

    @Override
    public void onPrepared() {
        updateProgress();
    }

    @Override
    public void onError(int what, int extra) {
        updatePlayButton(false);
    }

    @Override
    public void onPlayBlocked(ReasonInfo reason, List<Object> list) {
        // Any reason whose code is not zero locks the controls and resets the shown progress to
        // zero; a zero code unlocks them.
        controlsLocked = !reason.isCodeZero();
        if (controlsLocked) {
            resetProgressDisplay();
        }
    }

    @Override
    public void onRadioSetChanged(DataRadioDramaSet set) {
        // Binding a new set unlocks the controls and restarts the bar at zero.
        bindSetInfo(set);
        updateProgressView(0, TimeUtil.formatTimeMillis((long) 0));
    }

    @Override
    public void onRadioSetSwitched() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != radioPlayer) {
            // Cleared again in onDestroy.
            radioPlayer.setClickPageName(getPageName());
        }
    }

    /**
     * setMax comes before setProgress because the bar clamps progress to its max. Example: if the
     * page was bound before prepare with a duration of 0, onPrepared calls this method, 0 is below
     * 1000, and the real duration is read and becomes the max.
     */
    private void updateProgress() {
        int position = radioPlayer.getCurrentPosition();
        if (totalDuration < 1000) {
            totalDuration = radioPlayer.getDuration();
        }
        seekBar.setMax(totalDuration);
        seekBar.setProgress(position);
        nowSeekTimeText.setText(TimeUtil.formatTime(position));
        totalSeekTimeText.setText(TimeUtil.formatTime(totalDuration));
    }

    private void updateProgressView(int currentPosition, String text) {
        seekBar.setProgress(currentPosition);
        nowSeekTimeText.setText(text);
    }

    private void disableSeekBarTouch() {
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch so the bar ignores it; returning false lets
                // the bar handle it normally.
                return controlsLocked;
            }
        });
    }

    /**
     * Resets only the texts and the bar position; the max stays unchanged.
     */
    public void resetProgressDisplay() {
        nowSeekTimeText.setText(TimeUtil.formatTimeMillis((long) 0));
        totalSeekTimeText.setText(TimeUtil.formatTime(totalDuration));
        seekBar.setProgress(0);
    }

    private void showSeekTimeText(String totalText) {
        // The total text is written only when the overlay becomes visible, so it stays fixed for
        // the whole drag.
        if (progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
            totalPositionText.setText(totalText);
        }
    }

    private void updateSeekTimeText(String current) {
        if (progressLayout.getVisibility() == View.VISIBLE) {
            currentPositionText.setText(current);
        }
    }

    public void updatePlayButton(boolean play) {
        // While playing, the button shows the pause icon; otherwise it shows the play icon.
        if (play) {
            pauseButton.setImageResource(com.solrino.base.R.drawable.icon_playback_pause);
        } else {
            pauseButton.setImageResource(com.solrino.base.R.drawable.icon_playback_play);
        }
    }

    private void updateClock() {
        long now = System.currentTimeMillis();
        Date time = new Date(now);
        // New formatters are built on each tick and use the default locale.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        timeText.setText(timeFormat.format(time));
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
        dateText.setText(dateFormat.format(time));
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("E");
        weekText.setText(weekdayFormat.format(time));
    }

    private void bindSetInfo(DataRadioDramaSet set) {
        // Null sets are ignored, keeping the current info and lock state.
        if (null != set) {
            titleText.setText(set.getSetTitle());
            nickNameText.setText(set.getSetName());
            ImageLoader.getInstance().displayImage(coverImage, set.getSetPic(),
                    DisplayOptions.create().setCornerRadius(DensityUtils.dip2px(this, 8.0F))
                            .setPlaceholder(R.drawable.icon_default_cover_bg_manbo));
            // Cast to int; it feeds the seek texts and becomes the bar's max on the next
            // updateProgress.
            totalDuration = (int) set.getDuration();
            controlsLocked = false;
        }
    }

    private boolean isProgressVisible() {
        return progressLayout.getVisibility() == View.VISIBLE;
    }

    Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            updateClock();
            // Reposts itself, so the loop runs until onDestroy removes it.
            handler.postDelayed(timeUpdater, REFRESH_INTERVAL_MS);
        }
    };

    @Override
    protected void onUserLeaveHint() {
        // Called when the user leaves the page; the page reports unlocked and closes.
        super.onUserLeaveHint();
        sendLockScreenStatus(false);
        finishScreenLock();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "RadioScreenLockActivity is onDestroy");
        sendLockScreenStatus(false);
        if (null != handler) {
            // Callbacks are removed before the fields are nulled, so no queued tick runs
            // afterwards.
            handler.removeCallbacks(timeUpdater);
            timeUpdater = null;
            handler = null;
        }

        if (null != radioPlayer) {
            // Unregistering stops the shared manager from calling back into this destroyed page.
            radioPlayer.removePlayListener(this);
            radioPlayer.setClickPageName(null);
        }
    }
}
