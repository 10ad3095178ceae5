/*
 * Runs a face-editing screen where a presenter loads data and this activity, as its view, draws
 * the results onto a 3D model view, two horizontal tab lists, a paged goods grid and a colour
 * panel. onCreateExecute finds the views, builds the adapters with the presenter as their
 * listener, wires the clicks and then posts the panel sizing and animator setup to the decor view,
 * so both animators stay null until those posted runnables have run. Slide state is kept in view
 * tags: the tab and style delegates' tags record whether their animator last played forward, and
 * the see-whole button's tag records its toggle. Leaving goes through confirmExit, and saving goes
 * to the presenter with an action code. When the screen was started for a result, finishWithModel
 * and onActivityResult return the saved model id under EXTRA_MAKE_FACE_ID.
 */
package com.solrino.kilanovel.tabme.makeface;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solrino.analytics.EventReporter;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.facedata.PartStyleData;
import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.base.constant.PrefKeys;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.makeface.adapter.MakeFaceColorAdapter;
import com.solrino.kilanovel.tabme.makeface.adapter.MakeFaceGoodsAdapter;
import com.solrino.kilanovel.tabme.makeface.adapter.MakeFaceTabAdapter;
import com.solrino.kilanovel.tabme.makeface.listener.ColorSelectListener;
import com.solrino.kilanovel.tabme.makeface.manager.PartStyleManager;
import com.solrino.kilanovel.tabme.makeface.view.ColorSlideView;
import com.solrino.kilanovel.tabme.makeface.view.FaceModelView;
import com.solrino.kilanovel.tabme.makeface.view.FaceStyleContainerView;
import com.solrino.kilanovel.tabme.makeface.view.ViewDelegate;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.virtualimage.engine.AdapterEngineActionCallback;
import com.solrino.virtualimage.engine.CameraLocation;

import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * {捏脸入口页面}
 */
public class MakeFaceActivity extends BaseMVPActivity
        implements View.OnClickListener, MakeFaceView {
    /**
     * Tag used for the debug log of raw model data in showModel.
     */
    private static final String TAG = "MakeFaceActivity";

    public static String TAG_NAME = "MakeFaceActivity";
    /**
     * Extra that carries the virtual model passed to start or startWithResultOption.
     */
    public static final String EXTRA_MAKE_FACE_HOME = "intent_make_face_home";
    /**
     * Written as true only when a result was asked for and the launching context is an Activity;
     * onCreateExecute copies it into needResult.
     */
    public static final String EXTRA_NEED_RESULT = "intent_need_result";
    /**
     * Result extra holding the saved model's id, set by finishWithModel and onActivityResult when
     * needResult is true.
     */
    public static final String EXTRA_MAKE_FACE_ID = "intent_make_face_id";
    /**
     * Request code passed to startActivityForResult, so callers can match this screen's result in
     * their own onActivityResult.
     */
    public static final int REQUEST_CODE_MAKE_FACE = 1;
    /**
     * The guide image is hidden this many milliseconds after showGuide runs.
     */
    private final int guideDelayMillis = 5000;
    /**
     * Preference flag read with a default of true, so the guide shows until the delayed hide has
     * stored false.
     */
    private final String guidePrefKey = "show_make_face_guide";
    /**
     * Duration shared by both slide animators.
     */
    private final int animDurationMillis = 300;

    private RecyclerView tabRecycler;
    private RecyclerView dressRecycler;
    private XRecyclerView categoryRecycler;
    private RecyclerView colorRecycler;
    private MakeFaceTabAdapter makeFaceAdapter;
    private MakeFaceTabAdapter dressAdapter;
    private MakeFaceGoodsAdapter goodsAdapter;
    private MakeFaceColorAdapter colorAdapter;
    private FaceModelView modelView;

    private ProgressBar progressBar;
    private ImageView saveButton;
    private ImageView backButton;
    private ImageView guideImage;
    private ImageView seeWholeButton;
    private View storeContainer;
    private View panelContainer;
    private View editContainer;
    /**
     * Animates tabDelegate's left margin from 0 to minus its width. It is only created by the
     * posted runnable in setupPanelAnimators.
     */
    private ObjectAnimator panelSlideAnimator;
    /**
     * Animates styleDelegate's top margin from 0 to minus its height, moving the style container
     * up out of view.
     */
    private ObjectAnimator seeWholeAnimator;
    private View backToSceneView;
    private FaceStyleContainerView styleContainer;
    /**
     * Its tag says whether panelSlideAnimator last played forward; toggleAnimator reads and flips
     * it.
     */
    private ViewDelegate tabDelegate;
    private ViewDelegate styleDelegate;
    private ConfirmDialog exitDialog;
    private ImageView prevButton;
    private ImageView nextButton;
    private GridLayoutManager gridLayoutManager;
    private View emptyView;
    /**
     * True only when EXTRA_NEED_RESULT was in the launch data; it decides whether setResult is
     * called before finishing.
     */
    private boolean needResult = false;

    // 处于切换装饰的背景，占满
    private final int panelStateHidden = 0;
    // 拾色器弹窗bg，不占满
    private final int panelStateColor = 1;
    // 拾色器弹窗bg，占满
    private final int panelStateSlider = 2;
    // 滑动
    private final int panelStateColorSlider = 3;
    /**
     * showPartOption changes its top margin to make room for the colour row.
     */
    private View innerPanel;
    private View colorPanel;
    private ColorSlideView colorSlider;
    /**
     * Its measured width sizes the panels inside the posted runnable.
     */
    private View decorView;
    private View tabPanel;
    private View dressPanel;

    /**
     * Uses newPresenter, so a subclass that overrides newPresenter changes the presenter. The many
     * MakeFacePresenter casts in this class would throw ClassCastException if it returned another
     * type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Launches without asking for a result, so needResult stays false in the new screen.
     */
    public static void start(Context context, DataSingleVirtualModel virtualModel) {
        startWithResultOption(context, virtualModel, false);
    }

    /**
     * A null context does nothing. A context that is not an Activity cannot receive a result, so
     * it falls back to a plain start without EXTRA_NEED_RESULT even when needResult is true.
     */
    public static void startWithResultOption(Context context, DataSingleVirtualModel virtualModel,
            boolean needResult) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MakeFaceActivity.class);
        intent.putExtra(EXTRA_MAKE_FACE_HOME, virtualModel);

        if (!needResult || !(context instanceof Activity)) {
            context.startActivity(intent);
            return;
        }

        intent.putExtra(EXTRA_NEED_RESULT, true);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_MAKE_FACE);
    }

    /**
     * The order matters: initViews assigns the fields that bindAdapters and setupPanelAnimators
     * use. If getData returns null, the presenter is never given data and needResult stays false.
     * The visited preference is written in every case.
     */
    @Override
    protected void onCreateExecute(Bundle bundle) {
        setContentView(R.layout.activity_make_face);
        initViews();
        bindAdapters();
        setupPanelAnimators();

        showGuide();

        if (getData() != null) {
            ((MakeFacePresenter) getPresenter()).initData(getData());
            needResult = getData().getBoolean(EXTRA_NEED_RESULT, false);
        }
        SpUtils.put(this, PrefKeys.MAKE_FACE_VISITED, true);
    }

    /**
     * The presenter is cast to ColorSelectListener and to XRecyclerView.LoadingListener, so it
     * must implement both.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        saveButton = (ImageView) findViewById(R.id.iv_save);
        guideImage = (ImageView) findViewById(R.id.iv_guide);
        storeContainer = findViewById(R.id.container_store);
        editContainer = findViewById(R.id.container_edit);
        panelContainer = findViewById(R.id.container_panel);
        innerPanel = findViewById(R.id.container_panel_inner);
        styleContainer = (FaceStyleContainerView) findViewById(R.id.container_style);
        prevButton = (ImageView) findViewById(R.id.iv_prev);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        emptyView = findViewById(R.id.container_empty_view);

        backToSceneView = findViewById(R.id.iv_back_to_scene);
        seeWholeButton = (ImageView) findViewById(R.id.iv_see_whole);

        modelView = (FaceModelView) findViewById(R.id.faceView);
        tabRecycler = (RecyclerView) findViewById(R.id.rv_tab_make_face);
        dressRecycler = (RecyclerView) findViewById(R.id.rv_tab_dress);
        categoryRecycler = (XRecyclerView) findViewById(R.id.rv_category);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        colorRecycler = (RecyclerView) findViewById(R.id.rv_color);

        tabRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dressRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Four columns by default; showGoods switches between 2 and 4 depending on the category.
        gridLayoutManager = new GridLayoutManager(this, 4);
        categoryRecycler.setLayoutManager(gridLayoutManager);
        // Pull-to-refresh is off and load-more is on, so paging is only driven by the presenter's
        // loading listener.
        categoryRecycler.setPullRefreshEnabled(false);
        categoryRecycler.setLoadingMoreEnabled(true);
        categoryRecycler.setLoadingListener((XRecyclerView.LoadingListener) getPresenter());
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        tabPanel = findViewById(R.id.container_tab);
        dressPanel = findViewById(R.id.fl_container_dress);

        // Both tab adapters and the goods and colour adapters report choices to the same
        // presenter.
        makeFaceAdapter = new MakeFaceTabAdapter(this, (ColorSelectListener) getPresenter());
        dressAdapter = new MakeFaceTabAdapter(this, (ColorSelectListener) getPresenter());
        goodsAdapter = new MakeFaceGoodsAdapter(this, (ColorSelectListener) getPresenter());
        colorAdapter = new MakeFaceColorAdapter(this, (ColorSelectListener) getPresenter());

        colorPanel = findViewById(R.id.ll_color_control);
        colorSlider = (ColorSlideView) findViewById(R.id.color_slider);
        // Slider drags go straight to the presenter as colour changes.
        colorSlider.setColorChangeListener((ColorSelectListener) getPresenter());

        decorView = getWindow().getDecorView();
    }

    /**
     * Every clickable view shares the single onClick dispatcher, which branches on view id.
     */
    private void bindAdapters() {
        tabRecycler.setAdapter(makeFaceAdapter);
        dressRecycler.setAdapter(dressAdapter);
        categoryRecycler.setAdapter(goodsAdapter);
        colorRecycler.setAdapter(colorAdapter);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        storeContainer.setOnClickListener(this);
        seeWholeButton.setOnClickListener(this);
        backToSceneView.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        // Any touch dispatched through the style container hides the colour slider.
        // panelStateColorSlider only acts when the colour panel is visible.
        styleContainer.setDispatchEventListener(new FaceStyleContainerView.DispatchEventListener() {
            @Override
            public void onDispatchTouch(MotionEvent motionEvent) {
                setPanelState(panelStateColorSlider);
            }
        });
    }

    /**
     * Both runnables are posted to the same view's queue and run in post order. The delegates
     * therefore exist before the animator runnable reads tabDelegate's width and styleDelegate's
     * height.
     */
    private void setupPanelAnimators() {
        // post so the decor view is measured before sizing panels and creating animators
        Runnable layoutRunnable = new Runnable() {
            @Override
            public void run() {
                int screenWidth = decorView.getWidth();

                ViewDelegate tabPanelDelegate = new ViewDelegate(tabPanel);
                // The tab panel is made twice the screen width so both tab rows fit side by side,
                // for example 1080 wide becomes 2160.
                tabPanelDelegate.setWidth(screenWidth * 2);

                ViewDelegate dressPanelDelegate = new ViewDelegate(dressPanel);
                dressPanelDelegate.setWidth(screenWidth);

                tabDelegate = new ViewDelegate(tabRecycler);
                tabDelegate.setWidth(screenWidth);
                styleDelegate = new ViewDelegate(styleContainer);
            }
        };

        Runnable animatorRunnable = new Runnable() {
            @Override
            public void run() {
                // Sliding the tab list left by its own width moves the edit tabs out and the
                // neighbouring row in; reverse slides them back.
                panelSlideAnimator = ObjectAnimator.ofInt(tabDelegate, "leftMargin", 0, -tabDelegate.getWidth());
                seeWholeAnimator = ObjectAnimator.ofInt(styleDelegate, "topMargin", 0, -styleDelegate.getHeight());
                panelSlideAnimator.setDuration(animDurationMillis);
                seeWholeAnimator.setDuration(animDurationMillis);
            }
        };
        decorView.post(layoutRunnable);
        decorView.post(animatorRunnable);
    }

    /**
     * The hide runnable is posted whether or not the guide was shown. It stores false, so after
     * the first full delay the guide stays hidden on later visits.
     */
    private void showGuide() {
        Boolean aBoolean = (Boolean) SpUtils.get(this, guidePrefKey, true);
        if (aBoolean) {
            guideImage.setVisibility(View.VISIBLE);
        }
        guideImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                guideImage.setVisibility(View.GONE);
                SpUtils.put(MakeFaceActivity.this, guidePrefKey, false);
            }
        }, guideDelayMillis);
    }

    /**
     * hasModified is read from the presenter. With changes, a confirm dialog is built once,
     * reused, and finishes only on confirm; without changes the screen finishes at once.
     */
    private void confirmExit() {
        if (((MakeFacePresenter) getPresenter()).hasModified) {
            if (exitDialog == null) {
                exitDialog = new ConfirmDialog(this);
                exitDialog
                        .hideTitle()
                        .setContent(R.string.leave_make_face_ui_dialog)
                        .setCancelText(R.string.cancel)
                        .setConfirmText(R.string.confirm)
                        .setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
                            @Override
                            public void onConfirmClick(View view) {
                                finish();
                            }
                        });
            }
            exitDialog.show();
        } else {
            finish();
        }
    }

    protected MakeFacePresenter newPresenter() {
        return new MakeFacePresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Prev and next pass true and false to the presenter's switchOperation. Save and store both
     * send the model with action 1 or 2 after reporting a click event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_to_scene:
                switchEditMode(false);
                break;
            case R.id.iv_prev:
                ((MakeFacePresenter) getPresenter()).switchOperation(true);
                break;
            case R.id.iv_next:
                ((MakeFacePresenter) getPresenter()).switchOperation(false);
                break;
            case R.id.iv_see_whole:
                // 切换全部查看
                toggleSeeWhole();
                break;
            case R.id.iv_back:
                // 退出
                confirmExit();
                break;
            case R.id.iv_save:
                // 提交保存模型
                EventReporter.report("default",
                        "click_nielian_save",
                        "1",
                        null,
                        getCurrentPageId(),
                        "");
                submitModel(1);
                break;
            case R.id.container_store:
                // 提交试穿
                EventReporter.report("default",
                        "click_nielian_coatroom",
                        "1",
                        null,
                        getCurrentPageId(),
                        "");
                submitModel(2);
                break;
            // Tapping the empty placeholder asks the presenter to load again.
            case R.id.container_empty_view:
                ((MakeFacePresenter) getPresenter()).retryLoad();
                break;
        }
    }

    /**
     * Reads the model's current configuration string at click time and hands it to the presenter
     * with the action code.
     */
    private void submitModel(int action) {
        String modelConfigStr = modelView.getModelConfigStr();
        ((MakeFacePresenter) getPresenter()).saveModel(modelConfigStr, action);
    }

    /**
     * The delegate's tag holds the direction: null or false starts the animator and sets true,
     * true reverses and sets false. Example: first call starts and sets true, second call reverses
     * and sets false. Calls while the animator runs are ignored, which keeps the tag in step with
     * the view.
     */
    private void toggleAnimator(ObjectAnimator animator, ViewDelegate viewDelegate) {
        if (animator == null || animator.isRunning()) {
            return;
        }
        if (viewDelegate == null) {
            return;
        }
        Boolean tag = (Boolean) viewDelegate.getTag();
        if (tag != null && tag) {
            animator.reverse();
            viewDelegate.setTag(false);
        } else {
            animator.start();
            viewDelegate.setTag(true);
        }
    }

    /**
     * Only request code 4660 with RESULT_OK is handled. This screen then finishes too, first
     * returning the presenter's finish model id when needResult is true. Other codes and results
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4660:
                if (resultCode == RESULT_OK) {
                    if (needResult) {
                        Intent intent = new Intent();
                        DataSingleVirtualModel finishModel = ((MakeFacePresenter) getPresenter()).getFinishModel();
                        if (finishModel != null) {
                            intent.putExtra(EXTRA_MAKE_FACE_ID, finishModel.getId());
                        }
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Skipped once the activity is finishing or destroyed. An existing model is rebuilt and its
     * camera moved to the current class's position; the first model is created and given its idle
     * animation, and the camera is left as it is.
     */
    @Override
    public void showModel(String dataStr) {
        if (isDestoryed() || isFinishing()) {
            return;
        }
        AppLogger.debug(TAG, dataStr);
        if (modelView.hasModel()) {
            // 更换模型数据
            modelView.recreateScene(dataStr, true, 0);
            setModelPose(CameraLocation.getCameraIndexByClassId(((MakeFacePresenter) getPresenter()).getCurrentClassId()));
        } else {
            // 初始化模型数据
            modelView.createModel(dataStr, true, 0);
            modelView.setIdleAnimation(true);
        }
    }

    @Override
    public void setModelPose(int index) {
        modelView.setCameraPosition(index);
    }

    /**
     * The current class id from the presenter goes with the style so the model view can apply it
     * to that class.
     */
    @Override
    public void applyPartStyle(PartStyleData data) {
        if (isDestoryed() || isFinishing()) {
            return;
        }
        modelView.applyPartStyle(data, ((MakeFacePresenter) getPresenter()).getCurrentClassId());
    }

    @Override
    public String getModelConfig() {
        return modelView.getModelConfigStr();
    }

    /**
     * Each bone method forwards to the model view. The setters skip the call once the activity is
     * finishing or destroyed, while the reset and the getter do not.
     */
    @Override
    public void resetBoneById(long boneType) {
        modelView.resetBone(boneType);
    }

    @Override
    public float[] getPartValues(long berIds) {
        return modelView.getBoneValues(berIds);
    }

    @Override
    public void applyPartValues(float[] values, long berIds) {
        if (isDestoryed() || isFinishing()) {
            return;
        }
        modelView.setBoneValues(values, berIds);
    }

    @Override
    public void setPartValue(float value, long boneTypes) {
        if (isDestoryed() || isFinishing()) {
            return;
        }
        modelView.setBoneValue(value, boneTypes);
    }

    /**
     * Only the two tab lists are toggled; the goods and colour lists stay as they are.
     */
    @Override
    public void setAdaptersEnabled(boolean enabled) {
        makeFaceAdapter.setItemsEnabled(enabled);
        dressAdapter.setItemsEnabled(enabled);
    }

    /**
     * Colour parts get a 60 dp top margin for the colour row, with partSubId used as the selected
     * colour index. Every other part resets the margin to 0 and hides the colour panel.
     */
    @Override
    public void showPartOption(int partId, int partSubId) {
        int top = 0;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) innerPanel.getLayoutParams();
        if (PartStyleManager.COLOR_PART_IDS.contains(partId)) {
            // 捏脸的颜色控制
            colorAdapter.setPartId(partId);
            // 记录上一个设置的颜色位置
            colorAdapter.setSelectedPosition(partSubId);

            top = DensityUtils.dpToPx(this, 60.0f);
            setPanelState(panelStateColor);
        } else {
            // 装扮的风格挑选
            setPanelState(panelStateHidden);
        }
        layoutParams.topMargin = top;
        innerPanel.setLayoutParams(layoutParams);
    }

    /**
     * The hidden state removes the colour panel. The colour state shows the swatches without the
     * slider. The slider state shows both on an opaque background. The colour-slider state only
     * collapses the slider when the panel is already visible.
     */
    private void setPanelState(int state) {
        switch (state) {
            case panelStateHidden:
                colorPanel.setVisibility(View.GONE);
                styleContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_make_face_style_white_alpha));
                break;
            case panelStateColor:
                // 显示圆圈不显示滑条
                colorPanel.setVisibility(View.VISIBLE);
                colorSlider.setVisibility(View.GONE);
                colorPanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_make_face_style_white_alpha));
                styleContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_make_face_style_white_alpha_nocorner));
                break;
            case panelStateSlider:
                colorPanel.setVisibility(View.VISIBLE);
                colorSlider.setVisibility(View.VISIBLE);
                colorPanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_make_face_style_white));
                styleContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_make_face_style_white_alpha_nocorner));
                break;
            case panelStateColorSlider:
                // 颜色面板显示时，隐藏滑条
                if (colorPanel.getVisibility() == View.VISIBLE) {
                    colorSlider.setVisibility(View.GONE);
                    colorPanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_make_face_style_white_alpha));
                    styleContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_make_face_style_white_alpha_nocorner));
                }
                break;

        }
    }

    /**
     * Showing sets the slider's colour before switching to the slider state. Hiding returns to the
     * swatch-only state, which already hides the slider.
     */
    @Override
    public void setColorState(boolean isShow, int colorValue) {
        if (isShow) {
            colorSlider.setColor(colorValue);
            setPanelState(panelStateSlider);
        } else {
            setPanelState(panelStateColor);
            colorSlider.setVisibility(View.GONE);
        }
        colorSlider.invalidate();
    }

    /**
     * Acts as a toggle on the slider's visibility: a hidden slider is filled with the colour and
     * progress and shown, and a visible one is collapsed.
     */
    @Override
    public void setColorProgress(int color, float progress) {
        if (colorSlider.getVisibility() == View.GONE) {
            colorSlider.setColor(color);
            colorSlider.setProgressValue(progress);
            setPanelState(panelStateSlider);
        } else {
            setPanelState(panelStateColor);
        }
    }

    /**
     * Edit mode hides the edit container and shows the see-whole button; leaving it does the
     * reverse. Either way toggleAnimator flips the tab slide direction, and any see-whole state is
     * then reset.
     */
    @Override
    public void switchEditMode(boolean isEdit) {
        if (isEdit) {
            editContainer.setVisibility(View.GONE);
            seeWholeButton.setVisibility(View.VISIBLE);
        } else {
            editContainer.setVisibility(View.VISIBLE);
            seeWholeButton.setVisibility(View.GONE);
            // A one-shot listener scrolls the tab list once the slide ends. Example: with 10 items
            // it scrolls to position 8.
            panelSlideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    MakeFaceTabAdapter.scrollToPosition(tabRecycler, makeFaceAdapter.getItemCount() - 2);
                    // Removing itself keeps later slides from scrolling again.
                    panelSlideAnimator.removeListener(this);
                }
            });
        }
        toggleAnimator(panelSlideAnimator, tabDelegate);

        resetSeeWhole();
    }

    /**
     * A null tag counts as true. First tap: icon becomes unsee, tag becomes false, and after the
     * slide the camera goes to index 10. Second tap: tag false gives icon see, tag true, and the
     * current class's camera. The tag only ever holds true or false after this, so taps alternate.
     */
    @Override
    public void toggleSeeWhole() {
        Boolean isSee = (Boolean) seeWholeButton.getTag();
        if (isSee == null) {
            isSee = true;
        }
        seeWholeButton.setImageResource(isSee
                                        ? R.drawable.icon_make_face_unsee
                                        : R.drawable.icon_make_face_see);
        seeWholeButton.setTag(!isSee);
        final Boolean restoreClassCamera = !isSee;
        seeWholeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (restoreClassCamera) {
                    setModelPose(CameraLocation.getCameraIndexByClassId(((MakeFacePresenter) getPresenter()).getCurrentClassId()));
                } else {
                    setModelPose(10);
                }
                // The listener removes itself so each tap runs its camera change once.
                seeWholeAnimator.removeListener(this);
            }
        });
        toggleAnimator(seeWholeAnimator, styleDelegate);
    }

    /**
     * Slides the style container back only when it was left forward. Clearing the tag makes the
     * next toggleSeeWhole behave like a first tap.
     */
    @Override
    public void resetSeeWhole() {
        if (styleDelegate.getTag() != null && (Boolean) styleDelegate.getTag()) {
            toggleAnimator(seeWholeAnimator, styleDelegate);
        }
        seeWholeButton.setTag(null);
        seeWholeButton.setImageResource(R.drawable.icon_make_face_see);
    }

    @Override
    public void setCategoryNoMore(boolean noMore) {
        categoryRecycler.setNoMore(noMore);
    }

    /**
     * Tab items are disabled while the progress bar shows, so no new choice starts during a load.
     */
    @Override
    public void setLoading(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        setAdaptersEnabled(!show);
    }

    /**
     * An empty or null list only shows the placeholder and keeps the adapter's previous data. The
     * category id and the selected position are applied in both cases. Category 49 uses two
     * columns, all others use four.
     */
    @Override
    public void showGoods(long categoryId, List<DataMakeFaceGoods> list, boolean noMore, int index) {
        if (list == null || list.isEmpty()) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
            goodsAdapter.setData(list, noMore);
        }
        goodsAdapter.setCategoryId(categoryId);

        if (categoryId == 49L) {
            gridLayoutManager.setSpanCount(2);
        } else {
            gridLayoutManager.setSpanCount(4);
        }

        // 记录上一个设置的服饰位置
        goodsAdapter.setSelectedPosition(index);
    }

    /**
     * Null or empty lists are ignored. Category 46 fills the edit tabs, 48 fills the dress tabs,
     * and any other id changes nothing. The scroll to the start is posted so it runs after setData
     * has returned.
     */
    @Override
    public void showCategories(int categoryId, List<UGCClassificationResp> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        if (categoryId == 46) {
            makeFaceAdapter.setData(list);
            tabRecycler.post(new Runnable() {
                @Override
                public void run() {
                    MakeFaceTabAdapter.scrollToPosition(tabRecycler, 0);
                }
            });
        }
        if (categoryId == 48) {
            dressAdapter.setData(list);
            dressRecycler.post(new Runnable() {
                @Override
                public void run() {
                    MakeFaceTabAdapter.scrollToPosition(dressRecycler, 0);
                }
            });
        }
    }

    /**
     * Disabled means 30% opacity and no clicks; enabled restores full opacity.
     */
    @Override
    public void setSaveEnabled(boolean enabled) {
        if (enabled) {
            saveButton.setAlpha(1f);
            saveButton.setClickable(true);
        } else {
            saveButton.setAlpha(0.3f);
            saveButton.setClickable(false);
        }
    }

    /**
     * With needResult, RESULT_OK is always set, with the model id only when the model is not null;
     * without it the screen just finishes.
     */
    @Override
    public void finishWithModel(DataSingleVirtualModel model) {
        if (needResult) {
            Intent intent = new Intent();
            if (model != null) {
                intent.putExtra(EXTRA_MAKE_FACE_ID, model.getId());
            }
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Hands the model to the store screen with true as the third argument.
     */
    @Override
    public void openStore(DataSingleVirtualModel model) {
        MakeFaceStoreActivity.startForModel(this, model, true);
    }

    /**
     * Starts a snapshot on the model view and passes the callback to it.
     */
    @Override
    public void setEngineCallback(AdapterEngineActionCallback adapterEngineActionCallback) {
        modelView.snapshot(adapterEngineActionCallback);
    }

    /**
     * The system back key goes through the same unsaved-changes check as the back button.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Enable sets the light icon and makes the arrow clickable; disable sets the grey icon and
     * stops clicks.
     */
    @Override
    public void setPageArrowEnabled(boolean isLeft, boolean enable) {
        if (isLeft) {
            prevButton.setClickable(enable);
            prevButton.setBackgroundResource(enable
                                             ? R.drawable.icon_make_face_opt_prev_light
                                             : R.drawable.icon_make_face_opt_prev_gray);
        } else {
            nextButton.setClickable(enable);
            nextButton.setBackgroundResource(enable
                                             ? R.drawable.icon_make_face_opt_next_light
                                             : R.drawable.icon_make_face_opt_next_gray);
        }
    }

    @Override
    public void setGoodsPosition(int position) {
        goodsAdapter.setSelectedPosition(position);
    }

    @Override
    public void setColorPosition(int position) {
        colorAdapter.setSelectedPosition(position);
    }

    /**
     * The grid and the placeholder are always set to opposite visibility.
     */
    @Override
    public void setEmptyVisible(boolean isVisible) {
        if (isVisible) {
            categoryRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            categoryRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Page id sent with the save and store click events.
     */
    @Override
    public String getCurrentPageId() {
        return "nielian_station_page";
    }
}
