/*
 * A bottom-docked dialog fragment that records the screen for up to 60 seconds through a bound
 * RecordService. It starts and binds the service when attached, and configures the service with
 * the window size and density once connected. Tapping the record button asks the system for
 * capture consent; an OK result starts recording, a pulse animation and a once-per-second tick
 * that drives the progress bar. The button's tag decides whether a tap starts or stops recording.
 * A recording ends by a stop tap after 5 seconds or by reaching 60 seconds, which reports the
 * output path to the callback; it is discarded through the confirm dialog, onStop or a phone-state
 * event, and the fragment then removes itself.
 */
package com.solrino.room.screenrecord;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.event.PhoneStateChangeEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.view.ScreenRecordProgressBar;
import com.solrino.room.R;
import com.solrino.room.listener.RoomActionListener;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ScreenRecordFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "ScreenRecordFragment";

    /**
     * what code for the self-rescheduling tick; TICK_DELAY_MS spaces ticks so elapsedSeconds
     * counts roughly in seconds.
     */
    private static final int MSG_TICK = 0;
    private static final int TICK_DELAY_MS = 1000;

    /**
     * Request code for the capture consent activity; onActivityResult acts only on this code.
     */
    private final static int REQUEST_SCREEN_CAPTURE   = 0xc9;
    private final static int REQUEST_CODE_RESERVED    = 0xca;
    private final static int REQUEST_CODE_RESERVED_2  = 0xcb;

    /**
     * Values stored as the record button's tag: startTag makes the next tap request capture,
     * stopTag makes it stop; startRecording, stopRecording and handleRecordError switch between
     * them.
     */
    private final int startTag = 0x01;
    private final int stopTag = 0x02;

    /**
     * Scene names passed to handleRecordError, which compares them to pick the toast text.
     */
    private final String startSceneTag = "startScreenRecord";
    private final String stopSceneTag = "stopScreenRecord";

    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    /**
     * Set in onServiceConnected and null until the service binds, so most users null-check it
     * before use.
     */
    private RecordService recordService;

    private RelativeLayout mRootLayout;
    private ScreenRecordProgressBar progressBar;
    private LinearLayout  mLlContainer;
    private ImageView     mIvScreenCancel;
    private ImageView     mIvScreenRecord;

    private TimerHandler timerHandler;

    //放弃录屏的确认弹框
    private CommonDialog confirmDialog;

    /**
     * Read from the "is_living" argument; picks the live or replay names for statistics events.
     */
    private boolean isLiving = false;

    /**
     * Cleared inside dismissFragment right after onScreenRecordFragmentDismiss, so any later
     * success or dismiss call reaches no listener.
     */
    private RoomActionListener callback;

    public void setCallback(RoomActionListener callback) {
        this.callback = callback;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0,R.style.LibraryDialog);

        // Registration lets onEventMainThread receive PhoneStateChangeEvent; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Below API 21 no tick handler or projection manager is created, and onActivityCreated
        // then dismisses the fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (timerHandler == null) {
                timerHandler = new TimerHandler();
            } else {
                // A handler kept from an earlier onCreate has its pending ticks dropped, so two
                // tick chains cannot run at once.
                timerHandler.removeCallbacksAndMessages(null);
            }
            projectionManager = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        if (getArguments() != null) {
            isLiving = getArguments().getBoolean("is_living", false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_screen_record, container, false);
        initViews(mRootLayout);
        bindListeners();

        return mRootLayout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onCreate, so binding starts before the views exist; on O and later
        // the service is also started, which is why onDestroy stops it as well as unbinding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(context, RecordService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                getActivity().startForegroundService(intent);
            }
            getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The decor view's measured size is the activity window's size; the metrics are read
            // only for densityDpi.
            DisplayMetrics metrics = new DisplayMetrics();
            View decorView = getActivity().getWindow().getDecorView();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            RecordService.RecordBinder binder = (RecordService.RecordBinder) service;
            recordService = binder.getService();
            // The service must be configured before startRecording hands it a projection.
            recordService.configure(decorView.getMeasuredWidth(), decorView.getMeasuredHeight(), metrics.densityDpi);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * 初始化View
     */
    private void initViews(View decorView) {
        mLlContainer = decorView.findViewById(R.id.ll_btn_container_bottom_ctrl_fragment);
        mIvScreenCancel = decorView.findViewById(R.id.iv_screen_record_cancel);
        mIvScreenRecord = decorView.findViewById(R.id.iv_screen_record);
        // Starting with startTag makes the first tap request capture consent; the bar starts at
        // zero.
        mIvScreenRecord.setTag(startTag);
        progressBar = (ScreenRecordProgressBar) decorView.findViewById(R.id.pb_record_screen);
        progressBar.setProgress(0);
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        mIvScreenCancel.setOnClickListener(this);
        mIvScreenRecord.setOnClickListener(this);
        // The listener removes itself on the first layout pass, so the guide check runs once per
        // view.
        mIvScreenRecord.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // removeOnGlobalLayoutListener exists only from API 16, so older releases use
                    // the older removal call.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mIvScreenRecord.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mIvScreenRecord.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.log(TAG, "removeOnGlobalLayoutListener 异常");
                }

                // The flag key is the constant plus the user id, so each account sees the guide
                // once; it defaults to true and is written false before the guide shows.
                Boolean showGuide = (Boolean) SpUtils.get(AppContextHolder.getInstance().getContext(),
                        AppConstants.showScreenRecordPermissionGuideFlag+ ServiceHub.getInstance().getAccountService().getUid(), true);
                if (showGuide) {
                    SpUtils.put(getContext(),AppConstants.showScreenRecordPermissionGuideFlag+ ServiceHub.getInstance().getAccountService().getUid(), false);
                    showPermissionGuide();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window sits at the bottom, full width, wrap-content height and with no
        // dimming.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0);
            configureDialog();
        }

        // MediaProjection exists only from API 21, so older systems get a toast and the fragment
        // closes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.show(getContext(), getString(R.string.toast_sceen_record_system_vertion_too_low), Toast.LENGTH_SHORT);
            dismissFragment();
        }

    }



    private void configureDialog() {
        if (getDialog() != null) {
            // With cancel disabled and back swallowed by the key listener returning true, the
            // dialog closes only through dismissFragment.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        //处理页面返回按钮事件
                        return true;
                    }
                    return false;
                }
            });
        } else {
            Logger.log(TAG, "ScreenRecordFragment dialog is null");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // isProjectionStarted is true only after consent was granted, so leaving the screen then
        // discards the recording and closes the fragment.
        if(isProjectionStarted) {
            handleRecordCancel("onStop");
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Pending ticks are removed so the handler cannot update views after destruction.
        if(timerHandler!=null) {
            timerHandler.removeCallbacksAndMessages(null);
        }

        if (getActivity() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().unbindService(serviceConnection);
                // From Android O the service was started as well as bound, so unbinding alone does
                // not end it and it is stopped explicitly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    getActivity().stopService(new Intent(getContext(), RecordService.class));
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_screen_record_cancel) {
            // With nothing recording the cancel button closes at once; while recording it asks
            // first, with minVideoDuration false.
            if(recordService==null || !recordService.isRecording()) {
                dismissFragment();
            }else {//正在录屏
                showCancelDialog(false);
            }
        }else if (id == R.id.iv_screen_record) {
            if(isLiving) {
                StatisticsUtils.onEventWithLabel(AppContextHolder.getInstance().getContext(), "click_live_startrecord", "audience");
            }else {
                StatisticsUtils.onEventWithLabel(AppContextHolder.getInstance().getContext(), "click_replay_startrecord", "audience");
            }
            if (v.getTag() != null) {
                int tag = (Integer) v.getTag();
                if (tag == startTag) {
                    requestScreenCapture();
                } else if (tag == stopTag) {
                    // E.g. a stop tap at elapsedSeconds 3 opens the dialog with minVideoDuration
                    // true while recording goes on; at 5 or more, stop runs before finishRecording
                    // reads the output path.
                    if(elapsedSeconds<5) {//录屏小于五秒
                        showCancelDialog(true);
                    }else {
                        if(isLiving) {
                            StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_live_video_finish");
                        }else {
                            StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_replay_video_finish");
                        }
                        stopRecording();
                        finishRecording();
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the fragment is visible, so repeated calls do not notify the callback
     * twice.
     */
    private void dismissFragment() {
        if (isVisible()) {
            if(callback!=null){
                callback.onScreenRecordFragmentDismiss();
                callback = null;
            }
            Dialog dialog = getDialog();
            if (dialog!=null){
                dialog.dismiss();
            }
            // commitAllowingStateLoss lets removal happen after the state is saved, such as from
            // onStop, without throwing.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(ScreenRecordFragment.this);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Each tick below 60 adds one second, schedules the next tick 1000 ms later and moves the bar;
     * the first tick comes at once from startRecording, so the tick that finds 60 arrives about 60
     * seconds in and ends the recording.
     */
    private class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TICK) {
                    if (elapsedSeconds< 60) {
                        elapsedSeconds++;
                        timerHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_DELAY_MS);
                        updateProgress(elapsedSeconds);
                    }else {
                        Logger.log(TAG,"录屏到60s");
                        if(isLiving) {
                                StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_live_video_finish");
                            }else {
                                StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_replay_video_finish");
                            }
                        stopRecording();
                        // If the cancel dialog is open at 60 seconds, finishing is left to its
                        // continue button, which checks elapsedSeconds >= 60, while its cancel
                        // button discards the recording.
                        if (confirmDialog == null || !confirmDialog.isShowing()) {
                            Logger.log(TAG,"录屏到60s时没有显示取消弹框     则按录屏完成处理");
                            finishRecording();
                        }
                    }
            }
        }
    }

    /**
     * The tag only labels the log line; each caller gets the same stop, animation stop and
     * dismiss.
     */
    private void handleRecordCancel(String tag) {
        Logger.log(TAG, "dealRecordCancel from " + tag);

        stopRecording();

        stopRecordAnimation();

        dismissFragment();
    }

    /**
     * The success report must come before dismissFragment, which clears the callback; without a
     * bound service no path is reported.
     */
    private void finishRecording() {
        if(callback!=null && recordService!=null){
            callback.onScreenRecordSuccess(recordService.getOutputPath());
        }
        dismissFragment();
    }

    /**
     * Reset when consent is requested and set on an OK result; onStop cancels only when it is
     * true.
     */
    private boolean isProjectionStarted = false;

    private void requestScreenCapture() {
        try {
            // A tap while the service is already recording is ignored, so a second consent request
            // is not made.
            if (recordService!=null && recordService.isRecording()) {
                Logger.log(TAG,"startScreenRecordPrevious recordService.isRunning() return");
                return;
            }
            isProjectionStarted = false;
            // The consent result returns to onActivityResult; any throw, such as a missing
            // projection manager, closes the fragment.
            startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
        } catch (Throwable e) {
            dismissFragment();
        }
    }

    /**
     * Counts ticks since recording started; compared with 5 for the minimum length and 60 for the
     * limit.
     */
    private int elapsedSeconds = 0;

    private void startRecording(int resultCode, Intent intent) {
        // The tag switches before starting; if starting throws, handleRecordError puts it back to
        // startTag and the animation and ticks are skipped.
        mIvScreenRecord.setTag(stopTag);
        // The projection is built from the consent result code and data passed in by
        // onActivityResult.
        mediaProjection = projectionManager.getMediaProjection(resultCode, intent);
        recordService.setMediaProjection(mediaProjection);
        try {
            recordService.startRecording();
        } catch (Exception e) {
            handleRecordError(startSceneTag, e);
            return;
        }

        Logger.log(TAG, "startScreenRecord 正常");
        startRecordAnimation();
        // The hasMessages check keeps a single tick chain running.
        if (!timerHandler.hasMessages(MSG_TICK)) {
            timerHandler.sendEmptyMessage(MSG_TICK);
        }
    }

    private void stopRecording() {
        try {
            // Only a recording service is told to stop, so callers may call this when nothing is
            // recording.
            if (recordService != null && recordService.isRecording()) {
                recordService.stopRecording();
            }
        } catch (Exception e) {
            // After a failed stop the partial output file at the service's path is deleted and the
            // fragment closes, skipping the resets below.
            handleRecordError(stopSceneTag, e);

            String path = recordService.getOutputPath();
            Logger.log(TAG, "videoPath = " + path);
            final File file = new File(path);
            if (file.exists()) {
                file.delete();
                Logger.log(TAG,"file.delete();  " + path);
            }

            dismissFragment();

            return;
        }
        if (mIvScreenRecord != null) {
            mIvScreenRecord.setTag(startTag);
        }
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_TICK);
        }

        stopRecordAnimation();
    }


    /**
     * Resets the button, progress bar, ticks and animation so a new start is possible; the scene
     * name only picks the toast text.
     */
    private void handleRecordError(String sceneTag, Exception e) {
        Logger.log(TAG, sceneTag + " e = " + e.toString());
        if (TextUtils.equals(sceneTag, startSceneTag)) {
            ToastUtils.show(getString(R.string.toast_scree_record_video_fail) + "00");
        } else if (TextUtils.equals(sceneTag, stopSceneTag)) {
            ToastUtils.show(getString(R.string.toast_upload_scree_record_video_fail) + "00");
        }

        if (mIvScreenRecord != null) {
            mIvScreenRecord.setTag(startTag);
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_TICK);
        }

        stopRecordAnimation();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A declined or other result changes nothing, leaving the button on startTag for another
        // try.
        if (requestCode == REQUEST_SCREEN_CAPTURE && resultCode == Activity.RESULT_OK) {
            isProjectionStarted = true;
            Logger.log(TAG,"ScreenRecordFragment    onActivityResult");
            startRecording(resultCode, data);
        }
    }

    /* 开始录屏动画 */
    private void startRecordAnimation() {
        // Scales the button from full size to 0.75 about its centre over 1000 ms and back,
        // repeating until stopRecordAnimation cancels it.
        ScaleAnimation alphaAnimation = new ScaleAnimation(1, 0.75f, 1, 0.75f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        mIvScreenRecord.setAnimation(alphaAnimation);
        mIvScreenRecord.startAnimation(mIvScreenRecord.getAnimation());
    }

    /* 停止录屏动画 */
    private void stopRecordAnimation() {
        // Cancels only when an animation was set, so this is harmless before any recording
        // started.
        if (mIvScreenRecord != null && mIvScreenRecord.getAnimation() != null) {
            mIvScreenRecord.getAnimation().cancel();
        }
    }

    private void updateProgress(int elapsedSeconds) {
        if (progressBar!=null) {
            // The bar's progress equals the elapsed seconds, from 1 up to 60.
            progressBar.setProgress(elapsedSeconds);
        }
    }

    /** 录屏未完成时询问是否放弃录制 */
    public void showCancelDialog(final boolean minVideoDuration) {
        try {
            String title = getContext().getString(R.string.dialog_screen_record_title_not_complete);
            // A new dialog is built each time and kept in confirmDialog so onStop and the
            // 60-second tick can see whether it is showing.
            confirmDialog = new CommonDialog(getContext());
            confirmDialog.init()
                    .setTitle(title)
                    .setConfirmText(R.string.dialog_screen_record_btn_continue)
                    .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            // Continue before 60 seconds only closes the dialog while recording
                            // goes on; at 60 the recording has already stopped, so continuing
                            // finishes it.
                            if(elapsedSeconds>=60){//录屏满60s最后这一秒消息过来时将取消弹框显示出来了，
                                finishRecording();
                            }
                        }
                    }).setCancelText(R.string.dialog_screen_record_btn_cancel)
                    .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View view) {
                            // minVideoDuration only picks the statistics event name; the discard
                            // that follows is the same either way.
                            if (isLiving) {
                                if(minVideoDuration){
                                    StatisticsUtils.onEventWithLabel(AppContextHolder.getInstance().getContext(), "click_live_record_quit_minduration", "audience");
                                }else {
                                    StatisticsUtils.onEventWithLabel(AppContextHolder.getInstance().getContext(), "click_live_record_quit", "audience");
                                }
                            }else {
                                if(minVideoDuration){
                                    StatisticsUtils.onEventWithLabel(AppContextHolder.getInstance().getContext(), "click_replay_record_quit_minduration", "audience");
                                }else{
                                    StatisticsUtils.onEventWithLabel(AppContextHolder.getInstance().getContext(), "click_replay_record_quit", "audience");
                                }
                            }
                            confirmDialog.dismiss();
                            // The dialog closes before cancelling, since handleRecordCancel
                            // dismisses the fragment.
                            handleRecordCancel("showScreenRecordCancelDialog");
                        }
                    })
                    .show();
        } catch (Exception e) {
        }
    }

    /**
     * 电话等服务事件来时关闭录屏
     */
    public void onEventMainThread(PhoneStateChangeEvent event) {
        // Cancels in any state; stopRecording inside skips the service call when nothing is
        // recording.
        handleRecordCancel("PhoneStateChangeEvent");
    }


    public void showPermissionGuide() {
        try {
            // Returns when detached because the dialog needs an attached context.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            CommonDialog dialog = new CommonDialog(getContext());
            dialog.init().setContent(R.string.dialog_screen_record_permission_guide)
                    .hideCancelButton()
                    .setConfirmText(R.string.known)
                    .show();
        } catch (Throwable e) {
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissing the dialog stops further ticks so the count does not keep advancing while
        // hidden.
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_TICK);
        }
    }

}
