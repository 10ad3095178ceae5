/*
 * A hold-to-talk button that records a voice clip. A long press prepares the AudioRecorder and
 * stops background live playback. startRecording, the AudioStateListener method this view
 * registers, posts MSG_START, which opens the dialog, sets recording and starts a timer thread
 * that adds 100 ms to duration per tick and requests volume updates. onTouchEvent switches between
 * idle, recording and cancel states by finger position, starts a 10-second countdown after 50 s,
 * and on release either delivers the clip, cancels it or reports it as too short. The timer thread
 * only writes duration and posts messages, and the handler does the dialog work.
 */
package com.solrino.kilanovel.view.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solrino.base.config.PathConstants;
import com.solrino.base.log.Logger;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.chat.audio.AudioRecorder;
import com.solrino.kilanovel.chat.audio.RecordDialogManager;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.room.core.LiveSdkDelegate;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class RecordingButton extends Button implements AudioRecorder.AudioStateListener {
    private static final String TAG = "RecordingButton";

    private RecordDialogManager recorder;
    private AudioRecorder audioController;

    private OnRecordFinishListener recordFinishListener;

    private static final int STATE_IDLE = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_CANCEL = 3;

    private static final int MSG_RESET = 0x110;
    private static final int MSG_COUNTDOWN = 0x111;
    private static final int MSG_START = 0x112;
    private static final int MSG_UPDATE_VOLUME = 0x113;

    private boolean longPressed;
    /**
     * A vertical distance in pixels beyond the top or bottom edge; past it, a release cancels the
     * recording.
     */
    private final int cancelMargin = 300;
    private final long minRecordDuration = 600;
    private final long maxRecordDuration = 60000;
    /**
     * 60000 − 10000 = 50000 ms, the recorded duration at which the countdown may start.
     */
    private final long countdownStartTime = maxRecordDuration - 10000;//开始倒计时计时
    private boolean countdownSent;
    public boolean recording = false;
    /**
     * Written by the timer thread and read on the thread that handles touches and messages.
     */
    private volatile long duration;
    private int state = STATE_IDLE;
    /**
     * Seconds still to show; decremented once per MSG_COUNTDOWN and restored to 10 by reset().
     */
    private int countdown = 10;

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that constructs the
     * view.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    // The dialog is guarded against being shown twice, but every MSG_START starts
                    // another timer thread.
                    if (!recorder.isShowing()) {
                        recorder.showRecordingDialog();
                        recording = true;
                    }
                    new Thread(recordTimer).start();
                    break;
                case MSG_UPDATE_VOLUME:
                    int level = audioController.getVoiceLevel(8);
                    recorder.updateVoiceLevel(level);
                    break;
                case MSG_RESET:
                    if (recorder != null) {
                        recorder.dismissDialog();
                    }
                    reset();
                    break;
                // Trace: the first message shows 10, then countdown becomes 9 and the next message
                // is due 1 s later. When 0 is shown, countdown becomes −1, and recording stops and
                // is delivered. Clearing longPressed there makes the following ACTION_UP take the
                // early reset branch instead of delivering again.
                case MSG_COUNTDOWN:
                    if (recorder != null) {
                        // In the cancel state, the cancel prompt is kept and only the countdown
                        // number is updated.
                        if (state != STATE_CANCEL) {
                            recorder.showRecording();
                        }
                        recorder.showCountdown(countdown);
                    }
                    countdown--;
                    if (countdown >= 0) {
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    } else {
                        if (recorder != null) {
                            recorder.dismissDialog();
                        }
                        audioController.stop();
                        if (recordFinishListener != null) {
                            longPressed = false;
                            recordFinishListener.onRecordFinish(duration, audioController.getFilePath());
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public RecordingButton(Context context) {
        super(context, null);
    }

    /**
     * Only this constructor, the one layout inflation uses, creates the dialog manager and the
     * audio controller and registers the listener.
     */
    public RecordingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        recorder = new RecordDialogManager(context);

        File audioFile = new File(PathConstants.VOICE_DIR);
        if (!audioFile.exists()) {
            boolean mk= audioFile.mkdirs();
            Logger.d(TAG,"RecordingButton mkdirs = " + mk);
        }

        audioController = AudioRecorder.getInstance(audioFile.getPath());
        audioController.setAudioStateListener(this);
        initLongPress();
    }

    private void initLongPress() {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                longPressed = true;
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                assert vibrator != null;
                // With repeat set to −1, the pattern plays once: three 9 ms pulses, each after a 5
                // ms pause.
                vibrator.vibrate(new long[]{5, 9, 5, 9, 5, 9}, -1);
                audioController.prepare();
                stopBackgroundPlayback();
                return false;
            }
        });
    }

    private void stopBackgroundPlayback() {
        // Quits the background live room and, when hosted in MainActivity, tells it that playback
        // stopped.
        if (LiveSdkDelegate.getInstance().isBackgroundPlaying()) {
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
            if (getContext() != null && getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).onBackgroundPlayStopped();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN://按下
                setState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE://移动
                // Moves are ignored until MSG_START has set recording.
                if (recording) {
                    if (isOutOfBounds(x, y)) {
                        setState(STATE_CANCEL);
                    } else {
                        setState(STATE_RECORDING);
                        // The countdown is checked only on a move, and only once per press thanks
                        // to countdownSent. A finger held perfectly still past 50 s starts no
                        // countdown.
                        if (duration >= countdownStartTime && duration < maxRecordDuration) {
                            if (handler != null && !countdownSent) {
                                countdownSent = true;
                                handler.sendEmptyMessage(MSG_COUNTDOWN);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP: //松开事件
                // A release without a long press is a plain tap: the state is cleared and the
                // event is passed on unchanged.
                if (!longPressed) {
                    reset();
                    return super.onTouchEvent(event);
                }
                // The test is strict: 600 ms exactly counts as too short, so at least seven 100 ms
                // ticks are needed. A release before MSG_START set recording also takes the
                // too-short path.
                if (recording && duration > minRecordDuration) {
                    if (state == STATE_RECORDING) {//正常录制结束
                        recorder.dismissDialog();
                        audioController.stop();
                        if (recordFinishListener != null) {
                            recordFinishListener.onRecordFinish(duration, audioController.getFilePath());
                        }
                    } else if (state == STATE_CANCEL) {
                        recorder.dismissDialog();
                        audioController.cancel();
                    }
                } else {//录制时间过短
                    // The too-short message stays up for 600 ms until MSG_RESET dismisses it,
                    // while reset() below runs right away.
                    recorder.showTooShort(true);
                    audioController.cancel();
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(MSG_RESET, 600);
                    }
                }
                // Clearing recording here ends the timer thread's loop at its next check.
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                audioController.cancel();
                handler.sendEmptyMessage(MSG_RESET);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void reset() {
        // Drops any pending countdown tick so it cannot stop or deliver a recording after release.
        handler.removeMessages(MSG_COUNTDOWN);
        longPressed = false;
        recording = false;
        duration = 0;
        countdown = 10;
        countdownSent = false;
        setState(STATE_IDLE);
    }

    private boolean isOutOfBounds(int x, int y) {
        boolean isOutBound;
        // Only y is checked, and it is relative to the view. With a height of 100, y = −301
        // cancels and y = 350 does not.
        if (y < -cancelMargin || y > getHeight() + cancelMargin) {
            isOutBound = true;
            Logger.d(TAG, "isReadyToCancel 2 true");
        } else {
            isOutBound = false;
            Logger.d(TAG, "isReadyToCancel false = " + y);
        }
        return isOutBound;
    }

    private void setState(int state) {
        // Repeated moves within the same state do nothing, so the dialog is not redrawn on every
        // ACTION_MOVE.
        if (this.state != state) {
            this.state = state;
            switch (state) {
                case STATE_IDLE://状态机初始状态
                    setText(R.string.hold_to_speak);
                    setBackgroundResource(R.drawable.rect_f4f4f4_c6);
                    break;
                case STATE_RECORDING://状态机录制状态
                    setText(AppContext.getInstance().getContext().getString(R.string.release_end));
                    setBackgroundResource(R.drawable.rect_e0e0e0_c6);
                    if (recorder != null) {
                        recorder.showRecording();
                    }
                    break;
                case STATE_CANCEL://状态机取消状态
                    setText(AppContext.getInstance().getContext().getString(R.string.release_fingue_cancel_send));
                    setBackgroundResource(R.drawable.rect_e0e0e0_c6);
                    if (recorder != null) {
                        recorder.showWantToCancel();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * duration counts loop ticks of 100 ms rather than measured time, and the thread exits once
     * recording is false.
     */
    Runnable recordTimer = new Runnable() {
        @Override
        public void run() {
            try {
                while (recording) {
                    Thread.sleep(100);
                    duration += 100f;
                    handler.sendEmptyMessage(MSG_UPDATE_VOLUME);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Posting MSG_START moves the dialog and timer start onto the handler's thread.
     */
    @Override
    public void startRecording() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_START);
        }
    }

    public void setOnRecordFinishListener(OnRecordFinishListener listener) {
        this.recordFinishListener = listener;
    }

    /**
     * duration is the tick-based length in milliseconds, and filePath comes from the audio
     * controller after it stops.
     */
    public interface OnRecordFinishListener {
        void onRecordFinish(long duration, String filePath);
    }
}
