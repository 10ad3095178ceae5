/*
 * Hosts the portal screen for a user's virtual 3D models: a carousel of models with add, delete
 * and set-as-main actions, plus entry points to other screens that are gated by download and
 * energy checks. The activity is the MVP view for MakeFacePresenter2: clicks are forwarded to the
 * presenter, and the presenter calls back into the view methods here (page changes, loading state,
 * main-button state), which render into FaceModelView. First-run guide popups and their icons are
 * driven through GuideHelper, using shown-flags read from SpUtils. onCreateExecute must bind the
 * views and build the GuideHelper and the shared download listener before any callback, guide or
 * navigation code uses them.
 */
package com.solrino.kilanovel.tabme.makeface;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsUtils;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.constant.SpKeys;
import com.solrino.base.event.MakeFaceRefreshEvent;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.base.log.AppLogger;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabhome.tabattention.GuideHelper;
import com.solrino.kilanovel.tabme.makeface.view.FaceModelView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleDownloadTask;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every presenter access casts getPresenter() to MakeFacePresenter2, so whatever newPresenter
 * returns must be that type or those casts throw ClassCastException.
 */
public class PortalActivity extends BaseMVPActivity implements View.OnClickListener, MakeFaceView2 {
    public static final String TAG = "Android_PortalActivity";
    /**
     * Log tag for the model loading and download traces below, separate from TAG.
     */
    public static final String MAKE_FACE_TAG = "make_face_portal";
    /**
     * Intent extra key used in two places: startWithModel writes a model under it, and
     * onActivityResult reads the model chosen in the store screen under the same key.
     */
    public static final String EXTRA_VIRTUAL_IMAGE = "intent_virtual_image";

    private TextView nestText;
    private TextView liveRoomText;
    private TextView storeText;
    private TextView photoStudioText;
    private TextView changeMainText;
    private TextView indicatorText;

    private ImageView deleteButton;
    private ImageView addButton;
    private ImageView rightArrow;
    private ImageView leftArrow;
    private ImageView loadingView;

    private FaceModelView faceView;

    private ProgressBar progressBar;
    private ConfirmDialog deleteDialog;

    /**
     * While true, clicks on the left and right arrows are swallowed, so the presenter is not asked
     * to switch models.
     */
    private boolean busy = false;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through the protected newPresenter(), so overriding that one method changes the
        // presenter for the whole screen.
        return newPresenter();
    }

    /**
     * Opens the portal without a model extra, so handleIntent gets an intent carrying no
     * EXTRA_VIRTUAL_IMAGE.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PortalActivity.class);
        context.startActivity(intent);
    }

    /**
     * A null context is ignored silently, with no launch and no error; otherwise the model travels
     * in the intent under EXTRA_VIRTUAL_IMAGE.
     */
    public static void startWithModel(Context context, DataSingleVirtualModel model) {
        if (context != null) {
            Intent intent = new Intent(context, PortalActivity.class);
            intent.putExtra(PortalActivity.EXTRA_VIRTUAL_IMAGE, model);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_portal);
        // Views must be bound before the presenter handles the intent, because the view callbacks
        // it may trigger dereference these fields directly.
        bindViews();
        ((MakeFacePresenter2) getPresenter()).handleIntent(getIntent());
        // Creates guideHelper and downloadListener; the guide, navigation and load-failure code
        // all rely on these being non-null afterwards.
        initDownloadListener();
        // The visited flag is written on every creation, not only the first.
        SpUtils.put(this, SpKeys.MAKE_FACE_PORTAL_VISITED, true);
    }

    /**
     * The four guide icons have no click listener; they are made visible next to a guide and
     * hidden again by hideAllGuides.
     */
    private ImageView smallNestIcon;
    private ImageView faceStoreIcon;
    private ImageView takePhotoIcon;
    private ImageView liveRoomIcon;

    private void bindViews() {
        addButton = findViewById(R.id.iv_add);
        deleteButton = findViewById(R.id.iv_delete);
        rightArrow = findViewById(R.id.iv_right);
        leftArrow = findViewById(R.id.iv_left);
        loadingView = findViewById(R.id.iv_loading);
        indicatorText = findViewById(R.id.tv_indicator);
        nestText = findViewById(R.id.tv_nest);
        liveRoomText = findViewById(R.id.tv_live_room);
        storeText = findViewById(R.id.tv_store);
        photoStudioText = findViewById(R.id.tv_photo_studio);
        changeMainText = findViewById(R.id.tv_change_main_image);
        faceView = findViewById(R.id.faceView);
        smallNestIcon = findViewById(R.id.gv_small_nest);
        faceStoreIcon = findViewById(R.id.gv_face_store);
        takePhotoIcon = findViewById(R.id.gv_take_photo);
        liveRoomIcon = findViewById(R.id.gv_live_room);
        progressBar = findViewById(R.id.progress_bar);
        // A max of 100 matches setLoadingProgress, which scales a 0..1 fraction by 100.
        progressBar.setMax(100);
        findViewById(R.id.iv_back).setOnClickListener(this);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        nestText.setOnClickListener(this);
        liveRoomText.setOnClickListener(this);
        storeText.setOnClickListener(this);
        photoStudioText.setOnClickListener(this);
        changeMainText.setOnClickListener(this);

        // Below API 21 the live-room entry is removed entirely; the live-room guide has its own,
        // stricter API check in showLiveRoomGuide.
        if (Build.VERSION.SDK_INT < 21) {
            liveRoomText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches every registered click by view id; ids without a case, such as the guide
        // icons, fall through with no effect.
        switch (v.getId()) {
            case R.id.tv_nest:
                // Only the nest and store entries log an analytics click, tagged with this
                // screen's page id.
                AnalyticsUtils.onEvent(
                        "default",
                        "click_nielian_station",
                        "1",
                        null,
                        getCurrentPageId(),
                        "");
                // Page value 2 is the one navigateTo, showGuide and showGuideIfReady pair with
                // nestText.
                navigateTo(2);
                break;
            case R.id.tv_store:
                AnalyticsUtils.onEvent(
                        "default",
                        "click_nielian_coatroom",
                        "1",
                        null,
                        getCurrentPageId(),
                        "");
                navigateTo(3);
                break;
            case R.id.tv_live_room:
                navigateTo(6);
                break;
            case R.id.tv_photo_studio:
                navigateTo(5);
                break;
            case R.id.iv_left:
                if (!busy) {
                    ((MakeFacePresenter2) getPresenter()).showPreviousModel();
                }
                break;
            case R.id.iv_right:
                if (!busy) {
                    ((MakeFacePresenter2) getPresenter()).showNextModel();
                }
                break;
            case R.id.iv_add:
                onAddClicked();
                break;
            case R.id.iv_delete:
                // The dialog is built on the first delete click and reused afterwards; only
                // confirm does anything, by asking the presenter to delete the current model.
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog(this);
                    deleteDialog
                            .prepare()
                            .setTitle(R.string.delete_virtual_image)
                            .setCancelText(R.string.cancel)
                            .setConfirmText(R.string.confirm)
                            .setConfirmListener(
                                    new ConfirmDialog.ConfirmClickListener() {
                                        @Override
                                        public void onConfirmClick(View view) {
                                            ((MakeFacePresenter2) getPresenter()).deleteCurrentModel();
                                        }
                                    });
                }
                deleteDialog.show();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_change_main_image:
                // Worked cases: mainState 1 and locked does nothing; mainState 1, unlocked and no
                // current model shows guide 7 on this button; any mainState other than 1 calls
                // selectMyModel, even when locked; mainState 1, unlocked with a current model
                // calls setAsMainModel.
                if (((MakeFacePresenter2) getPresenter()).getMainState() == 1
                        && ((MakeFacePresenter2) getPresenter()).isMainLocked()) {
                    break;
                } else if (!((MakeFacePresenter2) getPresenter()).hasCurrentModel()
                        && ((MakeFacePresenter2) getPresenter()).getMainState() == 1
                        && !((MakeFacePresenter2) getPresenter()).isMainLocked()) {
                    showGuide(7);
                    break;
                } else {
                    // Reaching the setAsMainModel call requires mainState 1, not locked and a
                    // current model present, because the earlier branches caught every other case
                    // with mainState 1.
                    if(((MakeFacePresenter2) getPresenter()).getMainState() != 1) {
                        ((MakeFacePresenter2) getPresenter()).selectMyModel();
                        break;
                    }
                    ((MakeFacePresenter2) getPresenter()).setAsMainModel();
                    break;
                }
        }
    }

    /**
     * Override point for the presenter; the result must be a MakeFacePresenter2 because of the
     * casts throughout this class.
     */
    protected MakeFacePresenter2 newPresenter() {
        return new MakeFacePresenter2();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * The model argument is not used; loadVirtualImage reads face type, pendant id and protocol
     * back from the presenter.
     */
    @Override
    public void onVirtualModelChanged(DataSingleVirtualModel model) {
        loadVirtualImage();
    }

    @Override
    public void onPageChanged(int index, int size) {
        indicatorText.setText(index + 1 + "/" + size);
        if (size == 1) {
            setArrowVisibility(false, false);
        } else {
            if (index == 0) {
                setArrowVisibility(false, true);
            } else if (index == size - 1) {
                setArrowVisibility(true, false);
            } else {
                setArrowVisibility(true, true);
            }
        }
    }

    @Override
    public void setArrowVisibility(boolean left, boolean right) {
        // GONE rather than INVISIBLE, so a hidden arrow frees its layout space.
        leftArrow.setVisibility(left ? View.VISIBLE : View.GONE);
        rightArrow.setVisibility(right ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateMainButton(boolean mainModel, boolean enable) {
        if (mainModel) {
            changeMainText.setText(getString(R.string.my_character));
        } else {
            changeMainText.setText(getString(R.string.set_character));
        }
        changeMainText.setBackgroundResource(
                enable
                        ? R.drawable.icon_protal_big_btn_background
                        : R.drawable.icon_protal_big_btn_background_gray);

        if (((MakeFacePresenter2) getPresenter()).getMainState() == 0) {
            ((MakeFacePresenter2) getPresenter()).saveAsMain();
        }
    }

    @Override
    public void onMainButtonState(int mainState) {
        changeMainText.setBackgroundResource(R.drawable.icon_protal_big_btn_background);
        switch (mainState) {
            case -1:
                changeMainText.setText(R.string.update_image);
                break;
            case -2:
                changeMainText.setText(R.string.download_image);
                break;
            case 1:
                ((MakeFacePresenter2) getPresenter()).refreshCurrentModel();
                break;
        }
    }

    @Override
    public void setDeleteVisible(boolean visible) {
        // INVISIBLE keeps the delete button's layout slot, unlike the add button, which uses GONE.
        deleteButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setAddVisible(boolean visible) {
        addButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // faceView is only toggled once it holds a model, so an empty scene is never made visible
        // by hiding the loader.
        if (faceView.hasModel()) {
            faceView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void setLoadingProgress(float progress) {
        // Expects a fraction, or a negative value as a hide signal. Example: 0.5 shows the bar at
        // 50; exactly 1 hides the bar but still sets 100; -1 hides it and leaves the last progress
        // untouched.
        if (progress == 1 || progress < 0) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (!(progress < 0)) {
            progressBar.setProgress((int) (100 * progress));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The make-face result reloads models, preferring the id returned by the finished screen;
        // -1 is passed on when no id came back.
        if (requestCode == MakeFaceActivity.REQUEST_CODE_MAKE_FACE && resultCode == RESULT_OK) {
            long defaultId = -1;
            if (data != null) {
                defaultId = data.getLongExtra("intent_make_face_id", -1);
            }
            AppLogger.debug(MAKE_FACE_TAG, "defaultId = " + defaultId);
            ((MakeFacePresenter2) getPresenter()).loadModel(MakeFacePresenter2.LIST_TYPE_ALL, false, defaultId);
        } else if (requestCode == MakeFaceStoreActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            // The store result carries the chosen model under EXTRA_VIRTUAL_IMAGE; it becomes the
            // presenter's current model and is then saved as main, in that order.
            Serializable serializable = data.getSerializableExtra(EXTRA_VIRTUAL_IMAGE);
            if (serializable instanceof DataSingleVirtualModel) {
                DataSingleVirtualModel selectedModel = (DataSingleVirtualModel) serializable;
                ((MakeFacePresenter2) getPresenter()).setVirtualModel(selectedModel);
                ((MakeFacePresenter2) getPresenter()).saveAsMain();
            }
        }
    }

    /**
     * Created lazily in initDownloadListener during onCreateExecute and released in onDestroy;
     * every guide method dereferences it without a null check.
     */
    private GuideHelper guideHelper;
    /**
     * Shared listener handed to checkEnergy(true, ...) when the user dismisses an energy or
     * download guide. It drives the loading overlay and reloads the model once the resources are
     * unzipped.
     */
    private SimpleDownLoadListener downloadListener;

    private void initDownloadListener() {
        if (guideHelper == null) {
            guideHelper = new GuideHelper(this);
        }
        if (downloadListener == null) {
            // Built only once; repeated calls to initDownloadListener keep the first instance.
            downloadListener =
                    new SimpleDownLoadListener() {
                        /**
                         * 是否需要下载
                         *
                         * @param need true:需要下载 false:不需要
                         */
                        @Override
                        public void needDownload(boolean need, boolean isNest) {
                            // No download needed means the resources are already local, so the
                            // model is rendered immediately and the loader hidden; otherwise the
                            // loader stays up until the unzip result arrives.
                            if (!need) {
                                loadVirtualImage();
                                setLoadingVisible(false);
                            } else {
                                setLoadingVisible(true);
                            }
                        }

                        /** 下载进度 */
                        @Override
                        public void onTotalTaskProgressChanged(long progress, long total) {
                            // Byte progress is forwarded to the guide's progress display, not to
                            // progressBar.
                            guideHelper.updateProgress(progress, total);
                        }

                        /** 下载出错 */
                        @Override
                        public void onError(Throwable e) {
                            guideHelper.showError();
                        }

                        /**
                         * 解压出错
                         *
                         * @param task 解压失败的任务
                         */
                        @Override
                        public void onSingleTaskUnzipFail(
                                SingleFaceResDownloadTask task, String msg) {
                            guideHelper.showError();
                        }

                        /**
                         * @param successTasks 下载成功的任务列表
                         * @param failTasks 下载失败的任务列表
                         */
                        @Override
                        public void onTotalTaskDownloadComplete(
                                ArrayList<SingleDownloadTask> successTasks,
                                ArrayList<SingleDownloadTask> failTasks) {
                            // An error is shown only for a non-empty failure list; success here
                            // does not hide the loader, because that waits for
                            // onTotalTaskUnzipResult.
                            if (failTasks != null && failTasks.size() > 0) {
                                guideHelper.showError();
                            }
                        }

                        /** 下载失败回调 */
                        @Override
                        public void onSingleTaskDownloadFail(SingleDownloadTask task, String msg) {
                            guideHelper.showError();
                        }

                        /**
                         * 解压完成
                         *
                         * @param unzipSuccessTasks 解压成功的任务列表
                         * @param unzipFailTasks 解压失败的任务列表
                         */
                        @Override
                        public void onTotalTaskUnzipResult(
                                ArrayList<SingleFaceResDownloadTask> unzipSuccessTasks,
                                ArrayList<SingleFaceResDownloadTask> unzipFailTasks) {
                            AppLogger.debug(
                                    MAKE_FACE_TAG, "onTotalTaskUnzipResult: " + unzipSuccessTasks.toString());
                            AppLogger.debug(
                                    MAKE_FACE_TAG, "unzipFailTasks: " + unzipSuccessTasks.toString());
                            // A null or empty unzip failure list counts as success: the loader and
                            // guide progress are hidden before the model is rendered from the new
                            // resources.
                            if (unzipFailTasks == null || unzipFailTasks.size() == 0) {
                                setLoadingVisible(false);
                                guideHelper.hideProgress();
                                loadVirtualImage();
                            } else {
                                guideHelper.showError();
                            }
                        }
                    };
        }
    }

    /**
     * Renders the presenter's current model. faceType 1 builds from the model name FaceResUtil
     * maps from the pendant id; faceType 2 builds from the protocol string. In both cases an
     * existing scene is recreated rather than a new model created; for any other faceType no model
     * call is made, but the camera and idle settings below still run.
     */
    private void loadVirtualImage() {
        AppLogger.debug(
                MAKE_FACE_TAG,
                String.format(
                        "loadVirtualImage, faceType = %d, protocol = %s, pendantId = %d",
                        ((MakeFacePresenter2) getPresenter()).getFaceType(),
                        ((MakeFacePresenter2) getPresenter()).getProtocol(),
                        ((MakeFacePresenter2) getPresenter()).getPendantId()));
        if (((MakeFacePresenter2) getPresenter()).getFaceType() == 1) {
            if (faceView.hasModel()) {
                faceView.recreateScene(
                        FaceResUtil.getInstance()
                                .getModelName(((MakeFacePresenter2) getPresenter()).getPendantId()),
                        false,
                        3);
            } else {
                faceView.createModel(
                        FaceResUtil.getInstance()
                                .getModelName(((MakeFacePresenter2) getPresenter()).getPendantId()),
                        3);
            }
        } else if (((MakeFacePresenter2) getPresenter()).getFaceType() == 2) {
            if (faceView.hasModel()) {
                faceView.recreateScene(((MakeFacePresenter2) getPresenter()).getProtocol(), 3);
            } else {
                faceView.createModel(((MakeFacePresenter2) getPresenter()).getProtocol(), true, 3);
            }
        }

        // Applied after either branch, so the camera and idle animation are reset on every load.
        faceView.setCameraPosition(10);
        faceView.setIdleAnimation(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guides are checked 1000 ms after each resume, posted on nestText; the destroyed check at
        // the start of checkGuides covers the screen finishing during that delay.
        nestText.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkGuides();
            }
        }, 1000);
    }

    // region 引导
    private void checkGuides() {
        // Shows only the first guide whose flag is unset, in the order nest, store, photo studio,
        // live room; the later ones are chained from each guide's confirm callback.
        if (isActivityDestoryed()) {
            return;
        }
        hideAllGuides();
        boolean hasShownSmallNestGuide = (boolean) SpUtils.get(this, SpKeys.SMALL_NEST_GUIDE_SHOWN, false);
        boolean hasShownFaceStoreGuide = (boolean) SpUtils.get(this, SpKeys.FACE_STORE_GUIDE_SHOWN, false);
        boolean hasShownTakePhotoGuide = (boolean) SpUtils.get(this, SpKeys.TAKE_PHOTO_GUIDE_SHOWN, false);
        boolean hasShownLiveRoomGuide = (boolean) SpUtils.get(this, SpKeys.VIRTUAL_LIVE_GUIDE_SHOWN, false);
        if (!hasShownSmallNestGuide) {
            showSmallNestGuide();
            return;
        }
        if (!hasShownFaceStoreGuide) {
            showFaceStoreGuide();
            return;
        }
        if (!hasShownTakePhotoGuide) {
            showTakePhotoGuide();
            return;
        }
        if (!hasShownLiveRoomGuide) {
            showLiveRoomGuide();
        }
    }

    private void showSmallNestGuide() {
        // Flags are captured when the guide is shown (final, for the anonymous callback), so
        // onConfirm acts on these values even if the stored flags change while the guide is open.
        final boolean hasShownFaceStoreGuide = (boolean) SpUtils.get(this, SpKeys.FACE_STORE_GUIDE_SHOWN, false);
        final boolean hasShownTakePhotoGuide = (boolean) SpUtils.get(this, SpKeys.TAKE_PHOTO_GUIDE_SHOWN, false);
        final boolean hasShownLiveRoomGuide = (boolean) SpUtils.get(this, SpKeys.VIRTUAL_LIVE_GUIDE_SHOWN, false);
        GuideHelper.GuideCallback callback = new GuideHelper.GuideCallback() {
            @Override
            public void onConfirm() {
                // Confirming skips guides that are already marked shown and opens the next unshown
                // one; onDismiss does nothing, so dismissing ends the chain.
                hideAllGuides();
                if (!hasShownFaceStoreGuide) {
                    showFaceStoreGuide();
                    return;
                }
                if (!hasShownTakePhotoGuide) {
                    showTakePhotoGuide();
                    return;
                }
                if (!hasShownLiveRoomGuide) {
                    showLiveRoomGuide();
                }
            }

            @Override
            public void onDismiss() {

            }
        };
        // Anchored at the nest entry with the same placement arguments as the page-2 download
        // guide, and its icon is shown next to it.
        guideHelper.showGuideWithText(nestText, 0, 2,
                getString(R.string.small_nest_guide), "", callback,
                103, DensityUtils.dp2px(this, 10), 0);
        smallNestIcon.setVisibility(View.VISIBLE);
    }

    private void showFaceStoreGuide() {
        final boolean hasShownTakePhotoGuide = (boolean) SpUtils.get(this, SpKeys.TAKE_PHOTO_GUIDE_SHOWN, false);
        final boolean hasShownLiveRoomGuide = (boolean) SpUtils.get(this, SpKeys.VIRTUAL_LIVE_GUIDE_SHOWN, false);
        GuideHelper.GuideCallback callback = new GuideHelper.GuideCallback() {
            @Override
            public void onConfirm() {
                hideAllGuides();
                if (!hasShownTakePhotoGuide) {
                    showTakePhotoGuide();
                    return;
                }
                if (!hasShownLiveRoomGuide) {
                    showLiveRoomGuide();
                }
            }

            @Override
            public void onDismiss() {

            }
        };
        guideHelper.showGuideWithText(storeText, 0, 2,
                getString(R.string.face_store_guide), "", callback,
                103, DensityUtils.dp2px(this, 10), 0);
        faceStoreIcon.setVisibility(View.VISIBLE);
    }

    private void showTakePhotoGuide() {
        final boolean hasShownLiveRoomGuide = (boolean) SpUtils.get(this, SpKeys.VIRTUAL_LIVE_GUIDE_SHOWN, false);
        GuideHelper.GuideCallback callback = new GuideHelper.GuideCallback() {
            @Override
            public void onConfirm() {
                hideAllGuides();
                if (!hasShownLiveRoomGuide) {
                    showLiveRoomGuide();
                }
            }

            @Override
            public void onDismiss() {

            }
        };
        // The photo studio and live room guides share one set of placement arguments, which differ
        // from those of the nest and store guides.
        guideHelper.showGuideWithText(photoStudioText, 0, 1,
                getString(R.string.take_photo_guide), "", callback,
                102, DensityUtils.dp2px(this, -10), 0);
        takePhotoIcon.setVisibility(View.VISIBLE);
    }

    private void showLiveRoomGuide() {
        // The live-room guide appears only on API 23 and up; on API 21–22 the entry is visible but
        // its guide and icon are never shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            GuideHelper.GuideCallback callback = new GuideHelper.GuideCallback() {
                @Override
                public void onConfirm() {
                    hideAllGuides();
                }

                @Override
                public void onDismiss() {

                }
            };
            guideHelper.showGuideWithText(liveRoomText, 0, 1,
                    getString(R.string.virtual_live_guide), "", callback,
                    102, DensityUtils.dp2px(this, -10), 0);
            liveRoomIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes an entry click. For pages other than 6: faceType 1 goes straight to showGuideIfReady;
     * otherwise a current model with curr 1 or marked default, ready face resources, or ready part
     * resources each run checkEnergy(false, listener); anything else shows the plain guide. Page 6
     * uses the same conditions but applies the main model instead of checking energy.
     */
    private void navigateTo(final int page) {
        hideAllGuides();
        final SimpleDownLoadListener listener = new SimpleDownLoadListener() {
            @Override
            public void needDownload(boolean needDownload, boolean needUpdate) {
                showDownloadGuide(needDownload, page);
            }

            @Override
            public void onError(Throwable e) {
                // An energy check error is treated like needing a download, so the user still gets
                // the download guide.
                showDownloadGuide(true, page);
            }
        };
        // page 6 is the live room, which is opened without the download check
        if (page != 6) {
            if (((MakeFacePresenter2) getPresenter()).getFaceType() == 1) {
                showGuideIfReady(page);
            } else if (((MakeFacePresenter2) getPresenter()).getCurrentModel() != null
                    && (((MakeFacePresenter2) getPresenter()).getCurrentModel().getCurr() == 1 || ((MakeFacePresenter2) getPresenter()).getCurrentModel().isDefault())) {
                ((MakeFacePresenter2) getPresenter()).checkEnergy(false, listener);
            } else if (((MakeFacePresenter2) getPresenter()).isFaceResReady()) {
                ((MakeFacePresenter2) getPresenter()).checkEnergy(false, listener);
            } else if (((MakeFacePresenter2) getPresenter()).isPartResReady()) {
                ((MakeFacePresenter2) getPresenter()).checkEnergy(false, listener);
            } else {
                showGuide(page);
            }
        } else {
            if (((MakeFacePresenter2) getPresenter()).getFaceType() == 1) {
                ((MakeFacePresenter2) getPresenter()).applyMainModel();
            } else if (((MakeFacePresenter2) getPresenter()).getCurrentModel() != null
                    && (((MakeFacePresenter2) getPresenter()).getCurrentModel().getCurr() == 1 || ((MakeFacePresenter2) getPresenter()).getCurrentModel().isDefault())) {
                ((MakeFacePresenter2) getPresenter()).applyMainModel();
            } else if (((MakeFacePresenter2) getPresenter()).isFaceResReady()) {
                ((MakeFacePresenter2) getPresenter()).applyMainModel();
            } else if (((MakeFacePresenter2) getPresenter()).isPartResReady()) {
                ((MakeFacePresenter2) getPresenter()).applyMainModel();
            } else {
                showGuide(page);
            }
        }
    }

    private void showDownloadGuide(final boolean needDownload, final int page) {
        // Runs from asynchronous check callbacks, so it stops if the activity is already
        // destroyed.
        if (isActivityDestoryed()) {
            return;
        }
        // onConfirm is empty, so dismissing the guide is the only path that starts the real check
        // with the shared downloadListener.
        GuideHelper.GuideCallback downloadCallback =
                new GuideHelper.GuideCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onDismiss() {
                        ((MakeFacePresenter2) getPresenter()).checkEnergy(true, downloadListener);
                    }
                };
        // needDownload true shows a download guide with an energy button on the matching entry;
        // false hands off to the presenter's handler for that page; page 6 and any other value do
        // nothing.
        switch (page) {
            case 2:
                if (needDownload) {
                    guideHelper.showGuideWithText(nestText, 0, 2,
                            getString(R.string.small_nest_download_guide),
                            getString(R.string.injection_energy), downloadCallback,
                            103, DensityUtils.dp2px(this, 10), 0);
                } else {
                    ((MakeFacePresenter2) getPresenter()).onNestNeedEnergy();
                }
                break;
            case 3:
                if (needDownload) {
                    guideHelper.showGuideWithText(storeText, 0, 2,
                            getString(R.string.face_store_download_guide),
                            getString(R.string.injection_energy), downloadCallback,
                            103, DensityUtils.dp2px(this, 10), 0);
                } else {
                    ((MakeFacePresenter2) getPresenter()).onFaceStoreNeedEnergy();
                }
                break;
            case 5:
                if (needDownload) {
                    guideHelper.showGuideWithText(photoStudioText, 0, 1,
                            getString(R.string.take_photo_download_guide),
                            getString(R.string.injection_energy), downloadCallback,
                            102, DensityUtils.dp2px(this, -10), 0);
                } else {
                    ((MakeFacePresenter2) getPresenter()).onTakePhotoNeedEnergy();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same anchors and placement as showGuide, but calls GuideHelper's showGuideIfReady variant;
     * navigateTo uses it when faceType is 1.
     */
    private void showGuideIfReady(int type) {
        hideAllGuides();
        switch (type) {
            case 2:
                guideHelper.showGuideIfReady(nestText, 0, 2, 103);
                break;
            case 3:
                guideHelper.showGuideIfReady(storeText, 0, 2, 103);
                break;
            case 5:
                guideHelper.showGuideIfReady(photoStudioText, 0, 1, 102);
                break;
            case 6:
                guideHelper.showGuideIfReady(liveRoomText, 0, 1, 102);
                break;
        }
    }

    /**
     * Value 7 anchors on the change-main button and is used from onClick; the other values match
     * the entry pages.
     */
    private void showGuide(int type) {
        hideAllGuides();
        switch (type) {
            case 7:
                guideHelper.showGuide(changeMainText, 1, 0, 100);
                break;
            case 2:
                guideHelper.showGuide(nestText, 0, 2, 103);
                break;
            case 3:
                guideHelper.showGuide(storeText, 0, 2, 103);
                break;
            case 5:
                guideHelper.showGuide(photoStudioText, 0, 1, 102);
                break;
            case 6:
                guideHelper.showGuide(liveRoomText, 0, 1, 102);
                break;
        }
    }

    /**
     * Example: with 10 or more models, a limit prompt without a callback appears; with 9 it goes
     * on. If face resources are not ready, a plain guide is shown; otherwise checkEnergy(false,
     * ...) either adds the model or shows the energy guide, and an error also shows the energy
     * guide.
     */
    private void onAddClicked() {
        hideAllGuides();
        if (((MakeFacePresenter2) getPresenter()).getModelCount() >= 10) {
            guideHelper.showGuideWithText(addButton, 1, 4,
                    getString(R.string.virtual_model_add_upper_limit_prompt), getString(R.string.tv_create_group_success_confirm),
                    null, 100, 0, 0);
        } else if (!((MakeFacePresenter2) getPresenter()).isFaceResReady()) {
            guideHelper.showGuide(addButton, 1, 4, 100);
        } else {
            ((MakeFacePresenter2) getPresenter()).checkEnergy(false, new SimpleDownLoadListener() {
                @Override
                public void needDownload(boolean needDownload, boolean needUpdate) {
                    // The check answers asynchronously, so a destroyed activity must not show a
                    // guide or add a model.
                    if (isActivityDestoryed()) {
                        return;
                    }
                    if (needDownload) {
                        showAddEnergyGuide();
                    } else {
                        ((MakeFacePresenter2) getPresenter()).addModel();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    showAddEnergyGuide();
                }
            });
        }
    }

    private void showAddEnergyGuide() {
        if (isActivityDestoryed()) {
            return;
        }
        // Same pattern as the download guide: confirm does nothing and dismissing starts
        // checkEnergy(true, downloadListener), whose callbacks then manage loading and reloading.
        GuideHelper.GuideCallback energyCallback = new GuideHelper.GuideCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onDismiss() {
                ((MakeFacePresenter2) getPresenter()).checkEnergy(true, downloadListener);
            }
        };
        guideHelper.showGuideWithText(addButton, 1, 4,
                "添加形象，需注入30M能量", getString(R.string.injection_energy), energyCallback,
                100, 0, 0);
    }

    /**
     * Hides only the four guide icons; the GuideHelper popups are not touched here. Each
     * visibility is checked first, so views that are already GONE are left alone.
     */
    public void hideAllGuides() {
        if (smallNestIcon.getVisibility() != View.GONE) {
            smallNestIcon.setVisibility(View.GONE);
        }
        if (faceStoreIcon.getVisibility() != View.GONE) {
            faceStoreIcon.setVisibility(View.GONE);
        }
        if (takePhotoIcon.getVisibility() != View.GONE) {
            takePhotoIcon.setVisibility(View.GONE);
        }
        if (liveRoomIcon.getVisibility() != View.GONE) {
            liveRoomIcon.setVisibility(View.GONE);
        }
    }
    // endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because guideHelper exists only once initDownloadListener has run.
        if (guideHelper != null) {
            guideHelper.release();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Turns on event-bus registration, which is what delivers MakeFaceRefreshEvent to
        // onEventMainThread.
        return true;
    }

    /**
     * On a refresh event the presenter reloads the current model and the main button gets its
     * enabled background back.
     */
    public void onEventMainThread(MakeFaceRefreshEvent event) {
        ((MakeFacePresenter2) getPresenter()).refreshCurrentModel();
        changeMainText.setBackgroundResource(R.drawable.icon_protal_big_btn_background);
    }

    @Override
    public void onLoadFailed() {
        if (isActivityDestoryed()) {
            return;
        }
        hideAllGuides();
        guideHelper.showGuideWithText(changeMainText, 1,
                0, "哼哧，哼哧，好玩又好吃的虚拟形象加载失败...",
                null, null, 100, 0, 0);
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "warp_gate_page";
    }
}
