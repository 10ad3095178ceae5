/*
 * Picks a virtual face model for the user, makes sure its resources are on the device, opens the
 * make-face store for it and then finishes the host activity. The static entry points create a
 * manager per call and run handleSchema, which asks the server for the user's current model; if
 * that model has no protocol, openDefaultModel falls back to the first model in the server's list.
 * checkModelAndOpen asks FaceResUtil whether a download is needed. It navigates at once if not,
 * and otherwise shows a progress dialog that later callbacks update and close. Each network or
 * download callback first checks the activity is still alive, and each path that ends the flow
 * goes through closeAndFinish.
 */
package com.solrino.kilanovel.tabme.facemanage;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.bean.response.ResponseVirtualModelList;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.makeface.MakeFaceStoreActivity;
import com.solrino.library.view.LoadingDialog;
import com.solrino.video.view.ProgressDialog;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;

import java.util.ArrayList;

/**
 * schema管理类，{@link #open(Activity)}方法不带schema打开，
 * {@link #openWithSchema(Activity, String)}方法带schema打开，资源需要下载时显示下载进度
 */
public class FaceSchemaManager {

    /**
     * Passed as the request tag to both NetworkManager calls.
     */
    private static final String TAG = "FaceSchemaManager";

    /**
     * 直接打开，没有schema协议
     */
    private static final int TYPE_NONE = 1;
    /**
     * 通过schema打开
     */
    private static final int TYPE_SCHEMA = 2;
    /**
     * Host activity that the dialogs are built on, the store is started from and that is finished
     * at the end; the async callbacks keep using it after the static entry point returns.
     */
    private Activity activity;
    /**
     * Set only while resources download; progress updates are written to it only while it is
     * showing.
     */
    private ProgressDialog progressDialog;
    private LoadingDialog loadingDialog;

    /**
     * Instances are only created by open and openWithSchema, one per launch, so no state is shared
     * between launches.
     */
    private FaceSchemaManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 不带schema打开
     */
    public static void open(Activity activity) {
        FaceSchemaManager manager = new FaceSchemaManager(activity);
        // With TYPE_NONE and an empty protocol, navigateToModel always takes the startForModel
        // branch.
        manager.handleSchema(TYPE_NONE, "");
    }

    /**
     * Fetches the user's model in use (or, without one, the default model) and opens the store
     * for it once its resources are on the device.
     */
    private void handleSchema(final int type, final String protoctol) {
        // The loading dialog is prepared before the request and is later dismissed by
        // showProgressDialog or closeAndFinish.
        showLoading();
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        NetworkManager.getInstance().getCurrentKFace(TAG, uid, new ResponseCallback<ResponseSingleVirtualModel>() {
            @Override
            public void completed(ResponseSingleVirtualModel response) {
                // The response can arrive after the user has left; a finishing or destroyed
                // activity must not be used to start the store.
                if (isActivityInvalid()) {
                    return;
                }
                DataSingleVirtualModel model = response == null ? null : response.getData();
                // A model is usable only with a non-empty protocol, because that protocol is what
                // the resource check in checkModelAndOpen looks up.
                if (model != null && !TextUtils.isEmpty(model.getProtocol())) {
                    checkModelAndOpen(model, type, protoctol);
                } else {
                    openDefaultModel(type, protoctol);
                }
            }

            @Override
            public void failure(Throwable error) {
                if (!isActivityInvalid()) {
                    // On a failed request the activity is finished without opening anything.
                    closeAndFinish();
                }
            }
        });
    }

    private void openDefaultModel(final int type, final String protocol) {
        NetworkManager.getInstance().getVirtualModelList(TAG, new ResponseCallback<ResponseVirtualModelList>() {
            @Override
            public void completed(ResponseVirtualModelList response) {
                if (isActivityInvalid()) {
                    return;
                }
                if (response != null && response.getData() != null && response.getData().getData() != null
                        && !response.getData().getData().isEmpty()) {
                    // The first model of the list is taken as the default.
                    checkModelAndOpen(response.getData().getData().get(0), type, protocol);
                } else {
                    // A missing or empty list leaves nothing to open, so the flow ends.
                    closeAndFinish();
                }
            }

            @Override
            public void failure(Throwable error) {
                if (!isActivityInvalid()) {
                    closeAndFinish();
                }
            }
        });
    }

    /** Opens the make-face store for the model; a link's apparel id opens that tab of it. */
    private void navigateToModel(DataSingleVirtualModel newModel, int type, String protocol) {
        // For example, openWithSchema(a, "x") opens the tab for "x", while openWithSchema(a, "")
        // behaves like open(a).
        if (type == TYPE_SCHEMA && !TextUtils.isEmpty(protocol)) {
            MakeFaceStoreActivity.startWithTab(activity, newModel, false, protocol);
        } else {
            MakeFaceStoreActivity.startForModel(activity, newModel, false);
        }
    }

    private boolean isActivityInvalid() {
        // Activity.isDestroyed only exists from API 17, so older devices can only check
        // isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity == null
                    || activity.isFinishing()
                    || activity.isDestroyed();
        } else {
            return activity == null
                    || activity.isFinishing();
        }
    }

    private void showProgressDialog() {
        // The loading dialog is closed first so only one dialog is on screen during the download.
        dismissLoading();
        progressDialog = new ProgressDialog(activity);
        // Back and outside touches cannot close the dialog; its cancel button ends the whole flow
        // through closeAndFinish.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setMessage(activity.getString(R.string.common_loading));
        progressDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAndFinish();
            }
        });
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showLoading() {
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(activity.getString(R.string.common_loading));
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void checkModelAndOpen(DataSingleVirtualModel newModel, int type, String protocol) {

        // The listener either reports that no download is needed or drives the download through
        // progress, unzip-result and error callbacks.
        FaceResUtil.getInstance().checkKFaceModelExist("Android_HandleSchemaActivity", newModel.getProtocol(),
                new SimpleDownLoadListener() {

                    @Override
                    public void needDownload(boolean needDownload, boolean isLatestVersion) {
                        if (isActivityInvalid()) {
                            return;
                        }

                        // Navigation happens before finish so the store is started from a
                        // still-live activity.
                        if (!needDownload) {
                            //直接进入页面
                            navigateToModel(newModel, type, protocol);
                            closeAndFinish();
                        } else {
                            //需要下载，显示下载进度
                            showProgressDialog();
                        }
                    }

                    @Override
                    public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> allTasks,
                                                       ArrayList<SingleFaceResDownloadTask> errorTasks) {
                        if (isActivityInvalid()) {
                            return;
                        }

                        // The store opens only when no download task failed; the activity is
                        // finished in both cases.
                        if (errorTasks.size() == 0) {
                            //直接进入页面
                            navigateToModel(newModel, type, protocol);
                        }
                        closeAndFinish();
                    }

                    @Override
                    public void onTotalTaskProgressChanged(long curSize, long totalSize) {
                        if (isActivityInvalid()) {
                            return;
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            // Float division keeps the fraction; for example, 512 of 2048 bytes
                            // gives 0.25 * 100 = 25, shown as "25%", where integer division would
                            // give 0.
                            progressDialog.setProgressText(((int) ((float) curSize / totalSize * 100)) + "%");
                        }
                    }

                    @Override
                    public void onError(Throwable reason) {
                        if (isActivityInvalid()) {
                            return;
                        }
                        // A download error ends the flow without navigating.
                        closeAndFinish();
                    }

                }, true);
    }

    /**
     * Common exit for success, failure and cancel; both dismiss calls tolerate a dialog that was
     * never shown, then the host activity is finished.
     */
    private void closeAndFinish() {
        dismissLoading();
        dismissProgressDialog();

        if (this.activity != null) {
            this.activity.finish();
        }
    }

    /**
     * 通过schema打开
     *
     * @param schema 第三方传入的参数
     */
    public static void openWithSchema(Activity activity, String schema) {
        // The schema string becomes the protocol, so a non-empty one selects the tab launch in
        // navigateToModel.
        FaceSchemaManager manager = new FaceSchemaManager(activity);
        manager.handleSchema(TYPE_SCHEMA, schema);
    }
}
