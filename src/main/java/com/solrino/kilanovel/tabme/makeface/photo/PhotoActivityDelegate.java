/*
 * Shows a loading dialog that cannot be cancelled, makes sure the face model and resource files
 * named by the given PhotoParams are present, then renders an invisible face view so PhotoComposer
 * can take a photo and open the result screen with its path. onCreate reads the params and calls
 * showLoading, which starts a timer-driven percentage and then checkResources. The download
 * listeners chain three checks: the config model, an optional extra model, and the resource id.
 * Only the last step calls startCompose. Any failed step goes through showError, and success and
 * failure both dismiss the dialog and finish the activity.
 */
package com.solrino.kilanovel.tabme.makeface.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solrino.base.BaseActivity;
import com.solrino.base.log.StatEventBuilder;
import com.solrino.base.log.StatisticsManager;
import com.solrino.base.utils.ToastUtil;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.makeface.PhotoGroupResultActivity;
import com.solrino.library.view.LoadingDialog;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;
import com.solrino.virtualimage.engine.AdapterEngineActionCallback;
import com.solrino.virtualimage.engine.FaceTextureView;

import java.util.ArrayList;

public class PhotoActivityDelegate extends BaseActivity {
    private LoadingDialog loadingDialog;
    private PhotoComposer photoComposer;
    /**
     * When true, the result screen and the failure toast are left out; the activity still finishes
     * either way.
     */
    private boolean skipResult = false;
    private PhotoParams photoParams;
    /**
     * Set in showLoading; TakePhotoCallback reports the time from here to the photo outcome.
     */
    private long startTime;
    /**
     * Self-rescheduling progress loop on the main thread; it advances on a timer, not from
     * download or compose state.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Adds 0 to just under 3 to the previous value and truncates, e.g. 40 + 2.7 gives 42;
            // a step can also add nothing, and anything past 100 is clamped.
            int progress = (int) (msg.arg1 + Math.random() * 3);
            if (progress >= 100) {
                progress = 100;
            }

            updateProgress(progress);

            // Reschedules every 50 ms, carrying the new value in arg1; reaching 100 stops the
            // loop, so the text can stay at 100% until composing ends.
            if (progress < 100) {
                Message message = obtainMessage();
                message.arg1 = progress;
                sendMessageDelayed(message, 50);
            }
        }
    };

    /**
     * Launch helper; params travel as a Serializable extra under the key photoParams, the same key
     * onCreate reads back.
     */
    public static void start(@NonNull Context context, PhotoParams params) {
        if (context != null) {
            Intent intent = new Intent(context, PhotoActivityDelegate.class);
            intent.putExtra("photoParams", params);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            photoParams = (PhotoParams) getIntent().getSerializableExtra("photoParams");
        }

        // Without params there is nothing to load or compose, so the activity closes straight
        // away.
        if (photoParams != null) {
            showLoading();
        } else {
            finish();
        }
    }

    /**
     * Runs only after every resource check passes. The face view is sized to the full display and
     * made fully transparent, so the engine has a surface to render into while the loading dialog
     * stays on top. The composer gets its params and callback before attachView.
     */
    private void startCompose() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        FaceTextureView view = new FaceTextureView(this);
        view.setAlpha(0f);

        setContentView(view, new ViewGroup.LayoutParams(widthPixels, heightPixels));

        photoComposer = PhotoComposer.getInstance();
        photoComposer.setPhotoParams(photoParams);
        photoComposer.setTakePhotoCallback(new TakePhotoCallback());
        photoComposer.attachView(view);
    }

    /**
     * Back presses are ignored, so the screen only closes through the compose callbacks or
     * showError.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Restarts startTime and reuses an existing dialog, building one only when dismissLoading has
     * cleared it.
     */
    private void showLoading() {
        startTime = System.currentTimeMillis();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        loadingDialog.setLoadingText(getString(R.string.photo_group_dialog_txt_loading));

        // Clearing pending messages first keeps a single progress loop running; the fresh message
        // has arg1 0, so counting starts from 0%.
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.obtainMessage().sendToTarget();

        checkResources();
    }

    /**
     * Does nothing once dismissLoading has set the dialog to null.
     */
    private void updateProgress(int progress) {
        if (loadingDialog != null) {
            loadingDialog.setProgressText(progress + "%");
        }
    }

    /**
     * Chains three checks: the config model named by configName through modelListener; then, if
     * modelName is non-empty, that model through resListener; then the resource whose id is resId
     * through downloadListener. resId must parse as a long, or Long.parseLong throws
     * NumberFormatException.
     */
    private void checkResources() {
        if (photoParams != null) {
            SimpleDownLoadListener resListener =
                new SimpleDownLoadListener() {
                    @Override
                    public void needDownload(boolean isDownloading, boolean isLegal) {
                        // Only the isDownloading false case moves on here; the other case relies
                        // on onTotalTaskUnzipResult to continue the chain.
                        if (!isDownloading) {
                            FaceResUtil.getInstance().checkKFaceResExistById(
                                    Long.parseLong(photoParams.resId), downloadListener, true);
                        }
                    }

                    @Override
                    public void onTotalTaskUnzipResult(
                            ArrayList<SingleFaceResDownloadTask> allTasksArray,
                            ArrayList<SingleFaceResDownloadTask> failedTaskArray) {
                        // An empty failure list means every unzip task succeeded; a single failed
                        // task aborts the whole compose.
                        if (failedTaskArray.size() == 0) {
                            FaceResUtil.getInstance().checkKFaceResExistById(
                                    Long.parseLong(photoParams.resId), downloadListener, true);
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        showError();
                    }
                };

            SimpleDownLoadListener modelListener =
                new SimpleDownLoadListener() {
                    @Override
                    public void needDownload(boolean isDownloading, boolean isLegal) {
                        if (!isDownloading) {
                            // modelName is optional; when it is empty, the extra model step is
                            // skipped and the chain goes straight to the resource id check.
                            if (!TextUtils.isEmpty(photoParams.modelName)) {
                                FaceResUtil.getInstance().checkKFaceModelExist(
                                        "Android_PhotoGroupHelper", photoParams.modelName,
                                        resListener,
                                        true);
                            } else {
                                FaceResUtil.getInstance().checkKFaceResExistById(
                                        Long.parseLong(photoParams.resId), downloadListener, true);
                            }
                        }
                    }

                    @Override
                    public void onTotalTaskUnzipResult(
                            ArrayList<SingleFaceResDownloadTask> allTasksArray,
                            ArrayList<SingleFaceResDownloadTask> failedTaskArray) {
                        if (failedTaskArray.size() == 0) {
                            if (!TextUtils.isEmpty(photoParams.modelName)) {
                                FaceResUtil.getInstance().checkKFaceModelExist(
                                        "Android_PhotoGroupHelper", photoParams.modelName,
                                        resListener, true);
                            } else {
                                FaceResUtil.getInstance().checkKFaceResExistById(
                                        Long.parseLong(photoParams.resId), downloadListener, true);
                            }
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        showError();
                    }
                };

            // Entry point of the chain; it starts with configName, not modelName.
            FaceResUtil.getInstance().checkKFaceModelExist(
                    "Android_PhotoGroupHelper", photoParams.configName, modelListener, true);
        }
    }

    /**
     * Last link of the chain: resources that are already present, or that unzip without failure,
     * lead to startCompose.
     */
    SimpleDownLoadListener downloadListener = new SimpleDownLoadListener() {
        @Override
        public void needDownload(boolean isDownloading, boolean isLegal) {
            super.needDownload(isDownloading, isLegal);
            if (!isDownloading) {
                startCompose();
            }
        }

        @Override
        public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> allTasksArray,
                                           ArrayList<SingleFaceResDownloadTask> failedTaskArray) {
            super.onTotalTaskUnzipResult(allTasksArray, failedTaskArray);
            if (failedTaskArray.size() > 0) {
                showError();
            } else {
                startCompose();
            }
        }

        @Override
        public void onError(Throwable t) {
            showError();
        }
    };

    /**
     * Errors dismiss the dialog, show a toast and finish the activity.
     */
    private void showError() {
        dismissLoading();
        ToastUtil.show(getString(R.string.photo_compose_failed));
        finish();
    }

    /**
     * Removing handler messages stops the progress loop. Setting the dialog to null makes later
     * updateProgress calls no-ops and lets showLoading build a new dialog.
     */
    private void dismissLoading() {
        progressHandler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Engine callback for the photo. Both outcomes report the time elapsed since startTime,
     * dismiss the dialog and finish. Success also opens PhotoGroupResultActivity with the saved
     * path unless skipResult is set.
     */
    class TakePhotoCallback extends AdapterEngineActionCallback {
        @Override
        public void onTakePhotoSuccess(String path) {
            super.onTakePhotoSuccess(path);
            // 统计增加一个头像合成时长的统计
            StatisticsManager.getInstance().report(StatEventBuilder.build(Long.valueOf(startTime),
                    Long.valueOf(System.currentTimeMillis()), "200-success"));
            dismissLoading();
            finish();
            if (!skipResult) {
                PhotoGroupResultActivity.start(PhotoActivityDelegate.this, path);
            }
        }

        @Override
        public void onTakePhotoFail(int errorNo, String e) {
            super.onTakePhotoFail(errorNo, e);
            // 统计增加一个头像合成时长的统计
            StatisticsManager.getInstance().report(StatEventBuilder.build(Long.valueOf(startTime),
                    Long.valueOf(System.currentTimeMillis()), "404-failure"));
            dismissLoading();
            if (!skipResult) {
                ToastUtil.show(getString(R.string.photo_compose_failed));
            }

            finish();
        }
    }
}
