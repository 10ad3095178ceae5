/*
 * Records a voice clip of 5 to 60 seconds through SoundRecordManager into one fixed .m4a file,
 * lets the user pick a sound effect and audition the take with MediaPlayerManager, then hands the
 * file and its length in seconds to AudioPublishActivity. The screen's state lives in isRecording,
 * isAudition and mAudioRecordDuration. Each user action changes these and then calls the
 * update*BtnStatus methods, which enable or disable buttons by setting or clearing their click
 * listeners. While recording, RecordHandler runs updateRecordWhat every 50 ms to recompute elapsed
 * time, drive the wave view and stop at the maximum length.
 */
package com.solrino.kilanovel.tabhome;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.softphone.SoundRecordManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataLiveSoundEffect;
import com.solrino.base.log.Logger;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.permission.PermissionAspect;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.utils.PermissionTips;
import com.solrino.base.utils.ShareUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.dialog.PublishGuard;
import com.solrino.kilanovel.view.waveview.RecordVoiceWaveView;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.library.view.TitleBar;
import com.solrino.player.MediaPlayerManager;
import com.solrino.room.gift.ItemClickListener;
import com.solrino.room.sound.SoundEffectAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SoundRecordActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "SoundRecordActivity";
    // 更新录音时间
    private static final int UPDATE_RECORD_WHAT = 100;
    private static final int UPDATE_PLAY_WHAT = 101;
    // 录音开始时间
    private long mStartAudioRecordTime = 0;
    /**
     * 录制音频的最小值,毫秒
     */
    final long mMinLength = 5*1000;
    /**
     * 录制音频的最大时长,毫秒
     */
    final long mMaxTimeLength = 60 * 1000;
    /**
     * 包含渐变时长，最大录制时长,毫秒
     */
    final long mMaxLength = mMaxTimeLength + 1000 * 6;

    /**
     * 每半屏占6秒
     */
    final long HALF_SCREEN_TIME = 1000 * 6;
    /**
     * 音频录制总时长
     */
    private long mAudioRecordDuration;

    private TitleBar mTitleBar;
    private TextView tvRecordSecond;
    private RecyclerView rvSoundEffect;

    private TextView tvRerecord;
    private TextView tvRecord;
    private TextView tvAudition;
    private ImageView ivRerecord;
    private ImageView ivRecord;
    private ImageView ivAudition;
    private RecordVoiceWaveView rvwvRecordWave;

    private ImageView ivCloseImage;
    /**
     * Shared, static effect table; a grid position is an index into this list, and each entry's id
     * is what goes to the recorder, so list order and ids are independent.
     */
    public static List<DataLiveSoundEffect> soundEffects = new ArrayList<>();

    static {
        // Display names are read from resources once, when the class loads, so AppManager's
        // context must already exist by then and later language changes are not picked up.
        soundEffects.add(new DataLiveSoundEffect(AppManager.getInstance().getContext().getString(R.string.sound_original ),R.drawable.icon_sound_original, 0));
        soundEffects.add(new DataLiveSoundEffect(AppManager.getInstance().getContext().getString(R.string.sound_recording ),R.drawable.icon_sound_recording, 1));
        soundEffects.add(new DataLiveSoundEffect(AppManager.getInstance().getContext().getString(R.string.sound_sister ),R.drawable.icon_sound_sister, 5));
        soundEffects.add(new DataLiveSoundEffect(AppManager.getInstance().getContext().getString(R.string.sound_ancle ),R.drawable.icon_sound_uncle, 6));
        soundEffects.add(new DataLiveSoundEffect(AppManager.getInstance().getContext().getString(R.string.sound_god_song ),R.drawable.icon_sound_ktv, 2));
        soundEffects.add(new DataLiveSoundEffect(AppManager.getInstance().getContext().getString(R.string.sound_concert ),R.drawable.icon_sound_gad_song, 4));
        soundEffects.add(new DataLiveSoundEffect(AppManager.getInstance().getContext().getString(R.string.sound_scorpio ) ,R.drawable.icon_sound_scropio, 7));
        soundEffects.add(new DataLiveSoundEffect(AppManager.getInstance().getContext().getString(R.string.sound_cat_man ),R.drawable.icon_sound_cat_man, 8));
    }

    /**
     * isContinue tells updateRecordWhat whether to add pauseTime, the duration already recorded
     * before the latest resume.
     */
    private boolean isRecording = false;
    private boolean isAudition = false;
    private boolean isContinue = false;
    private long pauseTime = 0;

    /**
     * Created in initView; it must exist before any start, pause or stop, since those post or
     * remove its tick messages.
     */
    private RecordHandler mAudioHandler;

    /**
     * Built lazily on the first launch call and reused by later calls.
     */
    private static JoinPoint.StaticPart launchJoinPoint;

    /**
     * Opens the screen once the microphone may be used: PermissionAspect asks for it first when
     * needed, then runs launch_aroundBody0 through SoundRecordLaunchWrapper.
     */
    @NeedPermission(requestCode = 2)
    public static void launch(Context context) {
        if (launchJoinPoint == null) {
            Factory factory = new Factory("SoundRecordActivity.java", SoundRecordActivity.class);
            launchJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "launch",
                    "com.solrino.kilanovel.tabhome.SoundRecordActivity", "android.content.Context", "context", "", "void"), 0);
        }
        // The join point carries the context as its only argument so the permission handling can
        // pass it on to the wrapped body.
        JoinPoint joinPoint = Factory.makeJP(launchJoinPoint, null, null, new Object[]{context});
        ProceedingJoinPoint proceedingJoinPoint =
                new SoundRecordLaunchWrapper(new Object[]{context, joinPoint}).linkClosureAndJoinPoint(65536);
        NeedPermission needPermission;
        try {
            // Reads the requestCode back from this method's own annotation; if the lookup fails,
            // nothing is launched.
            needPermission = SoundRecordActivity.class.getDeclaredMethod("launch", Context.class).getAnnotation(NeedPermission.class);
        } catch (NoSuchMethodException e) {
            return;
        }
        // PermissionAspect decides whether and when the wrapped join point proceeds to start the
        // activity.
        PermissionAspect.aspectOf().cutPermission(proceedingJoinPoint, needPermission);
    }

    static final void launch_aroundBody0(Context context, JoinPoint joinPoint) {
        // Starts the screen with no extras; everything it needs comes from static state and the
        // fixed file path.
        context.startActivity(new Intent(context, SoundRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_record);
        // Below Jelly Bean the dialog is shown but setup still continues; only the dialog's
        // confirm closes the screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            showSDKVersionNotEnoughDialog();
            Logger.debug(TAG, "API no enough return");
        }
        initView();
        initData();
        addListener();
        // Confirming the guard dialog closes the screen before recording begins.
        showWarnDialog();
    }

    private void showWarnDialog(){
        PublishGuard.checkAutoPayAndBlock(this, new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mAudioHandler = new RecordHandler(this);
        mTitleBar = findViewById(R.id.tb_sound_record_bar);
        tvRecordSecond = findViewById(R.id.tv_sound_record_second);
        rvSoundEffect = findViewById(R.id.rv_sound_record_effect);

        tvRerecord = findViewById(R.id.tv_sound_record_rerecord);
        tvRecord = findViewById(R.id.tv_sound_record_record);
        tvAudition = findViewById(R.id.tv_sound_record_audition);
        ivRerecord = findViewById(R.id.iv_sound_record_rerecord);
        ivRecord = findViewById(R.id.iv_sound_record_record);
        ivAudition = findViewById(R.id.iv_sound_record_audition);
        rvwvRecordWave = findViewById(R.id.rvwv_sound_record_wave);
    }

    private void initData() {
        // The "next" text starts faded, the same color updateNextBtnStatus uses until 5 s have
        // been recorded.
        mTitleBar.setRightTextColor(R.color.color_66FF8383);
        mTitleBar.setTitleColor(R.color.white);
        // The default left view is hidden and replaced by ivCloseImage so updateBackBtnStatus can
        // swap its image between normal and dimmed.
        mTitleBar.setShowLeft(View.GONE);

        ivCloseImage = new ImageView(this);
        ivCloseImage.setImageResource(R.drawable.icon_return_left_white);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.dipToPx(this, 12), 0, 0, 0);
        ivCloseImage.setLayoutParams(params);
        mTitleBar.setCustomLeftView(ivCloseImage);

        tvRecordSecond.setText(TimeUtil.formatDuration(0));

        SoundEffectAdapter adapter = new SoundEffectAdapter(this, false, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Maps grid position to effect id, e.g. position 2 (the third entry) sends id 5,
                // not 2; the change goes to the recorder right away, whether or not a recording is
                // running.
                SoundRecordManager.getInstance().pub_changeFxType(soundEffects.get(position).getId());
                Logger.debug(TAG,"audio soundEffects :" + soundEffects.get(position).getEffectName());
            }
        });
        adapter.setEffects(soundEffects);
        // Four columns give the eight effects two rows of four.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        rvSoundEffect.setLayoutManager(manager);
        rvSoundEffect.setAdapter(adapter);
        rvwvRecordWave.reset();
        rvwvRecordWave.setLevel(0);
    }

    private void addListener() {
        // Only the record button is wired at start; rerecord and audition get listeners later from
        // their update methods once something is recorded.
        ivRecord.setOnClickListener(this);
        ivCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon does nothing while recording or auditioning, matching the dimmed
                // image set by updateBackBtnStatus.
                if (isAudition) return;
                if (isRecording) return;
                cancelRecord();
            }
        });

        mTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAudition) return;
                if (isRecording) return;
                // Under 5,000 ms the tap is ignored, so the faded text really is inactive.
                if (mAudioRecordDuration >= mMinLength) {
                    stopRecordAudio();
                    // The length is passed in whole seconds, truncated: 12,345 ms becomes 12.
                    AudioPublishActivity.start(SoundRecordActivity.this, getAudioFilePath(),mAudioRecordDuration / 1000);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sound_record_audition:
                startOrStopAudition();
                break;
            case R.id.iv_sound_record_rerecord:
                confirmRerecord();
                break;
            case R.id.iv_sound_record_record:
                startOrPauseRecord();
                break;
            default:
        }
    }

    private void showSDKVersionNotEnoughDialog() {
        CommonDialog commonDialog = new CommonDialog(SoundRecordActivity.this, 0);
        commonDialog.setDefaults();
        commonDialog.setConfirmText(getString(R.string.novel_chapter_auto_pay_dialog_confirm));
        commonDialog.setContentText(getString(R.string.audio_api_no_enough));
        commonDialog.setupViews();
        commonDialog.setCancelVisibility(View.GONE);
        commonDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                finish();
            }
        });
        commonDialog.show();
    }

    private void confirmRerecord() {
        // With nothing recorded there is nothing to lose, so the reset happens without a dialog.
        if (mAudioRecordDuration <= 0) {
            resetRecordStatus();
        } else {
            CommonDialog commonDialog = new CommonDialog(this, 0);
            commonDialog.setTitle(getString(R.string.hand_slipped));
            commonDialog.setConfirmText(getString(R.string.audio_rerecord));
            commonDialog.setContentText(getString(R.string.audio_rerecord_toast));
            commonDialog.setupViews();
            commonDialog.setCancelVisibility(View.VISIBLE);
            commonDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    resetRecordStatus();
                }
            });
            commonDialog.show();
        }
        Logger.debug(TAG, "again record");
    }

    @Override
    public void onBackPressed() {
        // The back key goes straight to cancelRecord, without the recording and audition checks of
        // the close icon.
        cancelRecord();
    }

    private void cancelRecord() {
        // A confirm dialog guards any screen holding a recorded duration; cancelling it keeps the
        // screen open.
        if (mAudioRecordDuration <= 0) {
            finish();
        } else {
            CommonDialog commonDialog = new CommonDialog(SoundRecordActivity.this, 0);
            commonDialog.setTitle(getString(R.string.hand_slipped));
            commonDialog.setConfirmText(getString(R.string.video_reluctantly_cancle));
            commonDialog.setContentText(getString(R.string.audio_cancel_publish));
            commonDialog.setupViews();
            commonDialog.setCancelVisibility(View.VISIBLE);
            commonDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    finish();
                }
            });
            commonDialog.show();
        }
    }

    private void startOrStopAudition() {
        // Audition needs the recorded file on disk; without it the tap is ignored and no button
        // states change.
        if (TextUtils.isEmpty(getAudioFilePath()) || !new File(getAudioFilePath()).exists()) return;
        if (!isAudition) {
            playAudio();
            isAudition = true;
            ivAudition.setImageResource(R.drawable.selector_community_voice_suspend);
            Logger.debug(TAG, "start audio play");
        } else {
            // Stopping by hand resets isAudition first, so the play-state listener's later end
            // callback does not run its restore a second time.
            MediaPlayerManager.getInstance().stop();
            isAudition = false;
            ivAudition.setImageResource(R.drawable.selector_community_voice_audition);
            Logger.debug(TAG, "stop audio play");
        }
        updateRecordBtnStatus();
        updateRerecordBtnStatus();
        updateNextBtnStatus();
        updateBackBtnStatus();
    }

    private void playAudio() {
        MediaPlayerManager.getInstance().play(getAudioFilePath());
        // The listener is set after play is called; states 3 and 4 restore the buttons only while
        // isAudition is still true.
        MediaPlayerManager.getInstance().setPlayStateListener(new MediaPlayerManager.PlayStateListener() {
            @Override
            public void onPlayStateChanged(int state) {
                // 状态 3、4 时试听结束,恢复按钮
                if ((state == 3 || state == 4) && isAudition) {
                    ivAudition.setImageResource(R.drawable.selector_community_voice_audition);
                    isAudition = false;
                    updateRecordBtnStatus();
                    updateRerecordBtnStatus();
                    updateNextBtnStatus();
                    updateBackBtnStatus();
                    Logger.debug(TAG, "audio play status :" + state);
                }
            }
        });
    }

    /**
     * Clears timing and the wave but does not delete the file or touch the recorder; it is
     * reachable only through the rerecord button, which is enabled only when neither recording nor
     * auditioning.
     */
    private void resetRecordStatus() {
        rvwvRecordWave.reset();
        rvwvRecordWave.setLevel(0);
        mStartAudioRecordTime = 0;
        mAudioRecordDuration = 0;

        tvRecordSecond.setText(TimeUtil.formatDuration(0));
        ivRecord.setImageResource(R.drawable.selector_community_voice_stop);
        tvRecord.setText(getString(R.string.click_speak));
        // Record is re-enabled here because reaching the 60 s limit had cleared its listener.
        this.ivRecord.setOnClickListener(this);
        isRecording = false;
        updateRecordBtnStatus();

        updateBackBtnStatus();
        updateNextBtnStatus();

        // Audition and rerecord are disabled until a new recording exists; updateAuditionBtnStatus
        // and updateRerecordBtnStatus turn them back on.
        ivAudition.setImageResource(R.drawable.icon_community_voice_audition_s);
        tvAudition.setTextColor(getResources().getColor(R.color.color_4DC7C7C7));
        ivAudition.setOnClickListener(null);
        ivRerecord.setImageResource(R.drawable.icon_community_voice_rebroadcast_s);
        tvRerecord.setTextColor(getResources().getColor(R.color.color_4DC7C7C7));
        ivRerecord.setOnClickListener(null);
    }

    private void updateBackBtnStatus() {
        if (isRecording || isAudition) {
            ivCloseImage.setImageResource(R.drawable.icon_return_left_white_30);
        } else {
            ivCloseImage.setImageResource(R.drawable.icon_return_left_white);
        }
    }

    private void updateNextBtnStatus() {
        // "Next" looks active only when idle with at least 5,000 ms recorded, the same rule its
        // click handler checks.
        if (isAudition || isRecording || mAudioRecordDuration < mMinLength) {
            mTitleBar.setRightTextColor(R.color.color_66FF8383);
        } else {
            mTitleBar.setRightTextColor(R.color.color_FF8383);
        }
    }

    private void updateRecordBtnStatus() {
        // Audition disables recording so the player and recorder never run at the same time.
        if (isAudition) {
            ivRecord.setImageResource(R.drawable.icon_community_voice_record_s);
            tvRecord.setTextColor(getResources().getColor(R.color.color_4DC7C7C7));
            ivRecord.setOnClickListener(null);
        } else if (mAudioRecordDuration >= mMaxTimeLength) {
            ivRecord.setImageResource(R.drawable.icon_community_voice_record_s);
            tvRecord.setTextColor(getResources().getColor(R.color.color_4DC7C7C7));
            ivRecord.setOnClickListener(null);
        } else {
            ivRecord.setImageResource(R.drawable.selector_community_voice_record);
            tvRecord.setTextColor(getResources().getColor(R.color.color_FFC7C7C7));
            ivRecord.setOnClickListener(this);
        }
    }

    private void updateRerecordBtnStatus() {
        // Rerecord is disabled during recording or audition, which is what keeps resetRecordStatus
        // from running while the recorder is active.
        if (isRecording || isAudition) {
            ivRerecord.setImageResource(R.drawable.icon_community_voice_rebroadcast_s);
            tvRerecord.setTextColor(getResources().getColor(R.color.color_4DC7C7C7));
            ivRerecord.setOnClickListener(null);
        } else {
            ivRerecord.setImageResource(R.drawable.selector_community_voice_rebroadcast);
            tvRerecord.setTextColor(getResources().getColor(R.color.color_FFC7C7C7));
            ivRerecord.setOnClickListener(this);
        }
    }

    private void updateAuditionBtnStatus() {
        // Audition is locked while recording and unlocked whenever recording pauses or completes.
        if (isRecording) {
            ivAudition.setImageResource(R.drawable.icon_community_voice_audition_s);
            tvAudition.setTextColor(getResources().getColor(R.color.color_4DC7C7C7));
            ivAudition.setOnClickListener(null);
        } else {
            ivAudition.setImageResource(R.drawable.selector_community_voice_audition);
            tvAudition.setTextColor(getResources().getColor(R.color.color_FFC7C7C7));
            ivAudition.setOnClickListener(this);
        }
    }

    private void startOrPauseRecord() {
        if (isRecording) {
            pauseRecordVoice();
            ivRecord.setImageResource(R.drawable.selector_community_voice_record);
            tvRecord.setText(getString(R.string.continue_record));
            isRecording = false;
        } else {
            // A zero duration means a fresh take; any recorded time means resuming the paused one
            // into the same file.
            if (mAudioRecordDuration <= 0) {
                startRecordVoice();
            } else {
                continueRecordVoice();
            }
            ivRecord.setImageResource(R.drawable.selector_community_voice_stop);
            tvRecord.setText(getString(R.string.click_pause));
            isRecording = true;
        }
        updateRerecordBtnStatus();
        updateAuditionBtnStatus();
        updateBackBtnStatus();
        updateNextBtnStatus();
    }

    /**
     * 开始录制语音
     */
    public void startRecordVoice() {
        // The record directory is created on first use because the encoder writes straight to
        // getAudioFilePath.
        File file = new File(getRecordAudioDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        isContinue = false;
        SoundRecordManager.getInstance().pub_startRecAndEncode(getAudioFilePath());
        // The start time is taken right after starting the encoder and the first tick is posted 50
        // ms later; duration stays 0 until that tick.
        mStartAudioRecordTime = System.currentTimeMillis();
        mAudioRecordDuration = 0;
        mAudioHandler.sendEmptyMessageDelayed(UPDATE_RECORD_WHAT, 50);
        Logger.debug(TAG, "start record");
    }

    /**
     * 暂停录制语音
     */
    public void pauseRecordVoice() {
        // Removing pending ticks freezes mAudioRecordDuration at its last computed value, which
        // continueRecordVoice then keeps as pauseTime.
        mAudioHandler.removeMessages(UPDATE_RECORD_WHAT);
        SoundRecordManager.getInstance().pub_pauseRecAndEncode();
        Logger.debug(TAG, "pause record");
    }

    /**
     * 继续录制语音
     */
    public void continueRecordVoice() {
        isContinue = true;
        SoundRecordManager.getInstance().pub_restartRecAndEncode();
        mStartAudioRecordTime = System.currentTimeMillis();
        // E.g. paused at 12,000 ms: pauseTime becomes 12,000 and a tick 3,000 ms after resuming
        // gives a duration of 15,000.
        pauseTime = mAudioRecordDuration;
        // The first tick after resuming is posted immediately, not after 50 ms, so the display
        // updates at once.
        mAudioHandler.sendEmptyMessage(UPDATE_RECORD_WHAT);
        Logger.debug(TAG, "continue record");
    }

    /**
     * 停止录制语音
     */
    public void stopRecordAudio() {
        SoundRecordManager.getInstance().pub_stopRecAndEncode();
        // A take shorter than 5,000 ms is deleted after stopping, so audition's file check then
        // finds nothing to play.
        if (mAudioRecordDuration < mMinLength) {
            FileUtils.deleteFile(getAudioFilePath());
        }
        mAudioHandler.removeMessages(UPDATE_RECORD_WHAT);
        Logger.debug(TAG, "stop record");
    }

    private static class RecordHandler extends Handler {
        /**
         * A weak reference lets the activity be collected even while tick messages are still
         * queued.
         */
        WeakReference<SoundRecordActivity> activity;

        public RecordHandler(SoundRecordActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A late tick for a collected activity is dropped.
            SoundRecordActivity activityTemp = activity.get();
            if (activityTemp == null) {
                return;
            }
            switch (msg.what) {
                case UPDATE_RECORD_WHAT:
                    activityTemp.updateRecordWhat();
                    break;
                default:
                    break;
            }
        }
    }

    private void updateRecordWhat() {
        // Fresh takes measure from the start time alone; resumed takes add the time recorded
        // before the pause.
        if (!isContinue) {
            mAudioRecordDuration = System.currentTimeMillis() - mStartAudioRecordTime;
        } else {
            mAudioRecordDuration = pauseTime + (System.currentTimeMillis() - mStartAudioRecordTime);
        }
        refreshRecordState();

        // Checked after refreshRecordState has clamped the duration, so the stopped take reports
        // exactly 60,000 ms to the publish step.
        if (mAudioRecordDuration >= mMaxTimeLength) {
            stopRecordAudio();
            ivRecord.setImageResource(R.drawable.icon_community_voice_record_s);
            ivRecord.setOnClickListener(null);
            tvRecord.setText(getString(R.string.record_complete));
            tvRecord.setTextColor(getResources().getColor(R.color.color_4DC7C7C7));
            isRecording = false;
            updateRerecordBtnStatus();
            updateAuditionBtnStatus();
            updateBackBtnStatus();
            updateNextBtnStatus();
            Logger.debug(TAG, "record complete");
        } else {
            // Each tick schedules the next, so one removeMessages call is enough to stop the loop.
            mAudioHandler.sendEmptyMessageDelayed(UPDATE_RECORD_WHAT, 50);
        }
    }

    /**
     * 录制中动画偏移计算
     */
    private void refreshRecordState() {
        // The volume reading is truncated to an int and 3 is added before pixel conversion, so a
        // silent reading of 0 still gives a 3 dp height.
        int volume = (int) SoundRecordManager.getInstance().pub_getRecVolume();
        int dB =  DensityUtils.dipToPx(this, volume + 3);
        // Below 6,000 ms the wave grows from the start; e.g. at 8,000 ms the second branch scrolls
        // by 8,000 - 6,000 = 2,000 ms.
        if (mAudioRecordDuration < HALF_SCREEN_TIME) {
            rvwvRecordWave.showRecordWave(mAudioRecordDuration, dB);
        } else if (mAudioRecordDuration >= HALF_SCREEN_TIME && mAudioRecordDuration <= mMaxTimeLength) {
            rvwvRecordWave.showRecordWaveProgress(mAudioRecordDuration - HALF_SCREEN_TIME, dB);
        } else if (mAudioRecordDuration > mMaxTimeLength && mAudioRecordDuration <= mMaxLength) {
            rvwvRecordWave.showRecordWave(mAudioRecordDuration, dB);
        }

        tvRecordSecond.setText(TimeUtil.formatDuration(mAudioRecordDuration));

        // The clamp runs after the timer text is set, so only the stored duration is capped at
        // 60,000 ms.
        if (mAudioRecordDuration > mMaxTimeLength) {
            mAudioRecordDuration = mMaxTimeLength;
        }
    }

    /**
     * 播放语音更新
     */
    private void updatePlayWhat() {
        // Refreshes the playback wave, then schedules the next refresh 50 ms later on the same
        // handler.
        refreshPlayState();
        mAudioHandler.sendEmptyMessageDelayed(UPDATE_PLAY_WHAT, 50);
    }

    /**
     * 播放动画偏移计算
     */
    private void refreshPlayState() {
        long currentPosition = MediaPlayerManager.getInstance().getCurrentPosition();
        // Negative player positions are treated as 0 so the wave does not draw before its start.
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        // Uses the same 6,000 ms split as the recording wave, passing the full recorded length so
        // the wave can be scaled to it.
        if (currentPosition < HALF_SCREEN_TIME) {
            rvwvRecordWave.showPlayWave(currentPosition, mAudioRecordDuration);
        } else if (currentPosition >= HALF_SCREEN_TIME && currentPosition <= mMaxTimeLength) {
            rvwvRecordWave.showPlayProgress(currentPosition - HALF_SCREEN_TIME);
        } else if (currentPosition > mMaxTimeLength && currentPosition <= mMaxLength) {
            rvwvRecordWave.showPlayWave(currentPosition, mAudioRecordDuration);
        }
    }

    /**
     * 返回语音存储地址
     */
    private String getAudioFilePath() {
        // Every take uses this one path, so a new recording overwrites the previous file.
        return PathConfig.getRootPath() + "/record/soundRecord" + ".m4a";
    }

    private String getRecordAudioDir() {
        return PathConfig.getRootPath() + "/record";
    }

    @Override
    protected void onDestroy() {
        // The player is released in all cases; the recorder is stopped only if a take is running,
        // and no short-file cleanup happens here.
        MediaPlayerManager.getInstance().release();
        if (isRecording) {
            SoundRecordManager.getInstance().pub_stopRecAndEncode();
        }
        // Pending ticks are removed before super.onDestroy so none run against a destroyed screen.
        mAudioHandler.removeMessages(UPDATE_RECORD_WHAT);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the tip disappears once permission is granted outside the
        // app and returns if it is revoked.
        if (ShareUtils.hasPermission()) {
            PermissionTips.dismiss();
        } else {
            PermissionTips.show(this);
            PermissionTips.setTitle(getResources().getString(R.string.title_audio_permission));
            PermissionTips.setMessage(getResources().getString(R.string.msg_img_txt_audio_permission));
            PermissionTips.setButtonVisibility(View.GONE);
            PermissionTips.setIconVisibility(View.GONE);
        }
    }
}
