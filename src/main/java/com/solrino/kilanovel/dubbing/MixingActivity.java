/*
 * Hosts the dubbing screen, where the user records a voice track over a video while a
 * lyric/subtitle view scrolls, listens back, re-records, and finally merges audio with video. The
 * activity acts only as the view: MixingPresenter owns the recording, playback, download and merge
 * state and calls back into the show/hide methods here, which toggle buttons, swap between two
 * video players and drive dialogs. Starting the screen goes through launch, which hands a join
 * point to PermissionAspect, while launchAroundBody holds the actual start steps. A headset
 * broadcast receiver lives from onCreateExecute to onDestroy, and EventBus delivers call-state and
 * login events.
 */
package com.solrino.kilanovel.dubbing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Keep;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrino.base.event.CallStateEvent;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.permission.PermissionAspect;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.base.log.AppLogger;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.manager.AudioRecordManager;
import com.solrino.kilanovel.user.model.LrcInfo;
import com.solrino.kilanovel.user.login.event.LoginSuccessEvent;
import com.solrino.library.view.LoadingDialog;
import com.solrino.kilanovel.view.LrcView;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.player.UXVideoView;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.video.material.dubbing.MixingActivityLaunchJoinPoint;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;
import java.util.List;

/**
 * 配音视频声音和视频混音
 */

@Keep
public class MixingActivity extends BaseMVPActivity<MixingPresenter>
        implements View.OnClickListener, MixingView, LrcView.OnPlayerProgressListener {

    public static final String REQUEST_PAGE = "Android_MixingActivity";

    private static final int NAME_MAX_LENGTH = 30;

    /**
     * Two players share one container: only one is visible at a time, switched by
     * showRecordVideoView and showPreviewVideoView, and both are handed to the presenter in
     * initData.
     */
    private UXVideoView mRecordVideoPlayer;
    private UXVideoView mPreviewVideoPlayer;
    private ImageView mRecordBtn;//录制按钮
    private View mReRecordBtn;//重新录制按钮
    //录制试听按钮
    private View mRecordListen;
    private ImageView mRecordListenBtn;
    private TextView mRecordListenBtnDes;
    private TextView mRecordBtnDes;//录制按钮说明
    private TextView mCurentDuration;//时长显示
    private SeekBar mSeekBar;//录制播放进度条
    private TextView mDownloadProgress;//下载进度
    private View mReDownload;//重新开始下载
    private View mDownloadProgressLl;//下载进度显示布局
    private ImageView mCountDownView;//动画
    private LinearLayout mCountDownViewLL;
    private View mCompleteBtn;//完成按钮
    private View mCloseBtn;
    private View mDownLoadPage;//下载布局
    /**
     * Stays null until the first merge; a new dialog is created on each showMergeProgressDialog
     * call, so every user checks both null and isShowing first.
     */
    private LoadingDialog mMergeVideoProgressDialog;//混合音视频
    private View mPreviewLl;//先播放布局
    private ImageView mPreviewIv;//先播放图片
    private LrcView mLrcView;
    private ImageView mOpenBgMusic;
    /**
     * Registered at the end of onCreateExecute and unregistered in onDestroy; it must exist for
     * the whole activity lifetime or unregisterReceiver would fail.
     */
    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    /**
     * Caches the NeedPermission annotation read by reflection, so the getDeclaredMethod lookup
     * runs only on the first launch call.
     */
    private static Annotation launchAnnotation;
    /**
     * Filled by the static initializer before any launch call can run, so makeJP never sees it
     * null.
     */
    private static JoinPoint.StaticPart launchJoinPoint;

    /**
     * The real start steps live in launchAroundBody; this method only packages the three arguments
     * into a join point closure and passes it to the permission aspect.
     */
    @com.solrino.base.permission.annotation.NeedPermission(requestCode = 2)
    public static void launch(Context context, long materialId, long themeId) {
        try {
            JoinPoint joinPoint = Factory.makeJP(launchJoinPoint, null, null,
                    new Object[]{context, Conversions.longObject(materialId), Conversions.longObject(themeId)});
            PermissionAspect aspect = PermissionAspect.aspectOf();
            // The closure carries the primitive ids boxed, in the same order as launchAroundBody's
            // parameters, followed by the join point itself.
            Object[] closureArgs = {context, Conversions.longObject(materialId), Conversions.longObject(themeId), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new MixingActivityLaunchJoinPoint(closureArgs).linkClosureAndJoinPoint(65536);
            Annotation annotation = launchAnnotation;
            // The first call finds the cache empty and reads the annotation from the launch
            // method; later calls reuse the stored value.
            if (annotation == null) {
                annotation = MixingActivity.class.getDeclaredMethod("launch", Context.class, long.class, long.class)
                        .getAnnotation(NeedPermission.class);
                launchAnnotation = annotation;
            }
            aspect.cutPermission(proceedingJoinPoint, (NeedPermission) annotation);
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves unchanged through rethrow, so callers never
            // need to declare it.
            throw rethrow(throwable);
        }
    }

    /**
     * Builds and starts the activity intent; the ids go in as long extras that initData reads back
     * with 0 as the default.
     */
    public static final void launchAroundBody(Context context, long materialId, long themeId, JoinPoint joinPoint) {
        Intent intent = new Intent(context, MixingActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an Application or Service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("themeId", themeId);
        intent.putExtra("materialId", materialId);
        context.startActivity(intent);
        // Only an Activity can override its pending transition, so the slide-up animation is
        // skipped for other contexts.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
        }
        // Leaves any live room that is still playing in the background, so its audio is no longer
        // running when the dubbing screen starts.
        if (LiveSdkDelegate.getInstance().isBackgroundPlaying()) {
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
        }
    }

    static {
        initJoinPoints();
    }

    /**
     * Builds the static join point that describes launch(Context, long, long); launch passes it to
     * makeJP on every call.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MixingActivity.java", MixingActivity.class);
        launchJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "launch", "com.solrino.kilanovel.dubbing.MixingActivity", "android.content.Context:long:long", "context:materialId:themeId", "", "void"), 80);
    }

    /**
     * 是否绑定EventBus注册
     *
     * @return true绑定，false不绑定
     */
    @Override
    protected boolean isBindEventBusHere() {
        // Returning true subscribes the activity to EventBus, which is how both onEventMainThread
        // handlers below receive CallStateEvent and LoginSuccessEvent.
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the exit slides downward, mirroring the slide-up entry set
        // in launchAroundBody.
        overridePendingTransition(R.anim.slide_bottom_in_ex, R.anim.slide_bottom_out);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Order matters: views must be found before initData passes the two players to the
        // presenter, and the receiver is registered last.
        setContentView(R.layout.activity_mixing);
        initView();
        initData();
        AnalyticsUtils.onEvent(MixingActivity.this, "show_piapage");
        registerHeadsetPlugReceiver();
    }

    /**
     * Binds every view and routes all clickable ones to onClick; the download page starts visible
     * and stays until the presenter calls hideDownloadPage.
     */
    private void initView() {
        mRecordVideoPlayer = (UXVideoView) findViewById(R.id.record_video_view);
        mPreviewVideoPlayer = (UXVideoView) findViewById(R.id.preview_video_view);

        mPreviewLl = findViewById(R.id.preview_ll);
        mPreviewIv = (ImageView) findViewById(R.id.preview_iv);
        mLrcView = (LrcView) findViewById(R.id.lv_lrc);

        mRecordBtn = (ImageView) findViewById(R.id.record_btn);
        mReRecordBtn = findViewById(R.id.re_record);
        mRecordBtn = (ImageView) findViewById(R.id.record_btn);
        mRecordListen = findViewById(R.id.record_listen);
        mRecordListenBtn = (ImageView) findViewById(R.id.record_listen_btn);
        mRecordListenBtnDes = (TextView) findViewById(R.id.record_listen_des);
        mRecordBtnDes = (TextView) findViewById(R.id.record_btn_des);

        mCurentDuration = (TextView) findViewById(R.id.current_duration);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        mCompleteBtn = findViewById(R.id.complete_btn);
        mCloseBtn = findViewById(R.id.close_btn);
        mDownloadProgress = (TextView) findViewById(R.id.down_load_progress);
        mDownLoadPage = findViewById(R.id.down_load_page);
        mReDownload = findViewById(R.id.down_load_restart_ll);
        mDownloadProgressLl = findViewById(R.id.down_load_progress_ll);
        mCountDownView = (ImageView) findViewById(R.id.iv_countdown);
        mCountDownViewLL = (LinearLayout) findViewById(R.id.iv_countdown_ll);
        mOpenBgMusic = (ImageView) findViewById(R.id.open_bg_music);

        mCompleteBtn.setOnClickListener(this);
        mRecordBtn.setOnClickListener(this);
        mReRecordBtn.setOnClickListener(this);
        mRecordListen.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mReDownload.setOnClickListener(this);
        mOpenBgMusic.setOnClickListener(this);

        findViewById(R.id.video_view_container).setOnClickListener(this);
        findViewById(R.id.close_down_load).setOnClickListener(this);

        mDownLoadPage.setVisibility(View.VISIBLE);

        // Sizes the video container to full screen width at 16:9; for example, a width of 1080
        // gives 1080 * 9 / 16 = 607 after integer division. Multiplying first keeps that
        // precision.
        FrameLayout mPreviewVideoLayout = (FrameLayout) findViewById(R.id.video_view_container);
        int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        int mVideoHeight = mScreenWidth * 9 / 16;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth, mVideoHeight);
        mPreviewVideoLayout.setLayoutParams(params);
    }

    /**
     * Missing extras reach the presenter as 0 for both the theme id and the material id.
     */
    private void initData() {
        getPresenter().initData(mRecordVideoPlayer,
                mPreviewVideoPlayer, getIntent().getLongExtra("themeId", 0L), getIntent().getLongExtra("materialId", 0L));
    }

    @Override
    protected MixingPresenter createPresenter() {
        return new MixingPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Each button maps to a single presenter action; close and re-record first ask for
     * confirmation through a dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_listen:
                getPresenter().doRecordListening();
                break;
            case R.id.record_btn:
                getPresenter().doRecord();
                break;
            case R.id.complete_btn:
                getPresenter().doComplete();
                AnalyticsUtils.onEvent(MixingActivity.this, "click_donepai_paipage");
                break;
            case R.id.close_btn:
                showExitDialog();
                break;
            case R.id.re_record:
                showRcoredAgainDialog();
                break;
            case R.id.video_view_container:
                getPresenter().doPreviewVideo();
                break;
            case R.id.down_load_restart_ll:
                getPresenter().restartDownload();
                break;
            // Closing the download page removes the pending download before leaving the screen.
            case R.id.close_down_load:
                getPresenter().removeDownload();
                finish();
                break;
            case R.id.open_bg_music:
                // With a headset both directions toggle at once; without one, turning music off is
                // immediate but turning it on needs the confirm dialog in showOpenBgMusicDialog.
                // Analytics is logged only for closing with a headset here; opening without one is
                // logged in the dialog.
                if (getPresenter().isHeadsetPlugin()) {
                    if (getPresenter().isPlayBgMusicWhenRecord()) {
                        getPresenter().setPlayBgMusicWhenRecord(false);
                        showOpenBgMusic(false);
                        ToastUtil.show(getString(R.string.bg_music_closed_des));
                        AnalyticsUtils.onEvent(MixingActivity.this, "pia_earphone_offvoice");
                    } else {
                        getPresenter().setPlayBgMusicWhenRecord(true);
                        ToastUtil.show(getString(R.string.bg_music_opened_des));
                        showOpenBgMusic(true);
                    }
                } else {
                    if (getPresenter().isPlayBgMusicWhenRecord()) {
                        getPresenter().setPlayBgMusicWhenRecord(false);
                        showOpenBgMusic(false);
                        ToastUtil.show(getString(R.string.bg_music_closed_des));

                    } else {
                        showOpenBgMusicDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the confirm button enables background music, updates the icon and logs the event; the
     * cancel path leaves the setting off.
     */
    public void showOpenBgMusicDialog() {
        ConfirmDialog.create(this
                , 0
                , R.string.dubbing_open_bg_music_des
                , R.string.open_bg_music_des
                , R.string.close_bg_music_des
                , new ConfirmDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        getPresenter().setPlayBgMusicWhenRecord(true);
                        ToastUtil.show(getString(R.string.bg_music_opened_des));
                        showOpenBgMusic(true);
                        AnalyticsUtils.onEvent(MixingActivity.this, "pia_noearphone_onvoice");
                    }
                }).build().show();
    }

    /**
     * 是否再录一次
     */
    private void showRcoredAgainDialog() {
        // Confirming hands the reset to the presenter's doRecordAgain, which is expected to call
        // recordAgain back; cancelling changes nothing.
        ConfirmDialog.create(this, 0, R.string.dubbing_again, 0, R.string.btn_request_mic_cancel, new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                getPresenter().doRecordAgain();
            }
        }).build().show();
    }

    /**
     * 退出
     */
    @Override
    public void showExitDialog() {
        // Video is stopped before the dialog appears, and cancelling does not restart it from
        // here.
        getPresenter().stopVideo();
        ConfirmDialog.create(this, 0, R.string.give_up_dubbing, R.string.common_exit, R.string.btn_request_mic_cancel, new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                finish();

            }
        }).build().show();
    }

    @Override
    public void updateCoverPic(String url) {
        ImageLoader.displayImage(url, mPreviewIv, R.drawable.homecover);
    }

    @Override
    public void showNoSpaceDialog() {
        // The cancel button is hidden, so the only way out of this dialog is leaving the screen.
        ConfirmDialog.create(this, 0, R.string.dubbing_no_space, R.string.common_exit, 0, new ConfirmDialog.ConfirmClickListener() {

            @Override
            public void onConfirmClick(View v) {
                finish();
            }
        }).hideCancelButton().build().show();

    }

    @Override
    public void showOpenBgMusic(boolean isOpen) {
        // Always makes the toggle visible, then sets its icon from isOpen.
        mOpenBgMusic.setVisibility(View.VISIBLE);
        switchImageRes(isOpen);
    }

    /**
     * Changes only the icon and not visibility, so the headset receiver can call it while the
     * toggle is hidden.
     */
    private void switchImageRes(boolean isOpen) {
        if (isOpen) {
            mOpenBgMusic.setImageResource(R.drawable.icon_dubbing_music_open);
        } else {
            mOpenBgMusic.setImageResource(R.drawable.icon_dubbing_music_close);
        }
    }

    @Override
    public void hideOpenBgMusic() {
        // INVISIBLE rather than GONE keeps the toggle's layout space, so the other controls do not
        // shift while recording.
        mOpenBgMusic.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setShowCountDownCircle(boolean isCircle) {
        if (mLrcView != null) {
            mLrcView.setShowCountDownCircle(isCircle);
        }
    }

    /**
     * While the original video previews, recording is disabled and its label cleared, and the
     * listen and re-record actions are hidden so they cannot run during playback.
     */
    @Override
    public void playPreview() {
        mPreviewLl.setVisibility(View.INVISIBLE);

        mRecordBtn.setEnabled(false);
        mRecordBtn.setImageResource(R.drawable.icon_dubbing_record_gray);
        mRecordBtnDes.setText("");

        mReRecordBtn.setVisibility(View.INVISIBLE);
        mRecordListen.setVisibility(View.INVISIBLE);

        showPreviewVideoView();

        mLrcView.reset();
    }

    @Override
    public void pausePreview() {
        mPreviewLl.setVisibility(View.VISIBLE);

        //是否已经录制了第一次
        boolean isRecordStarted = AudioRecordManager.getInstance().getRecordCount() > 0 ? true : false;
        // Recording counts as started when AudioRecordManager holds at least one recording. A
        // completed recording greys out the button; otherwise the label is the resume text if a
        // recording exists, or the first-record text if none does.
        if (getPresenter().isRecordCompleted()) {
            mRecordBtn.setImageResource(R.drawable.icon_dubbing_record_gray);
            mRecordBtn.setEnabled(false);
            mRecordBtnDes.setText("");
        } else {
            mRecordBtn.setEnabled(true);
            mRecordBtn.setImageResource(R.drawable.icon_dubbing_record);
            if (isRecordStarted) {
                mRecordBtnDes.setText(R.string.dubbing_record_start_des);
            } else {
                mRecordBtnDes.setText(R.string.dubbing_record_des);
            }
        }

        // The two actions are only ever shown here, never hidden, so with zero recordings they
        // keep the hidden state playPreview left.
        if (isRecordStarted) {
            mReRecordBtn.setVisibility(View.VISIBLE);
            mRecordListen.setVisibility(View.VISIBLE);
        }

        showRecordVideoView();

        mLrcView.reset();
    }

    /**
     * After a pause, recording can resume, and listen, re-record, the preview overlay and close
     * all become available again.
     */
    @Override
    public void pauseRecord() {
        mRecordBtn.setImageResource(R.drawable.icon_dubbing_record);
        mRecordBtn.setEnabled(true);
        mRecordBtnDes.setText(R.string.dubbing_record_start_des);

        mRecordListen.setVisibility(View.VISIBLE);
        mRecordListenBtn.setImageResource(R.drawable.icon_dubbing_record_listen);
        mRecordListenBtnDes.setText(R.string.dubbing_listening);

        mReRecordBtn.setVisibility(View.VISIBLE);
        mPreviewLl.setVisibility(View.VISIBLE);
        mCloseBtn.setVisibility(View.VISIBLE);

        showPreviewVideoView();
    }

    /**
     * Close and the background-music toggle are hidden during recording, so the screen cannot be
     * left and the setting cannot change mid-take.
     */
    @Override
    public void startRecord() {
        mRecordBtn.setImageResource(R.drawable.icon_dubbing_record_pause);
        mRecordBtn.setEnabled(true);
        mPreviewLl.setVisibility(View.INVISIBLE);
        mRecordBtnDes.setText(R.string.dubbing_record_pause_des);

        mRecordListen.setVisibility(View.INVISIBLE);

        mReRecordBtn.setVisibility(View.INVISIBLE);
        mCloseBtn.setVisibility(View.INVISIBLE);
        showRecordVideoView();
        mLrcView.invalidate();
        hideOpenBgMusic();
    }

    /**
     * Returns the controls to the first-record state and resets both progress displays to 0 of
     * totalDuration, for example 00:00 out of the full length.
     */
    @Override
    public void recordAgain(int totalDuration) {
        mRecordBtn.setImageResource(R.drawable.icon_dubbing_record);
        mRecordBtn.setEnabled(true);
        mRecordBtnDes.setText(R.string.dubbing_record_des);
        mRecordListen.setVisibility(View.INVISIBLE);
        mReRecordBtn.setVisibility(View.INVISIBLE);
        mCompleteBtn.setVisibility(View.INVISIBLE);

        updateSeekBarProgress(totalDuration, 0);
        updateTitleProgress(totalDuration, 0);

        mLrcView.reset();
    }

    private void showRecordVideoView() {
        mPreviewVideoPlayer.setVisibility(View.INVISIBLE);
        mRecordVideoPlayer.setVisibility(View.VISIBLE);
    }

    private void showPreviewVideoView() {
        mPreviewVideoPlayer.setVisibility(View.VISIBLE);
        mRecordVideoPlayer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void updateSeekBarProgress(int totalDuration, int currentPosition) {
        // Max is set before progress because SeekBar clamps progress to the current max; with an
        // old max of 100, setting progress 30000 first would clamp it to 100.
        mSeekBar.setMax(totalDuration);
        mSeekBar.setProgress(currentPosition);
    }

    @Override
    public void updateTitleProgress(int totalDuration, int currentPosition) {
        // Shows the position and the total side by side, the position first and separated by a
        // slash.
        mCurentDuration.setText(TimeUtils.formatDuration(currentPosition) + "/" + TimeUtils.formatDuration(totalDuration));
    }

    /**
     * Playback of the recording uses the preview player, and recording is disabled until listening
     * stops.
     */
    @Override
    public void recordListen() {
        mPreviewLl.setVisibility(View.INVISIBLE);

        mReRecordBtn.setVisibility(View.INVISIBLE);

        mRecordListenBtn.setImageResource(R.drawable.icon_dubbing_record_stop_listen);
        mRecordListenBtnDes.setText(R.string.dubbing_stop);

        mRecordBtn.setEnabled(false);
        mRecordBtn.setImageResource(R.drawable.icon_dubbing_record_gray);
        mRecordBtnDes.setText("");

        showPreviewVideoView();
        mLrcView.reset();
    }

    @Override
    public void stopRecordListen() {
        if (getPresenter().isRecordCompleted()) {
            mRecordBtn.setImageResource(R.drawable.icon_dubbing_record_gray);
            mRecordBtn.setEnabled(false);
            mRecordBtnDes.setText("");
        } else {
            mRecordBtn.setImageResource(R.drawable.icon_dubbing_record);
            mRecordBtn.setEnabled(true);
            mRecordBtnDes.setText(R.string.dubbing_record_start_des);
        }

        mRecordListen.setVisibility(View.VISIBLE);
        mRecordListenBtn.setImageResource(R.drawable.icon_dubbing_record_listen);
        mRecordListenBtnDes.setText(R.string.dubbing_listening);
        mReRecordBtn.setVisibility(View.VISIBLE);
        mPreviewLl.setVisibility(View.VISIBLE);
        mCloseBtn.setVisibility(View.VISIBLE);
        showPreviewVideoView();
    }

    @Override
    public void setMaxProgress(int maxProgress) {
        updateSeekBarProgress(maxProgress, 0);
        updateTitleProgress(maxProgress, 0);
    }

    @Override
    public void showCompletedBtn() {
        mCompleteBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDownloadPage() {
        // Fades the page out over 500 ms, then sets it to GONE in onAnimationEnd, because a fully
        // transparent view would still take touches and layout space.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mDownLoadPage, "alpha", 1f, 0f);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mDownLoadPage.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    @Override
    public void updateDownloadProgress(String progressStr) {
        mDownloadProgress.setText(progressStr);
    }

    @Override
    public void updateSrtInfo(List<LrcInfo> infoList) {
        // The listener is attached before the lines are set, so the lyric view can already ask
        // getPlayerProgress for the position when it lays out the new list.
        mLrcView.setOnPlayerProgressListener(this);
        mLrcView.setLrcInfos(infoList);
        mLrcView.resetPosition();
    }

    @Override
    public void showReDownload() {
        mReDownload.setVisibility(View.VISIBLE);
        mDownloadProgressLl.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideReDownload() {
        mReDownload.setVisibility(View.INVISIBLE);
        mDownloadProgressLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecordCompletePrompt() {
        // Confirming continues to the merge even though the prompt says dubbing is incomplete.
        ConfirmDialog.create(this, 0, R.string.dubbing_is_not_completed, 0, 0, new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                showDubbingTitleDialog();
            }
        }).build().show();
    }

    @Override
    public void showDubbingTitleDialog() {
        // Goes straight to the merge progress dialog, which also starts the merge.
        showMergeProgressDialog();
    }

    @Override
    public void hideMergeProgressDialog() {
        // Safe to call before any merge or after dismissal, because of the null and isShowing
        // checks.
        if (mMergeVideoProgressDialog != null && mMergeVideoProgressDialog.isShowing()) {
            mMergeVideoProgressDialog.dismiss();
        }
    }

    @Override
    public void updateMergeAndUploadProgress(String progressStr) {
        // Updates that arrive while no dialog is showing are dropped.
        if (mMergeVideoProgressDialog != null && mMergeVideoProgressDialog.isShowing()) {
            mMergeVideoProgressDialog.setProgressText(progressStr);
        }
    }

    @Override
    public void audioRecordPlayCompleted() {
        // When playback of the recording ends on its own, the UI returns to the same state as a
        // manual stop.
        stopRecordListen();
    }

    /**
     * A finished recording disables further recording and offers listen, re-record, close and the
     * complete button.
     */
    @Override
    public void audioRecordCompleted() {
        mRecordBtn.setImageResource(R.drawable.icon_dubbing_record_gray);
        mRecordBtn.setEnabled(false);
        mRecordBtnDes.setText("");

        mRecordListen.setVisibility(View.VISIBLE);
        mRecordListenBtn.setImageResource(R.drawable.icon_dubbing_record_listen);
        mRecordListenBtnDes.setText(R.string.dubbing_listening);
        mReRecordBtn.setVisibility(View.VISIBLE);
        mPreviewLl.setVisibility(View.VISIBLE);
        mCloseBtn.setVisibility(View.VISIBLE);

        showPreviewVideoView();
        mLrcView.reset();
        showCompletedBtn();
    }

    /**
     * Each countdown frame shrinks its image from 2x to 1x over 800 ms; with the default
     * accelerate-decelerate interpolator the scale is 1.5 at 400 ms. When it ends, showNextAnim
     * hands control back to the presenter, so the frame order is driven there.
     */
    @Override
    public void showCountDownView(int resId) {
        mCountDownViewLL.setVisibility(View.VISIBLE);
        mCountDownView.setImageResource(resId);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(2.0f, 1.0f);
        valueAnimator.setDuration(800);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                mCountDownView.setScaleX(currentValue);
                mCountDownView.setScaleY(currentValue);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //动画结束执行后续
                getPresenter().showNextAnim();
            }
        });
        valueAnimator.start();
    }

    @Override
    public void hideCountDownView() {
        mCountDownViewLL.setVisibility(View.INVISIBLE);
    }

    @Override
    public void finishMySelf() {
        // Dismisses any merge dialog first, so the activity does not finish while its dialog is
        // still attached.
        if (mMergeVideoProgressDialog != null && mMergeVideoProgressDialog.isShowing()) {
            mMergeVideoProgressDialog.dismiss();
        }
        finish();
    }

    @Override
    public LrcView getLrcView() {
        return mLrcView;
    }

    /**
     * A new non-cancelable dialog is shown before executeMerge, so progress updates from the merge
     * find it showing and are not dropped.
     */
    private void showMergeProgressDialog() {
        mMergeVideoProgressDialog = new LoadingDialog(this);
        mMergeVideoProgressDialog.setCancelable(false);
        mMergeVideoProgressDialog.setCanceledOnTouchOutside(false);
        mMergeVideoProgressDialog.show();
        getPresenter().executeMerge();
    }


    /**
     * Serves LrcView's progress callback by delegating to the presenter's player position.
     */
    @Override
    public int getPlayerProgress() {
        return getPresenter().getPlayerProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The presenter may consume Back, for example during a recording; only if it returns
            // false does the default handling run.
            if (getPresenter().onBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lyric refresh is stopped and the receiver unregistered, matching the registration in
        // onCreateExecute.
        mLrcView.stopRefresh();
        unregisterReceiver(mHeadsetPlugReceiver);
    }

    /**
     * 注册耳机时间监听
     */
    private void registerHeadsetPlugReceiver() {
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering can deliver the current
        // headset state right away.
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mHeadsetPlugReceiver, filter);
    }

    /**
     * Per the ACTION_HEADSET_PLUG extras, state 0 means unplugged and 1 means plugged. Intents
     * without a state extra, or with any other value, are ignored.
     */
    class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    AppLogger.debug("", "headset not connected");
                    getPresenter().headsetChanged(false);
                    switchImageRes(false);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    AppLogger.debug("", "headset connected");
                    getPresenter().headsetChanged(true);
                    switchImageRes(true);
                }
            }
        }
    }

    /**
     * 电话状态变更回调
     */
    public void onEventMainThread(CallStateEvent event) {
        // Forwards phone call state changes to the presenter; delivery happens on the main thread
        // through EventBus.
        getPresenter().onCallStateChanged(event.getState());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video stops whenever the screen leaves the foreground; nothing in this class restarts it
        // on resume.
        getPresenter().stopVideo();
    }

    /**
     * 登录成功处理
     */
    public void onEventMainThread(LoginSuccessEvent event){
        // A successful login closes this screen.
        finish();
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
