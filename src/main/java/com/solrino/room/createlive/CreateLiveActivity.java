/*
 * Sets up a live broadcast before it starts: the title, the cover, an optional price, an optional
 * scheduled time, group tags, the live mode (plain audio, mobile camera video or a virtual model),
 * and a background and effect. onCreateExecute builds the views, reads the launch bundle and
 * restores the last cover, then asks the presenter to load data and config. The presenter answers
 * through the CreateLiveView callbacks, such as showVirtualModelsArea, updateRecommandPrice and
 * showBindGroupArea. A start tap runs through two permission-gated steps, then group checks, then
 * presenter.createLive, and on success it hands off to LiveStreamingActivity. mModelList and
 * mSelectedModelIndex pick the mode. mCurrentPrice, mStampPrice and mCurrentChooseTime hold the
 * form values the presenter reads back. Each @NeedPermission method passes a join point and its
 * annotation to PermissionAspect, which decides whether the matching private Body method runs.
 */
package com.solrino.room.createlive;

import com.solrino.base.permission.PermissionAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;
import java.lang.annotation.Annotation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataChapterPriceDiscount;
import com.solrino.base.bean.data.DataCreateLiveParam;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.data.LiveRecommandPriceData;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.guide.BindGuideHelper;
import com.solrino.base.imageloader.DisplayOptions;
import com.solrino.base.image.ImageManager;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.manage.GroupJoinManager;
import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.base.media.ImageSelectorHelper;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.share.CreateLiveShareLayout;
import com.solrino.base.utils.FileProviderUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.UrlUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.config.FeatureFlags;
import com.solrino.dialog.PublishGuard;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.CenterImageSpan;
import com.solrino.library.view.wheelpicker.viewex.WheelDateEx;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.RoomFeatureFlags;
import com.solrino.room.adapter.VirtualModelAdapter;
import com.solrino.room.beauty.LiveBeautyFragment;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.capture.CaptureWidget;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.createlive.group.GroupBindView;
import com.solrino.room.createlive.group.MultiGroupPresenter;
import com.solrino.room.createlive.group.SingleGroupPresenter;
import com.solrino.room.liveeffect.LiveEffectsView;
import com.solrino.room.manager.ConfigKey;
import com.solrino.room.manager.ConfigStore;
import com.solrino.room.manager.ContentFlags;
import com.solrino.room.network.data.DataGroupBindList;
import com.solrino.room.video.ImageAndVideoFragment;
import com.solrino.room.view.GuideView;
import com.solrino.room.view.VirtualLiveView;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 创建直播
 */
public class CreateLiveActivity extends BasePhotoMVPActivity<CreateLivePresenter>
        implements View.OnClickListener, View.OnFocusChangeListener, VirtualModelAdapter.OnModelActionListener,
        CreateLiveView {
    /**
     * Static join-point and annotation pairs, one pair per permission-gated method. Each is filled
     * lazily on the first call and then reused by every instance, so the reflection lookup happens
     * once per process.
     */
    private static JoinPoint.StaticPart createPreviewAndLiveRoomJoinPoint;
    private static Annotation createPreviewAndLiveRoomAnnotation;
    private static JoinPoint.StaticPart checkRecordAndCreateJoinPoint;
    private static Annotation checkRecordAndCreateAnnotation;
    private static JoinPoint.StaticPart changeToVirtualLiveModelJoinPoint;
    private static Annotation changeToVirtualLiveModelAnnotation;
    private static JoinPoint.StaticPart changeToVideoLiveModelJoinPoint;
    private static Annotation changeToVideoLiveModelAnnotation;
    private static JoinPoint.StaticPart goCameraJoinPoint;
    private static Annotation goCameraAnnotation;

    private static final String TAG = "CreateLiveActivity";

    /**
     * Request codes that onActivityResult tells apart: image selector results, system camera
     * capture, and a returned virtual model list. Any other code is passed to the share service.
     */
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_CAMERA = 100;
    private static final int SELECT_VIRTUAL_MODEL = 21;
    /**
     * Page tag passed to GroupJoinManager.checkJoin and returned by getRequestPage.
     */
    public static final String REQUEST_PAGE = "Android_CreateLiveActivity";


    private FrameLayout root;
    private WheelDateEx whellDateEx;

    /**
     * Scheduled start time in milliseconds, or -1 for "start now". The start button resets it to
     * -1, and the preview button in the time dialog sets it from the picker.
     */
    private long mCurrentChooseTime = -1;
    private Uri mCurrentChooseImageUri;
    /**
     * Remote cover URL passed to createLive. It is restored from the last used cover at startup.
     * Picking a new local image sets it to null, and it is set again only when the upload of that
     * same image reports back.
     */
    private String mCurrentChooseImageUriOssUrl;
    /**
     * Output file handed to the camera app. If the capture is cancelled, the file is deleted.
     */
    private File mTmpFile;
    private EditText mTitleText;
    private EditText mPriceEditText;
    private ImageView ivPrice0, ivPrice1, ivPrice2, ivPrice3;
    private ImageView mCsivCover;
    private TextView mTvChangeCover;
    private TextView mTvBottomLink;
    private RelativeLayout rlPrice0, rlPrice1, rlPrice2, rlPrice3;
    /**
     * Price recommendation supplied by the presenter. While it is null, showPriceDialog does
     * nothing and no member price is shown.
     */
    private LiveRecommandPriceData data;
    /**
     * Member discount tiers, reloaded from data each time the price dialog opens and read by
     * getMemberPrice.
     */
    private List<DataChapterPriceDiscount> priceDiscountList;

    private TextView time;
    private TextView tvRealPrice;
    private TextView tvMemberPrice;

    private TextView mPriceText;

    private View mPriceGroup;
    private View mTimeGroup;
    private View mCreateLive;
    private ImageView mCloseImage;
    private GroupBindView mSelectGroupDelegate;
    private DataLiveRoomInfo mDataLiveRoomInfo;
    private VirtualLiveView vlv;
    private CaptureWidget mCaptureWidget;
    private ArrayList<DataSingleVirtualModel> mModelList;
    private RecyclerView rvVirtualModels;
    private VirtualModelAdapter modelsAdapter;
    /**
     * Index into mModelList of the mode now in use. getFunctype, createLiveRoom, initVirtualModel
     * and the start checks all read it.
     */
    private int mSelectedModelIndex;
    /**
     * 0 means no model was requested. When it is nonzero, showVirtualModelsArea picks the model by
     * id instead of by the saved mode type.
     */
    private long mSelectedModelId;//外部指定的modelId
    private View createLive;
    private View bottomView;
    /**
     * Set from the is_column field of the createliveParam JSON. While true, the price dialog is
     * refused with a toast.
     */
    private boolean mSelectedColumn;//是否已加入栏目，加入后不能设置价格
    private View llContent;
    private int mScreenWidth;
    private int mScreenHeight;
    private ImageView ivSwitchCamear;
    private ImageView ivBeauty;
    private ImageView ivPublishImg;
    private ImageView ivBg;
    private LiveEffectsView effectView;
    private CreateLiveShareLayout mShareLayout;
    private LiveBeautyFragment configFragment;

    /**
     * Prices of the four preset rows in the price dialog, in row order. Row 0 is labelled as free.
     */
    private int goldPriceArray[] = {0, 100, 1000, 5000};

    /**
     * Preset price picked in the price dialog but not yet confirmed. Confirm copies it into
     * mCurrentPrice only when the custom field is empty, and typing in the custom field resets it
     * to 0.
     */
    private long mStampPrice;
    /**
     * Confirmed price returned by getCurrentChoosePrice. A value of 0 is shown with the free
     * label.
     */
    private long mCurrentPrice;
    private String mNickName = "";
    private boolean isImageAndVideoCrop;
    private String bgUrl;
    /**
     * Effect id shown behind the form. It is saved under last_select_live_effect_id when it is set
     * up and again when the room is created.
     */
    private int mCurrentEffectId;
    /**
     * Image type id for the next upload. chooseMultiImage and setCurrentImageType set it, and the
     * presenter reads it through getCurrentSendImageType.
     */
    public int currentSendImageType = 4;

    /**
     * Upload progress counters. dealActivityResult sets totalNum, updateSuccessNum counts
     * completed uploads, and both reset once the counts match.
     */
    private int currentSuccessNum = 0;
    private int totalNum = 0;

    public static final int SHARE_TYPE_NONE = 0;
    public static final String AF_WORK_TYPE_LIVE = "live";
    private static final int GET_TAG_FOR_LIVE = 1;
    /**
     * Mode of the selected model: 0 is the empty (audio) model, 7 is a virtual model, and
     * LiveSdkDelegate.isMobileVideoLive decides camera video. It is refreshed from getFunctype
     * just before each start attempt, because the gated bodies read this field rather than the
     * list.
     */
    private int functype; //直播间功能

    /**
     * Sets FLAG_ACTIVITY_NEW_TASK so the screen can be started from a context that is not an
     * Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CreateLiveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Carries fromRestRoom, which only the two analytics methods read. Unlike the other launchers,
     * it sets no FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch(Context context, boolean fromRestRoom) {
        Intent intent = new Intent(context, CreateLiveActivity.class);
        intent.putExtra("fromRestRoom", fromRestRoom);
        context.startActivity(intent);
    }

    /**
     * param is a JSON string that initData parses into DataCreateLiveParam to preset price, title
     * and tags.
     */
    public static void launch(Context context, String param) {
        Intent intent = new Intent(context, CreateLiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("createliveParam", param);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A model id of 0 is dropped here because initData treats 0 as "no model requested".
     */
    public static void launchFromPortal(Context context, long modelId) {
        if(modelId == 0){
            return;
        }
        Intent intent = new Intent(context, CreateLiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("modelId",modelId);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Order matters here. initViews creates mShareLayout and mSelectGroupDelegate, which initData
     * (setPresetTags) and mShareLayout.init use. The bus is registered before the presenter starts
     * loading so share events are received.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.activity_create_live_1);
        initViews();
        initData();
        mShareLayout.init();
        setLiveRoomCover();
        setListeners();
        // Sets the base-class ratio field to 0.5625, which is 9:16.
        mRatio = 0.5625f;
        StatisticsUtils.onEvent(this, "load_publishlive");
        BusProvider.getInstance().register(this);
        getPresenter().loadData();
        showWarnDialog();

        mScreenWidth = DensityUtils.getScreenWidth(this);
        // Height excludes the status bar. Together with the width, it is the decode size that
        // setBgImage asks for.
        mScreenHeight = DensityUtils.getScreenHeight(this) - DensityUtils.getStatusBarHeight(this);

        getPresenter().loadConfig();
    }

    /**
     * If PublishGuard blocks publishing, confirming its dialog closes this screen.
     */
    private void showWarnDialog() {
        PublishGuard.checkAutoPayAndBlock(CreateLiveActivity.this,
                new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        finish();
                    }
                });
    }

    private void initViews() {
        ivSwitchCamear = (ImageView) findViewById(R.id.iv_switch_camear);
        ivBeauty = (ImageView) findViewById(R.id.iv_beauty);
        ivPublishImg = (ImageView) findViewById(R.id.iv_publish_img);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        effectView = (LiveEffectsView) findViewById(R.id.effect_view);

        // Uses the last saved effect, or a random one when none is saved. Writing it back keeps a
        // random first pick the same on the next visit.
        mCurrentEffectId = (int) SpUtils.get(this, "last_select_live_effect_id", LiveEffectsView.getRandomEffect());
        SpUtils.put(this, "last_select_live_effect_id", mCurrentEffectId);
        effectView.setEffect(mCurrentEffectId);
        root = (FrameLayout) findViewById(R.id.root);
        mTitleText = (EditText) findViewById(R.id.create_live_livetitle);
        llContent = findViewById(R.id.ll_content);

        DataLogin dataLogin = ServiceHub.getInstance().getAccountService().getLoginData();
        if (null != dataLogin) {
            this.mNickName = dataLogin.getNickname();
        }
        mTitleText.setHint(mNickName + getString(R.string.et_create_live_share_title));
        // Posted 100 ms later so the field is attached and focusable before the soft keyboard is
        // requested.
        mTitleText.postDelayed(new Runnable() {
            public void run() {
                mTitleText.setFocusable(true);
                mTitleText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mTitleText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
        mPriceGroup = findViewById(R.id.create_live_pricegroup);
        // The price entry is hidden when the recording flag is on.
        if (RoomFeatureFlags.enableRecording) {
            mPriceGroup.setVisibility(View.GONE);
        } else {
            mPriceGroup.setVisibility(View.VISIBLE);
        }
        mPriceText = (TextView) findViewById(R.id.create_live_price_text);
        mTimeGroup = findViewById(R.id.create_live_timegroup);
        mCreateLive = findViewById(R.id.create_live_createlive);
        mCloseImage = (ImageView) findViewById(R.id.iv_close_all);
        mCsivCover = (ImageView) findViewById(R.id.csiv_create_live_cover);
        mTvChangeCover = (TextView) findViewById(R.id.tv_create_live_change_cover);
        mTvBottomLink = (TextView) findViewById(R.id.tv_create_live_link);

        // The mock flag picks the single-group picker instead of the multi-group one. Both supply
        // a view that is placed above the bottom bar.
        if (RoomFeatureFlags.enableMock) {
            mSelectGroupDelegate = new SingleGroupPresenter(this);
        } else {
            mSelectGroupDelegate = new MultiGroupPresenter(this);
        }
        RelativeLayout mRlBottom = (RelativeLayout) findViewById(R.id.bottom_rl);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.ABOVE, R.id.ll_bottom);
        mRlBottom.addView(mSelectGroupDelegate.getView(), relParams);

        createLive = findViewById(R.id.ll_create_live);
        bottomView = findViewById(R.id.ll_bottom);


        rvVirtualModels = findViewById(R.id.rv_virtual_model_list);
        // Horizontal model list with 12dp spacing between items and no visible divider colour.
        rvVirtualModels.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dp2px(this, 12),
                getResources().getColor(android.R.color.transparent)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvVirtualModels.setLayoutManager(linearLayoutManager);

        if (!FeatureFlags.showCreateLiveLink) {
            mTvBottomLink.setVisibility(View.INVISIBLE);
        }

        FrameLayout mShareContainer = (FrameLayout) findViewById(R.id.share_container);
        mShareContainer.removeAllViews();

        mShareLayout = ServiceHub.getInstance().getShareService().createShareLayout(this);
        mShareContainer.addView(mShareLayout);

        // Skipping the guide returns early, so only the guide and the second focus request below
        // are skipped. All views above are already set up.
        if (FeatureFlags.skipCreateLiveGuide) {
            return;
        }
        // The guide flag defaults to false, so unless it was stored as true the guide highlights
        // the title, the cover, the group view and the start button. Otherwise the title is
        // focused again. Nothing in this class writes the flag.
        boolean firstCome = (Boolean) SpUtils.get(CreateLiveActivity.this, "PrefsCreateLiveGuideKey", false);
        if (firstCome) {
            mTitleText.postDelayed(new Runnable() {
                public void run() {
                    mTitleText.setFocusable(true);
                    mTitleText.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(mTitleText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 100);

        } else {
            GuideView guideView = new GuideView(this);
            guideView.setTargetViews(mTitleText, mCsivCover, mSelectGroupDelegate.getView(), mCreateLive,
                    new GuideView.GuideDismissListener() {
                        @Override
                        public void onDismiss() {
                            DensityUtils.hideGuide(CreateLiveActivity.this, guideView);
                        }
                    }
            );
            DensityUtils.showGuide(this, guideView);
        }
    }

    /**
     * mBundle comes from the base activity. A nonzero modelId only preselects a model. Otherwise
     * the createliveParam JSON is parsed, and Gson returns null for a null string, which ends the
     * method with nothing preset.
     */
    private void initData() {
        mTitleText.setSelection(mTitleText.getText().length());
        if (null != mBundle) {
            mSelectedModelId = mBundle.getLong("modelId",0L);
            if(mSelectedModelId != 0){
                mSelectedModelId = mBundle.getLong("modelId");
            }else{
                final String createliveParam = mBundle.getString("createliveParam");
                Gson gson = new Gson();
                DataCreateLiveParam dataCreateLiveParam = gson.fromJson(createliveParam, DataCreateLiveParam.class);

                if (null != dataCreateLiveParam) {
                    this.mSelectedColumn = dataCreateLiveParam.isIs_column();
                } else {
                    return;
                }
                // A positive category price goes through the same parsing and 0 to 1,000,000 range
                // check as a typed price.
                if (dataCreateLiveParam.getCategory_price() > 0) {
                    transformPriceFormat(dataCreateLiveParam.getCategory_price());
                }
                if (!TextUtils.isEmpty(dataCreateLiveParam.getRoom_title())) {
                    this.mTitleText.setText(dataCreateLiveParam.getRoom_title());
                    this.mTitleText.setSelection(dataCreateLiveParam.getRoom_title().length());
                }
                List<DataTag> list = dataCreateLiveParam.getTags();
                if (list != null && list.size() > 0) {
                    // Preset tags get display type 1 before the group picker receives them.
                    for (DataTag tag : list) {
                        tag.setDisplayType(1);
                    }
                    mSelectGroupDelegate.setPresetTags(list);
                }
                // The group activity id is bound whether or not any tags were present.
                ServiceHub.getInstance().getCommonService().bindGroupActivity(dataCreateLiveParam.getGroupActivityId());
            }
        }
    }

    /**
     * Restores the cover saved by setDataLiveRoomInfo. It is stored directly as the remote URL, so
     * the user can start without uploading again. Network URLs load with this context and local
     * paths without it.
     */
    private void setLiveRoomCover() {
        String uri = (String) SpUtils.get(this, "LAST_CREATE_LIVE_USED_COVER", "");
        if (!TextUtils.isEmpty(uri)) {
            mTvChangeCover.setVisibility(View.VISIBLE);
            mCurrentChooseImageUriOssUrl = uri;
            if (UrlUtils.isNetworkUrl(uri)) {
                ImageLoader.display(this, uri, mCsivCover);
            } else {
                ImageLoader.display(uri, mCsivCover);
            }
        }
    }

    private void setListeners() {
        mPriceGroup.setOnClickListener(this);
        mTimeGroup.setOnClickListener(this);
        mCreateLive.setOnClickListener(this);
        // Closing notifies the common service before the screen finishes.
        mCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceHub.getInstance().getCommonService().onCloseLive();
                finish();
            }
        });
        mTitleText.setOnFocusChangeListener(this);
        mTvChangeCover.setOnClickListener(this);
        mTvBottomLink.setOnClickListener(this);
        ivSwitchCamear.setOnClickListener(this);
        ivBeauty.setOnClickListener(this);
        ivPublishImg.setOnClickListener(this);
    }

    /**
     * The waiting dialog is shown before the request. The empty model (0) and mobile video modes
     * send model id 0, while other modes send the selected model's id. The cover URL may still be
     * null if its upload has not finished.
     */
    private void createLiveRoom() {
        showWaitingDialog();
        getPresenter().prepareCreateLive();
        mTitleText.clearFocus();

        if (functype == 0 || LiveSdkDelegate.isMobileVideoLive(functype)) {
            getPresenter()
                    .createLive(mCurrentChooseImageUriOssUrl, mSelectGroupDelegate.getSelectedIds(), functype, 0);
        } else {
            getPresenter().createLive(mCurrentChooseImageUriOssUrl, mSelectGroupDelegate.getSelectedIds(), functype, mModelList.get(mSelectedModelIndex).getId());
        }
    }


    /**
     * Some of these ids belong to the time and price dialogs, which register this activity as
     * their click listener when they are inflated.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titlebar_right_close) { // 关闭整个页面
            finish();

        } else if (id == R.id.create_live_createlive) { // 直播
            // 开始直播
            mCurrentChooseTime = -1;
            // Refresh functype before the gated call, because its body reads the field and not the
            // model list.
            functype = getFunctype();
            createPreviewAndLiveRoom();
            doStartAnalysis();

        } else if (id == R.id.create_live_head) { // 设置封面
            mCurrentChooseImageUri = null;
            prepareImageUriAndShowChoiceDialog(true);
            StatisticsUtils.onEvent(getApplicationContext(), "click_publishlive_uploadcover");

        } else if (id == R.id.create_live_pricegroup) { // 设置价格
            if (mSelectedColumn) {
                ToastUtils.show(getString(R.string.toast_create_live_already_add_to_column_cannot_set_price));
            } else {
                showPriceDialog();
                StatisticsUtils.onEvent(getApplicationContext(), "click_publishlive_paystatus");
            }
        } else if (id == R.id.create_live_timegroup) { // 设置时间
            doPreviewUxAnalysis();
            showTimeDialog();
            StatisticsUtils.onEvent(getApplicationContext(), "click_publishlive_timeset");
        } else if (id == R.id.dialog_time_picker_cancel) {
            // Cancel only reads the picker and closes the dialog. mCurrentChooseTime keeps its
            // previous value.
            whellDateEx.getRealChooseTime();
            mTimeDialog.dismiss();
        } else if (id == R.id.live_price_common_confirm) {
            // Confirm prefers the custom field over the preset. Example: tapping the 1000 row and
            // then confirming gives mCurrentPrice 1000. Typing "250.9" instead gives 250 through
            // valueMCurrentPrice.
            Editable editable = mPriceEditText.getText();
            if (!TextUtils.isEmpty(editable)) {
                valueMCurrentPrice(editable.toString());
            } else {
                mCurrentPrice = mStampPrice;
            }
            updatePriceTitle(mPriceText);
            mPriceDialog.dismiss();
            StatisticsUtils.onEvent(getApplicationContext(), "click_publishlive_paystatussucess");
        } else if (id == R.id.rl_live_price_price0) {
            // Each preset row stores its price, highlights itself and clears the custom field. The
            // clear fires the text watcher, which shows 0, so updateCurrentChoosePrice must run
            // afterwards to display the preset.
            mStampPrice = goldPriceArray[0];
            updatePriceViewStatus(rlPrice0);
            updateCurrentChoosePrice(mStampPrice);

        } else if (id == R.id.rl_live_price_price1) {
            mStampPrice = goldPriceArray[1];
            updatePriceViewStatus(rlPrice1);
            updateCurrentChoosePrice(mStampPrice);
        } else if (id == R.id.rl_live_price_price2) {
            mStampPrice = goldPriceArray[2];
            updatePriceViewStatus(rlPrice2);
            updateCurrentChoosePrice(mStampPrice);
        } else if (id == R.id.rl_live_price_price3) {
            mStampPrice = goldPriceArray[3];
            updatePriceViewStatus(rlPrice3);
            updateCurrentChoosePrice(mStampPrice);
        } else if (id == R.id.dialog_price_picker_close) {
            mPriceDialog.dismiss();
        } else if (id == R.id.tv_dialog_time_picker_start_preview) { // 开始预览
            // The picker returns -1 when no time is chosen, which means start now. A time already
            // in the past is rejected. Otherwise the time is stored and the same start flow as the
            // live button runs, but without its analytics.
            long realChooseTime = whellDateEx.getRealChooseTime();
            if (realChooseTime != -1 && realChooseTime < System.currentTimeMillis()) {
                showToast(getString(R.string.live_create_time_error));
                return;
            }
            mCurrentChooseTime = realChooseTime;
            mTimeDialog.dismiss();
            functype = getFunctype();
            createPreviewAndLiveRoom();
        } else if (id == R.id.tv_create_live_change_cover) { // 替换封面
            addConverClick();
        } else if (id == R.id.tv_create_live_link) {
            SchemeJumpUtil.openUrl(this, "https://novel.example/tg/shouyou");
        } else if (id == R.id.iv_switch_camear) {
            // The camera can only switch while a capture widget exists. Refreshing the icon does
            // nothing without one.
            if (null != mCaptureWidget) {
                mCaptureWidget.switchCamera();
            }
            changeCameraImageRes();
        } else if (id == R.id.iv_beauty) {
            showAnimeFragment();
            StatisticsUtils.onEvent(getApplicationContext(), "click_enter_beauty");
        } else if (id == R.id.iv_publish_img) {
            getPresenter().selectBackground();
            StatisticsUtils.onEvent(getApplicationContext(), "click_enter_bg");
        }
    }

    /**
     * Clearing the crop flag makes imageCallBack treat the next picked image as the cover rather
     * than as a list upload.
     */
    private void addConverClick() {
        mCurrentChooseImageUri = null;
        isImageAndVideoCrop = false;
        if (FeatureFlags.pickCoverDirectly) {
            pickImage(true);
        } else {
            prepareImageUriAndShowChoiceDialog(true);
        }

        StatisticsUtils.onEvent(getApplicationContext(), "click_publishlive_uploadcover");
    }

    /**
     * Returns 0, the empty model, while the model list has not loaded yet, or when the selected
     * entry is null.
     */
    private int getFunctype(){
        if(mModelList != null){
            DataSingleVirtualModel model = mModelList.get(mSelectedModelIndex);
            if(model != null){
                return model.getFuncType();
            }
        }
        return 0;
    }

    /**
     * The beauty panel is created once and reused. Its effect listener is whichever capture widget
     * exists at creation time. While the panel is open, the form content, the group picker and the
     * bottom bar are hidden, and they are shown again when it closes.
     */
    private void showAnimeFragment() {
        if (configFragment == null) {
            configFragment = LiveBeautyFragment.newInstance();
            configFragment.setEffectListener(mCaptureWidget);
            configFragment.setBeautyListener(new LiveBeautyFragment.BeautyListener() {
                @Override
                public void onBeautyToggled(boolean show) {
                    if (show) {
                        llContent.setVisibility(View.GONE);
                        mSelectGroupDelegate.setVisible(false);
                        bottomView.setVisibility(View.GONE);
                    } else {
                        llContent.setVisibility(View.VISIBLE);
                        mSelectGroupDelegate.setVisible(true);
                        bottomView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        if (!configFragment.isAdded()) {
            configFragment.show(getSupportFragmentManager(), LiveBeautyFragment.class.getName());
        }
    }

    /**
     * The preview event is sent only when the screen was launched with fromRestRoom set.
     */
    private void doPreviewUxAnalysis() {
        // 分析数据
        if (null != getIntent() && getIntent().getBooleanExtra("fromRestRoom", false)) {
            AnalyticsManager.getInstance().builder("produce", "click_start_live_announcement_preview")
                    .pageId(getCurrentPageId())
                    .value("1")
                    .commit();
        }
    }

    /**
     * start直播数据
     */
    private void doStartAnalysis() {
        if (null != getIntent() && getIntent().getBooleanExtra("fromRestRoom", false)) {
            AnalyticsManager.getInstance().builder("produce", "click_start_live_announcement_start")
                    .pageId(getCurrentPageId())
                    .value("1")
                    .commit();
        }
    }

    /**
     * 设置并显示实际价格
     *
     * @param currentChoosePrice
     */
    private void updateCurrentChoosePrice(long currentChoosePrice) {
        tvRealPrice.setText(String.valueOf(currentChoosePrice));
        if (null != data) {
            if (null != priceDiscountList && priceDiscountList.size() > 0) {
                tvMemberPrice.setVisibility(View.VISIBLE);
                tvMemberPrice.setText(
                        String.format(ResourceUtils.getString(R.string.member_price_redbean), String.valueOf(getMemberPrice(currentChoosePrice))));
            } else {
                tvMemberPrice.setVisibility(View.GONE);
            }
        } else {
            tvMemberPrice.setVisibility(View.GONE);
        }
    }

    /**
     * 获取会员折扣价
     *
     * @param currentChoosePrice
     * @return
     */
    private long getMemberPrice(long currentChoosePrice) {
        long memberPrice;
        long discount = 0;
        if (null == priceDiscountList || priceDiscountList.size() == 0) {
            return currentChoosePrice;
        } else if (priceDiscountList.size() == 1) {
            discount = priceDiscountList.get(0).getMemberDiscount();
        } else {
            for (int i = 0; i < priceDiscountList.size(); i++) {
                if (currentChoosePrice >= priceDiscountList.get(i).getPrice()) {
                    discount = priceDiscountList.get(i).getMemberDiscount();
                } else {
                    break;
                }
            }
        }
        if (discount != 0) {
            memberPrice = (long) Math.ceil(currentChoosePrice * discount / 100.0);
        } else {
            memberPrice = currentChoosePrice;
        }
        return memberPrice;
    }

    /**
     * Builds the static join point once, wraps this call in a ProceedingJoinPoint, reads the
     * NeedPermission annotation by reflection once, and hands both to PermissionAspect. The aspect
     * decides whether createPreviewAndLiveRoomBody runs. If the annotation lookup fails, the
     * method returns and nothing runs.
     */
    @NeedPermission(requestCode = 2)
    private void createPreviewAndLiveRoom() {
        if (createPreviewAndLiveRoomJoinPoint == null) {
            Factory factory = new Factory("CreateLiveActivity.java", CreateLiveActivity.class);
            createPreviewAndLiveRoomJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "createPreviewAndLiveRoom", "com.solrino.room.createlive.CreateLiveActivity", "", "", "", "void"), 0);
        }
        JoinPoint joinPoint = Factory.makeJP(createPreviewAndLiveRoomJoinPoint, this, this);
        ProceedingJoinPoint proceedingJoinPoint = new PreviewAndLiveRoomClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
        if (createPreviewAndLiveRoomAnnotation == null) {
            try {
                createPreviewAndLiveRoomAnnotation = CreateLiveActivity.class.getDeclaredMethod("createPreviewAndLiveRoom").getAnnotation(NeedPermission.class);
            } catch (NoSuchMethodException e) {
                return;
            }
        }
        PermissionAspect.aspectOf().cutPermission(proceedingJoinPoint, (NeedPermission) createPreviewAndLiveRoomAnnotation);
    }

    /**
     * Static entry that runs the instance body for the given activity.
     */
    static final void createPreviewAndLiveRoom_aroundBody0(CreateLiveActivity activity, JoinPoint joinPoint) {
        activity.createPreviewAndLiveRoomBody();
    }

    /**
     * Checks run in order and the first failure stops the flow: virtual model download state,
     * title length, anchor status, then the bind guide. Only then does the second permission gate
     * run. A non-anchor is sent to the presenter's auth step, and onAuditSuccess starts this flow
     * again from the top.
     */
    private void createPreviewAndLiveRoomBody() {
        if(mSelectGroupDelegate != null){
            Map<String, String> map = new HashMap<>();
            map.put("group",mSelectGroupDelegate.getSelectedIds());
            AnalyticsManager.getInstance().builder("relation","click_publish_group_join")
                    .pageId(getCurrentPageId())
                    .value("1")
                    .params(map);
        }
        // Virtual mode needs the model file on the device. Status 0 (not downloaded) and status 1
        // (downloading) each show their own toast, and any other status continues.
        if (functype == 7) {
            int status = mModelList.get(mSelectedModelIndex).getDownloadStatus();
            //未下载
            if (status == 0) {
                ToastUtils.show( (getString(R.string.virtual_live_model_need_download)));
                return;
            }
            if (status == 1) {
                ToastUtils.show( (getString(R.string.virtual_live_model_downloading)));
                return;
            }

        }
        final String title = getTitleText();
        // The title is counted in chars, so 101 or more is rejected. An empty title falls back to
        // nickname plus the default suffix, which is counted instead.
        if (!TextUtils.isEmpty(title) && title.length() > 100) {
            ToastUtils.showLong(getString(R.string.live_title_to_long));
            return;
        }

        if (FeatureFlags.needAnchorCheck) {
            DataLogin dataLogin = ServiceHub.getInstance().getAccountService().getLoginData();
            // With no login data, the method returns without any message.
            if (dataLogin == null) {
                return;
            }
            StatisticsUtils.onEvent(this, "click_publishlive");

            //检测当前用户是否已开通主播
            if (dataLogin.getIsAnchor() != 1) {
                Logger.info(TAG, "开始阿里活体检测认证");
                getPresenter().startLiveAuth();
                return;
            }
        }


        // The helper returns true when it shows a guide, and then this start attempt ends.
        if (BindGuideHelper.showBindGuide(this)) {
            return;
        }

        checkRecordAndCreate();
    }


    /**
     * Second gate, with the same request code and the same join-point pattern as
     * createPreviewAndLiveRoom. It guards the group check and room creation.
     */
    @NeedPermission(requestCode = 2)
    private void checkRecordAndCreate() {
        if (checkRecordAndCreateJoinPoint == null) {
            Factory factory = new Factory("CreateLiveActivity.java", CreateLiveActivity.class);
            checkRecordAndCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "checkRecordAndCreate", "com.solrino.room.createlive.CreateLiveActivity", "", "", "", "void"), 0);
        }
        JoinPoint joinPoint = Factory.makeJP(checkRecordAndCreateJoinPoint, this, this);
        ProceedingJoinPoint proceedingJoinPoint = new CheckRecordAndCreateClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
        if (checkRecordAndCreateAnnotation == null) {
            try {
                checkRecordAndCreateAnnotation = CreateLiveActivity.class.getDeclaredMethod("checkRecordAndCreate").getAnnotation(NeedPermission.class);
            } catch (NoSuchMethodException e) {
                return;
            }
        }
        PermissionAspect.aspectOf().cutPermission(proceedingJoinPoint, (NeedPermission) checkRecordAndCreateAnnotation);
    }

    static final void checkRecordAndCreate_aroundBody2(CreateLiveActivity activity, JoinPoint joinPoint) {
        activity.checkRecordAndCreateBody();
    }

    private void checkRecordAndCreateBody() {
        checkUserSelectGroups(mSelectGroupDelegate.getSelectedIds());
    }

    /**
     * In single-group mode, a group must be picked whenever the tag list is not empty. With
     * checkGroupJoin on and at least one group picked, the room is created only from the passed
     * callback. Otherwise it is created at once.
     */
    private void checkUserSelectGroups(String selectGroupIds) {
        if (RoomFeatureFlags.enableMock) {
            if (!mSelectGroupDelegate.isTagListEmpty() && TextUtils.isEmpty(selectGroupIds)) {
                showToast(R.string.must_choose_group_tips);
                return;
            }
        }

        if (FeatureFlags.checkGroupJoin && !TextUtils.isEmpty(selectGroupIds)) {
            GroupJoinManager.checkJoin(selectGroupIds, REQUEST_PAGE, this, new GroupJoinManager.CheckCallback() {
                @Override
                public void onCheckPassed() {
                    createLiveRoom();
                }
            });
            return;
        }

        createLiveRoom();
    }

    /**
     * Keeps the integer part before the first '.', so "1200.75" becomes 1200. A leading '.' shows
     * the minimum toast and then the range toast, because temp is -1. Values outside 0 to
     * 1,000,000 leave mCurrentPrice unchanged. Text that is not numeric makes Long.valueOf throw
     * NumberFormatException, which is not caught here.
     */
    private void valueMCurrentPrice(String editableString) {
        if (TextUtils.isEmpty(editableString)) {
            mCurrentPrice = 0;
            return;
        }
        int index = editableString.indexOf('.');
        long temp;
        if (index != -1) {
            if (index == 0) {
                temp = -1;
                showToast(R.string.room_price_min);
            } else {
                temp = Long.valueOf(editableString.substring(0, index));
            }
        } else {
            temp = Long.valueOf(editableString);
        }

        if (temp < 0 || temp > 1000000) {
            showToast(R.string.create_live_money_range);
            return;
        }
        mCurrentPrice = temp;
    }

    /**
     * Replaced by a new dialog each time showTimeDialog runs.
     */
    private BottomSheetDialog mTimeDialog;

    /**
     * Each open inflates a new picker, so whellDateEx and time always refer to the latest dialog.
     * Each picker change copies the formatted time into the label.
     */
    private void showTimeDialog() {
        mTimeDialog = new BottomSheetDialog(this);
        addDialogAnim(mTimeDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_time_picker, null);
        time = (TextView) view.findViewById(R.id.dialog_time_picker_time);
        View mCancelTime = view.findViewById(R.id.dialog_time_picker_cancel);
        View mStartPreivew = view.findViewById(R.id.tv_dialog_time_picker_start_preview);
        mStartPreivew.setOnClickListener(this);
        mCancelTime.setOnClickListener(this);
        whellDateEx = (WheelDateEx) view.findViewById(R.id.dialog_time_picker_whell_date_ex);
        whellDateEx.setTimeChangeListener(new WheelDateEx.TimeChangeListener() {

            @Override
            public void onTimeChanged(String time) {
                CreateLiveActivity.this.time.setText(time);
            }
        });
        mTimeDialog.setCustomView(view);
        mTimeDialog.setCanceledOnTouchOutside(true);
        mTimeDialog.show();
    }

    private BottomSheetDialog mPriceDialog;

    /**
     * 0 shows the free text. Any other value shows the bare number.
     */
    private void updatePriceTitle(TextView priceText) {
        if (mCurrentPrice == 0) {
            priceText.setText(getString(R.string.live_live_price_0));
            return;
        } else {
            priceText.setText(String.valueOf(mCurrentPrice));
        }
    }

    /**
     * Marks exactly one of the four rows or the custom field as selected and shows only its tick.
     * Choosing a row also clears the custom text, which fires the text watcher once it is
     * registered. An unknown view changes nothing.
     */
    private void updatePriceViewStatus(View view) {
        if (mPriceEditText == view) {
            rlPrice0.setSelected(false);
            rlPrice1.setSelected(false);
            rlPrice2.setSelected(false);
            rlPrice3.setSelected(false);
            ivPrice0.setVisibility(View.GONE);
            ivPrice1.setVisibility(View.GONE);
            ivPrice2.setVisibility(View.GONE);
            ivPrice3.setVisibility(View.GONE);
            mPriceEditText.setSelected(true);
        } else if (rlPrice0 == view) {
            rlPrice0.setSelected(true);
            rlPrice1.setSelected(false);
            rlPrice2.setSelected(false);
            rlPrice3.setSelected(false);
            ivPrice0.setVisibility(View.VISIBLE);
            ivPrice1.setVisibility(View.GONE);
            ivPrice2.setVisibility(View.GONE);
            ivPrice3.setVisibility(View.GONE);
            mPriceEditText.setSelected(false);
            mPriceEditText.setText(null);


        } else if (rlPrice1 == view) {
            rlPrice0.setSelected(false);
            rlPrice1.setSelected(true);
            rlPrice2.setSelected(false);
            rlPrice3.setSelected(false);
            ivPrice0.setVisibility(View.GONE);
            ivPrice1.setVisibility(View.VISIBLE);
            ivPrice2.setVisibility(View.GONE);
            ivPrice3.setVisibility(View.GONE);
            mPriceEditText.setSelected(false);
            mPriceEditText.setText(null);
        } else if (rlPrice2 == view) {
            rlPrice0.setSelected(false);
            rlPrice1.setSelected(false);
            rlPrice2.setSelected(true);
            rlPrice3.setSelected(false);
            ivPrice0.setVisibility(View.GONE);
            ivPrice1.setVisibility(View.GONE);
            ivPrice2.setVisibility(View.VISIBLE);
            ivPrice3.setVisibility(View.GONE);
            mPriceEditText.setSelected(false);
            mPriceEditText.setText(null);

        } else if (rlPrice3 == view) {
            rlPrice0.setSelected(false);
            rlPrice1.setSelected(false);
            rlPrice2.setSelected(false);
            rlPrice3.setSelected(true);
            ivPrice0.setVisibility(View.GONE);
            ivPrice1.setVisibility(View.GONE);
            ivPrice2.setVisibility(View.GONE);
            ivPrice3.setVisibility(View.VISIBLE);
            mPriceEditText.setSelected(false);
            mPriceEditText.setText(null);
        }
    }

    /**
     * Does nothing until updateRecommandPrice has supplied data. Each call inflates a new dialog
     * and rebinds all the price fields to it. Preset labels come from goldPriceArray with the bean
     * icon, except row 0, which uses the free string.
     */
    private void showPriceDialog() {
        if (data == null) {
            return;
        }

        mPriceDialog = new BottomSheetDialog(this);
        addDialogAnim(mPriceDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_price_picker, null);
        TextView exchangeRateView = ((TextView) view.findViewById(R.id.exchange_rate_tv));
        exchangeRateView.setVisibility(FeatureFlags.showExchangeRate ? View.VISIBLE : View.GONE);
        // The exchange rate line is formatted from the app config's rate format, the label string
        // and the account's exchange rate.
        exchangeRateView.setText(String.format(AppContextHolder.getInstance().getConfig().getRateFormat(),getString(R.string.create_live_price_exchange),ServiceHub.getInstance().getAccountService().getExchangeRate()));

        mPriceEditText = (EditText) view.findViewById(R.id.live_price_custom_price);
        rlPrice0 = (RelativeLayout) view.findViewById(R.id.rl_live_price_price0);
        TextView tvPrice0 = rlPrice0.findViewById(R.id.tv_price_value);
        tvPrice0.setText(getRedBeanIconText(ResourceUtils.getString(R.string.str_free)));
        ivPrice0 = (ImageView) rlPrice0.findViewById(R.id.iv_price_selected);
        rlPrice1 = (RelativeLayout) view.findViewById(R.id.rl_live_price_price1);
        TextView tvPrice1 = rlPrice1.findViewById(R.id.tv_price_value);
        tvPrice1.setText(getRedBeanIconText(String.valueOf(goldPriceArray[1])));
        ivPrice1 = (ImageView) rlPrice1.findViewById(R.id.iv_price_selected);
        rlPrice2 = (RelativeLayout) view.findViewById(R.id.rl_live_price_price2);
        TextView tvPrice2 = rlPrice2.findViewById(R.id.tv_price_value);
        tvPrice2.setText(getRedBeanIconText(String.valueOf(goldPriceArray[2])));
        ivPrice2 = (ImageView) rlPrice2.findViewById(R.id.iv_price_selected);
        rlPrice3 = (RelativeLayout) view.findViewById(R.id.rl_live_price_price3);
        TextView tvPrice3 = rlPrice3.findViewById(R.id.tv_price_value);
        tvPrice3.setText(getRedBeanIconText(String.valueOf(goldPriceArray[3])));
        ivPrice3 = (ImageView) rlPrice3.findViewById(R.id.iv_price_selected);
        tvRealPrice = (TextView) view.findViewById(R.id.tv_real_price);
        tvMemberPrice = (TextView) view.findViewById(R.id.tv_member_price);
        tvMemberPrice.setVisibility(FeatureFlags.showMemberPrice ? View.VISIBLE : View.GONE);
        TextView tvDiscountDesc = view.findViewById(R.id.tv_discount_desc);
        tvDiscountDesc.setText(data.getBuyRoomPriceRules());

        // Initial values are shown from the confirmed price, including the member price computed
        // from the new discount list.
        tvRealPrice.setText(String.valueOf(mCurrentPrice));

        priceDiscountList = data.getPriceDiscountList();
        long memberPrice = getMemberPrice(mCurrentPrice);
        tvMemberPrice.setText(
                String.format(ResourceUtils.getString(R.string.member_price_redbean), String.valueOf(memberPrice)));

        // Preselects from mCurrentPrice. 0 matches row 0, another preset matches its row, and any
        // other positive value is put into the custom field and selected.
        if (mCurrentPrice == goldPriceArray[0]) {
            updatePriceViewStatus(rlPrice0);
        } else if (mCurrentPrice == goldPriceArray[1]) {
            updatePriceViewStatus(rlPrice1);
        } else if (mCurrentPrice == goldPriceArray[2]) {
            updatePriceViewStatus(rlPrice2);
        } else if (mCurrentPrice == goldPriceArray[3]) {
            updatePriceViewStatus(rlPrice3);
        } else if (mCurrentPrice > 0) {
            updatePriceViewStatus(mPriceEditText);
            mPriceEditText.setText(String.valueOf(mCurrentPrice));
            mPriceEditText.selectAll();
        }

        View close = view.findViewById(R.id.dialog_price_picker_close);
        View confirm = view.findViewById(R.id.live_price_common_confirm);

        // Registered after the preselection above, so those setText calls do not fire it.
        // Non-empty text clears the pending preset and shows the typed value. Empty text shows 0.
        mPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (!TextUtils.isEmpty(mPriceEditText.getText())) {
                    mStampPrice = 0;
                    updatePriceViewStatus(mPriceEditText);
                    String price = mPriceEditText.getText().toString().trim();
                    updateCurrentChoosePrice(Long.parseLong(price));
                } else {
                    updateCurrentChoosePrice(0);
                }
                mPriceEditText.setCursorVisible(true);
            }
        });
        close.setOnClickListener(this);
        confirm.setOnClickListener(this);
        rlPrice0.setOnClickListener(this);
        rlPrice1.setOnClickListener(this);
        rlPrice2.setOnClickListener(this);
        rlPrice3.setOnClickListener(this);
        mPriceDialog.setCanceledOnTouchOutside(true);
        mPriceDialog.setCustomView(view);
        mPriceDialog.show();
    }

    /**
     * An empty title returns the same nickname-plus-suffix text used as the hint. The start checks
     * and the view contract both read the title from here.
     */
    @Override
    public String getTitleText() {
        if (TextUtils.isEmpty(this.mTitleText.getText())) {
            return this.mNickName + ResourceUtils.getString(R.string.et_create_live_share_title);
        }
        return this.mTitleText.getText().toString();
    }

    @Override
    public long getmCurrentChooseTime() {
        return this.mCurrentChooseTime;
    }

    @Override
    public long getCurrentChoosePrice() {
        return this.mCurrentPrice;
    }

    @Override
    public Uri getCurrentImageUri() {
        return this.mCurrentChooseImageUri;
    }

    /**
     * Hands off to the live screen first, which also finishes this one. It then saves the effect,
     * asks the presenter to bind the chosen background, saves the last single-group tag in mock
     * mode and reports the creation.
     */
    @Override
    public void createLiveRoomSuccess(DataLiveRoomInfo dataLiveRoomInfo) {
        entryLiveRoom(dataLiveRoomInfo);

        if (mCurrentEffectId >= 0) {
            SpUtils.put(AppContextHolder.getInstance().getContext(), "last_select_live_effect_id", mCurrentEffectId);
        }
        if (!TextUtils.isEmpty(bgUrl)) {
            getPresenter().bindBackground(-1, 1, bgUrl);
        }
        if (RoomFeatureFlags.enableMock) {
            ConfigStore.put(ConfigKey.GROUP_SINGLE_LAST_TIME_SELECTED, mSelectGroupDelegate.getSelectedTag());

        }
        ServiceHub.getInstance().getCommonService().onCreateLive(AF_WORK_TYPE_LIVE);
    }

    /**
     * When the streaming screen is not running, the SDK's UI is torn down before the launch.
     */
    private void entryLiveRoom(DataLiveRoomInfo dataLiveRoomInfo) {
        if (!LiveStreamingActivity.isRunning) {
            LiveSdkDelegate.getInstance().onUiDestroy();
        }
        jumpToLiveStreamingActivity(dataLiveRoomInfo);
    }

    /**
     * Only a toast is shown. The waiting dialog shown by createLiveRoom is not dismissed here.
     */
    @Override
    public void createLiveRoomFailure(Throwable throwable) {
        getUI().showToast(ResourceUtils.getString(R.string.create_chat_room_fail));

    }

    @Override
    public DataUploadInfo getDataUploadInfo() {

        return mDataUploadInfo;
    }

    @Override
    public void setDataUploadInfo(DataUploadInfo dataUploadInfo) {
        this.mDataUploadInfo = dataUploadInfo;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new CreateLivePresenter();
    }

    /**
     * Two modes, chosen by isImageAndVideoCrop. In list-upload mode, the flag is cleared first,
     * the URI is turned into a file path through java.net.URI, and the path is uploaded. In cover
     * mode, the old remote URL is dropped, the preview is shown and the upload starts. File(URI)
     * only accepts file: URIs.
     */
    @Override
    public void imageCallBack(Uri uri) {
        if (isImageAndVideoCrop) {
            isImageAndVideoCrop = false;
            try {
                URI temp = new URI(uri.toString());
                File file = new File(temp); //对文件进行操作
                ArrayList<String> list = new ArrayList<>();
                list.add(file.getPath());
                dealActivityResult(list, true);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            mCurrentChooseImageUri = uri;
            mCurrentChooseImageUriOssUrl = null;
            if (mCurrentChooseImageUri != null) {
                mTvChangeCover.setVisibility(View.VISIBLE);
                if (UrlUtils.isNetworkUrl(mCurrentChooseImageUri.toString())) {
                    ImageLoader.display(this, mCurrentChooseImageUri.toString(), mCsivCover);
                } else {
                    ImageLoader.display(mCurrentChooseImageUri.toString(), mCsivCover);
                }
            }
            uploadImageToOSS(mCurrentChooseImageUri);
        }
    }

    /**
     * The share way and camera facing go to the live screen. Facing defaults to front when there
     * is no capture widget, as in audio and virtual modes. The share way is saved, and the
     * first-start flag is set to false.
     */
    @Override
    public void jumpToLiveStreamingActivity(DataLiveRoomInfo dataLiveRoomInfo) {
        int shareWay = mShareLayout.getChooseShareWay();

        boolean frontCamera = true;
        if (mCaptureWidget != null) {
            frontCamera = mCaptureWidget.isFrontCamera();
        }

        LiveStreamingActivity.launchFromCreateLive(this, dataLiveRoomInfo, dataLiveRoomInfo.getPushFlow(), shareWay, frontCamera);
        SpUtils.put(this, "CREATE_LIVE_SHARE_WAY", shareWay);
        SpUtils.put(this, "is_first_start_living", false);
        finish();
    }

    /**
     * 图片上传后回调，返回的是服务器图片的Url
     */
    @Override
    public void imageUploadOSSCallBack(int isSucc, String url, String backUrl,
                                       String extra) {
        // Only status 2 is handled, and only when the returned local URL matches the current
        // cover. A late result for an earlier pick therefore cannot overwrite the remote URL.
        if (isSucc == 2) {
            if (mCurrentChooseImageUri != null && mCurrentChooseImageUri.toString().equals(url)) {
                dismissWaitingDialogIfShowing();
                this.mCurrentChooseImageUriOssUrl = backUrl;
            }
        }
    }

    /**
     * Logged on every focus change, whether focus is gained or lost.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        StatisticsUtils.onEvent(getApplicationContext(), "click_publishlive_livetitle");
    }

    /**
     * Anchors the dialog window to the bottom edge with the menu animation. y is set to the full
     * screen height in pixels.
     */
    private void addDialogAnim(Dialog dialog) {
        Window window = dialog.getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            int screenHeight = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
            lp.y = screenHeight;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @Override
    protected String uploadPhotoSource() {
        return "4";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Selector results go to the presenter together with the current crop flag, which decides
        // whether they are a cover or list uploads.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                if (resultIntent != null) {

                    ArrayList<String> selectedImages = resultIntent.getStringArrayListExtra("select_result");
                    getPresenter().onImagesSelected(selectedImages, isImageAndVideoCrop);
                }
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // A successful capture uploads the temp file path with no crop. On cancel, the loop
            // keeps deleting until the file no longer exists or the field is cleared.
            if (resultCode == RESULT_OK) {
                if (mTmpFile != null) {
                    ArrayList<String> selectedImages = new ArrayList<>();
                    selectedImages.add(mTmpFile.getAbsolutePath());
                    dealActivityResult(selectedImages, false);
                }
            } else {
                while (mTmpFile != null && mTmpFile.exists()) {
                    boolean success = mTmpFile.delete();
                    if (success) {
                        mTmpFile = null;
                    }
                }
            }

        } else if (requestCode == SELECT_VIRTUAL_MODEL) {
            // The returned list replaces mModelList. A selected position of -1 keeps the current
            // index, and any other position becomes the new selection.
            if (resultCode != RESULT_OK) {
                return;
            }
            Bundle bundle = resultIntent.getExtras();
            if (bundle == null) {
                return;
            }
            int selectIndex = bundle.getInt("mSelectedPosition", mSelectedModelIndex);
            mModelList = (ArrayList<DataSingleVirtualModel>) bundle.getSerializable("modelList");


            if (selectIndex == -1) {
                modelsAdapter.updateModels(mSelectedModelIndex, mModelList);
            } else {
                mSelectedModelIndex = selectIndex;
                modelsAdapter.updateModels(selectIndex, mModelList);
            }
        } else {
            ServiceHub.getInstance().getShareService().onActivityResult(this, requestCode, resultCode, resultIntent);
            ServiceHub.getInstance().getShareService().onResult(requestCode,resultCode,resultIntent);

        }
    }

    /**
     * A null or empty selection is ignored. totalNum records how many uploads updateSuccessNum
     * should expect.
     */
    public void dealActivityResult(ArrayList<String> selectedImages, boolean isNeedCrop) {
        if (selectedImages != null && selectedImages.size() > 0) {
            totalNum = selectedImages.size();
            getPresenter().uploadImages(selectedImages, isNeedCrop);
        }
    }

    /**
     * The room info is kept so onShareResult can finish the creation later. Its back picture
     * becomes the cover that setLiveRoomCover restores on the next visit.
     */
    @Override
    public void setDataLiveRoomInfo(DataLiveRoomInfo dataLiveRoomInfo) {
        if (null != dataLiveRoomInfo) {
            this.mDataLiveRoomInfo = dataLiveRoomInfo;

            if (!TextUtils.isEmpty(mDataLiveRoomInfo.getBackPic())) {
                SpUtils.put(this, "LAST_CREATE_LIVE_USED_COVER",
                        mDataLiveRoomInfo.getBackPic());
            }
        }
    }


    @Override
    public void updateRecommandPrice(LiveRecommandPriceData price) {
        data = price;
    }

    @Override
    public void setVirtualModelsAreaVisibility(int visibiliy) {
    }

    /**
     * The list always replaces mModelList, but the adapter and the initial selection are set up
     * only once. With no requested id, the first model whose type equals the saved type wins. If
     * the saved type is a mobile video type, any mobile video model matches. Example: saved type 7
     * and list types [0, 3, 7] give index 2. With a requested id, the model is matched by id. With
     * no match, the previous index stays.
     */
    @Override
    public void showVirtualModelsArea(ArrayList<DataSingleVirtualModel> list) {
        mModelList = list;

        if (modelsAdapter == null) {
            int lastFuncType = 0;
            if(mSelectedModelId == 0){
                lastFuncType = (int) SpUtils.get(this, "selected_funtype", 0);
            }else {
                lastFuncType = 0;
            }
            for (int i = 0; i < list.size(); i++) {
                DataSingleVirtualModel model = list.get(i);
                if (mSelectedModelId == 0) {
                    //非mobilesdk功能的类型比较
                    int type = model.getFuncType();
                    if (type == lastFuncType) {
                        mSelectedModelIndex = i;
                        break;
                    }
                    //处理mobilesdk的功能类型
                    if (LiveSdkDelegate.isMobileVideoLive(lastFuncType)) {
                        if (LiveSdkDelegate.isMobileVideoLive(type)) {
                            mSelectedModelIndex = i;
                            break;
                        }

                    }
                } else if (model.getId() == mSelectedModelId) {
                    mSelectedModelIndex = i;
                    break;
                }

            }
            modelsAdapter = new VirtualModelAdapter(this, list, mSelectedModelIndex,false);
            modelsAdapter.setOnModelActionListener(this);
            rvVirtualModels.setAdapter(modelsAdapter);
            // Applies the chosen mode at once, so the camera or virtual view appears without a
            // tap.
            updateCreateLiveView(getFunctype(),mSelectedModelIndex);
        }
    }


    @Override
    public void updateVirtualModelList() {
        if (modelsAdapter != null) {
            modelsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getCurrentPageId() {
        return "publish_live";
    }

    @Subscribe
    public void onShareResult(ShareEvent event) {
        int shareType = event.getShareType();
        // Share types 0, 1 and 2 finish creation with the room info already stored. Without stored
        // room info, nothing happens.
        if (shareType == 0 || shareType == 1 || shareType == 2) {
            if (mDataLiveRoomInfo != null) {
                createLiveRoomSuccess(mDataLiveRoomInfo);
            }
        }
    }

    /**
     * Releases the camera and virtual views and unregisters from the bus that onCreateExecute
     * registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeLiveView();
        removeVirtualView();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Example: 5000 becomes "5000", then mCurrentPrice becomes 5000 and the label shows "5000".
     */
    private void transformPriceFormat(long goldPrice) {
        String priceString = String.valueOf(goldPrice);
        valueMCurrentPrice(priceString);
        updatePriceTitle(mPriceText);
    }

    /**
     * While any view has focus, a touch hides the keyboard and returns the hide result instead of
     * passing the touch on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Two leading spaces: the 13dp icon span covers only the first char, so the second stays as a
     * gap before the text.
     */
    public SpannableString getRedBeanIconText(String text) {
        Context context = AppContextHolder.getInstance().getContext();

        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_beginlive_red_bean);
        drawable.setBounds(0, 0, DensityUtils.dp2px(context, 13), DensityUtils.dp2px(context, 13));
        CenterImageSpan imageSpan = new CenterImageSpan(drawable);
        SpannableString spannableString = new SpannableString("  " + text);
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Called after the auth step passes. It reruns the full start flow with a fresh functype.
     */
    @Override
    public void onAuditSuccess() {
        functype = getFunctype();
        createPreviewAndLiveRoom();
    }

    /**
     * Tapping the model already selected is ignored. The index is stored only by the mode switch
     * itself, so a denied permission leaves the old selection in place.
     */
    @Override
    public void onChecked(int position, DataSingleVirtualModel model) {
        if(mSelectedModelIndex == position){
            Logger.info(TAG,"onChecked is same position just return");
            return;
        }
        updateCreateLiveView(model.getFuncType(),position);
    }

    /**
     * The empty model (0) is applied directly: both media views are removed, the background
     * controls are shown and the type is saved. Mobile video and virtual modes go through their
     * permission gates. Any other type changes nothing.
     */
    private void updateCreateLiveView(int funcType,int selectIndex){
        if (funcType == 0) {
            // 空模型
            ivPublishImg.setVisibility(View.VISIBLE);
            ivSwitchCamear.setVisibility(View.GONE);
            ivBeauty.setVisibility(View.GONE);
            ivBg.setVisibility(View.VISIBLE);
            effectView.setVisibility(View.VISIBLE);
            removeVirtualView();
            removeLiveView();
            if (modelsAdapter != null) {
                modelsAdapter.notifyDataSetChanged();
            }
            mSelectedModelIndex = selectIndex;
            SpUtils.put(this,"selected_funtype",funcType);

            Logger.info(TAG,"changeToAudioLiveModel mSelectedModelIndex = "+mSelectedModelIndex);

        } else {
            if(LiveSdkDelegate.isMobileVideoLive(funcType)){
                removeVirtualView();
                changeToVideoLiveModel(selectIndex);
            }else if(funcType == 7){
                removeLiveView();
                changeToVirtualLiveModel(selectIndex);
            }

        }
    }

    /**
     * Same gate pattern as createPreviewAndLiveRoom. The int argument is boxed into the join point
     * and the closure so the body receives it.
     */
    @NeedPermission(requestCode = 3)
    private void changeToVirtualLiveModel(int selectIndex) {
        if (changeToVirtualLiveModelJoinPoint == null) {
            Factory factory = new Factory("CreateLiveActivity.java", CreateLiveActivity.class);
            changeToVirtualLiveModelJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "changeToVirtualLiveModel", "com.solrino.room.createlive.CreateLiveActivity", "", "", "", "void"), 0);
        }
        JoinPoint joinPoint = Factory.makeJP(changeToVirtualLiveModelJoinPoint, this, this, new Object[]{Conversions.intObject(selectIndex)});
        ProceedingJoinPoint proceedingJoinPoint = new ChangeToVirtualLiveModelClosure(new Object[]{this, Conversions.intObject(selectIndex), joinPoint}).linkClosureAndJoinPoint(69648);
        if (changeToVirtualLiveModelAnnotation == null) {
            try {
                changeToVirtualLiveModelAnnotation = CreateLiveActivity.class.getDeclaredMethod("changeToVirtualLiveModel", int.class).getAnnotation(NeedPermission.class);
            } catch (NoSuchMethodException e) {
                return;
            }
        }
        PermissionAspect.aspectOf().cutPermission(proceedingJoinPoint, (NeedPermission) changeToVirtualLiveModelAnnotation);
    }

    static final void changeToVirtualLiveModel_aroundBody4(CreateLiveActivity activity, int selectIndex, JoinPoint joinPoint) {
        activity.changeToVirtualLiveModelBody(selectIndex);
    }

    /**
     * Saves mode 7 so showVirtualModelsArea can pick it next time. The caller has already removed
     * the camera view before this runs.
     */
    private void changeToVirtualLiveModelBody(int selectIndex) {
        mSelectedModelIndex = selectIndex;
        SpUtils.put(this,"selected_funtype",7);
        if(modelsAdapter != null){
            modelsAdapter.notifyDataSetChanged();
        }

        ivPublishImg.setVisibility(View.VISIBLE);
        ivSwitchCamear.setVisibility(View.GONE);
        ivBeauty.setVisibility(View.GONE);
        ivBg.setVisibility(View.VISIBLE);
        effectView.setVisibility(View.VISIBLE);
        initVirtualModel();
        Logger.info(TAG,"changeToVirtualLiveModel mSelectedModelIndex = "+mSelectedModelIndex);
    }

    @NeedPermission(requestCode = 3)
    private void changeToVideoLiveModel(int selectIndex) {
        if (changeToVideoLiveModelJoinPoint == null) {
            Factory factory = new Factory("CreateLiveActivity.java", CreateLiveActivity.class);
            changeToVideoLiveModelJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "changeToVideoLiveModel", "com.solrino.room.createlive.CreateLiveActivity", "", "", "", "void"), 0);
        }
        JoinPoint joinPoint = Factory.makeJP(changeToVideoLiveModelJoinPoint, this, this, new Object[]{Conversions.intObject(selectIndex)});
        ProceedingJoinPoint proceedingJoinPoint = new ChangeToVideoLiveModelClosure(new Object[]{this, Conversions.intObject(selectIndex), joinPoint}).linkClosureAndJoinPoint(69648);
        if (changeToVideoLiveModelAnnotation == null) {
            try {
                changeToVideoLiveModelAnnotation = CreateLiveActivity.class.getDeclaredMethod("changeToVideoLiveModel", int.class).getAnnotation(NeedPermission.class);
            } catch (NoSuchMethodException e) {
                return;
            }
        }
        PermissionAspect.aspectOf().cutPermission(proceedingJoinPoint, (NeedPermission) changeToVideoLiveModelAnnotation);
    }

    static final void changeToVideoLiveModel_aroundBody6(CreateLiveActivity activity, int selectIndex, JoinPoint joinPoint) {
        activity.changeToVideoLiveModelBody(selectIndex);
    }

    /**
     * Saves the account's video type rather than the model's type. showVirtualModelsArea still
     * finds a video model on the next visit because it matches any mobile video type.
     */
    private void changeToVideoLiveModelBody(int selectIndex) {
        mSelectedModelIndex = selectIndex;
        int videoFuncType = ServiceHub.getInstance().getAccountService().getVideoFuncType();
        SpUtils.put(this,"selected_funtype",videoFuncType);
        if(modelsAdapter != null){
            modelsAdapter.notifyDataSetChanged();
        }
        ivPublishImg.setVisibility(View.GONE);
        ivSwitchCamear.setVisibility(View.VISIBLE);
        ivBeauty.setVisibility(View.VISIBLE);
        ivBg.setVisibility(View.GONE);
        effectView.setVisibility(View.GONE);
        removeVirtualView();
        initLiveModel();
        Logger.info(TAG,"changeToVideoLiveModel mSelectedModelIndex = "+mSelectedModelIndex);
    }

    /**
     * The view is created and inserted as child 1 of root on first use, and later calls update the
     * existing view. If the selected model is null or not type 7, the view stays without a model.
     */
    private void initVirtualModel() {
        boolean first = false;
        if (vlv == null) {
            vlv = new VirtualLiveView(this);
            root.addView(vlv, 1);
            first = true;
        }

        DataSingleVirtualModel model = mModelList.get(mSelectedModelIndex);
        if (model == null || model.getFuncType() != 7) {
            return;
        }
        if (!first) {
            vlv.updateVirtualModel(model, true);
            Logger.info(TAG,"initVirtualModel updateVirtualModel");
        } else {
            vlv.initVirtualModel(model, true);
            Logger.info(TAG,"initVirtualModel initVirtualModel");
        }
    }

    /**
     * Detaches the view before releasing it and clears the field, so the next virtual selection
     * creates a new view.
     */
    private void removeVirtualView() {
        if (vlv != null) {
            root.removeView(vlv);
            vlv.release();
            vlv = null;
        }
    }

    /**
     * Releases the camera widget, detaches its view and clears the field, so the next
     * initLiveModel builds a fresh one.
     */
    private void removeLiveView(){
        if(mCaptureWidget != null){
            mCaptureWidget.release();
            root.removeView(mCaptureWidget.getView());
            mCaptureWidget = null;
        }
    }

    /**
     * Always starts from a new widget, placed in the same child slot as the virtual view. The
     * switch icon is then synced with the new widget's camera facing.
     */
    private void initLiveModel() {

        removeLiveView();
        mCaptureWidget = new CaptureWidget(this);
        root.addView(mCaptureWidget.getView(), 1);
        changeCameraImageRes();
        Logger.info(TAG,"initLiveModel");
    }

    @Override
    public void onClickDownloadModel(int position, DataSingleVirtualModel model) {
        getPresenter().downloadModel(position, model);
    }

    /**
     * Returns true on every path. Without room info, no dialog is shown. Otherwise the room opens
     * only after the user confirms, and only while this screen is still alive.
     */
    @Override
    public boolean onPushClick(DataJPushInfo dataJPushInfo) {
        if (dataJPushInfo == null || dataJPushInfo.getRoomInfo() == null) {
            return true;
        }
        final DataLiveRoomInfo roomInfo = dataJPushInfo.getRoomInfo();

        if (!isActivityDestoryed()) {
            CommonDialog confirmDialog = new CommonDialog(this);
            confirmDialog.content()
                    .setTitle(R.string.confirm_leave_page_go_room)
                    .setMessage(getString(R.string.dialog_buy_room_goto_pay))
                    .setCancelText(getString(R.string.hand_slipped))
                    .setConfirmListener(new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            if (roomInfo != null) {
                                ContentFlags.openRoom(CreateLiveActivity.this, getRequestPage(), roomInfo.getRoomId(), 18003);
                            }
                        }
                    });
            confirmDialog.show();
        }
        return true;
    }

    /**
     * The switch icon is in the selected state while the back camera is active.
     */
    private void changeCameraImageRes() {
        if (mCaptureWidget != null) {
            boolean isBackCamera = !mCaptureWidget.isFrontCamera();
            ivSwitchCamear.setSelected(isBackCamera);
        }
    }

    /**
     * Any fragment already shown under this tag is removed in the same transaction that adds the
     * new one. Its arguments carry the current background and effect. The presenter is bound only
     * when the add is committed.
     */
    @Override
    public void showUploadImageList() {
        if (!isActivityDestoryed()) {
            FragmentManager manager = this.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment f = manager.findFragmentByTag("image_list_fragment");
            if (f != null) {
                transaction.remove(f);
            }
            ImageAndVideoFragment fragment = new ImageAndVideoFragment();
            fragment.setUploadListener(getPresenter());
            Bundle bundle = new Bundle();
            bundle.putBoolean("isInMEGame", false);
            bundle.putBoolean("isLiving", true);
            bundle.putString("bgImage", bgUrl);
            bundle.putBoolean("hideMicAndVideo", true);
            bundle.putInt("effectId", mCurrentEffectId);
            fragment.setArguments(bundle);
            if (!isDestoryed()) {
                transaction.add(fragment, "image_list_fragment");
                transaction.commitAllowingStateLoss();
                getPresenter().bindImageFragment(fragment);
            }
        }
    }

    @Override
    public void showCamaraAction() {
        goCamera();
    }

    @NeedPermission(requestCode = 3)
    private void goCamera() {
        if (goCameraJoinPoint == null) {
            Factory factory = new Factory("CreateLiveActivity.java", CreateLiveActivity.class);
            goCameraJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "goCamera", "com.solrino.room.createlive.CreateLiveActivity", "", "", "", "void"), 0);
        }
        JoinPoint joinPoint = Factory.makeJP(goCameraJoinPoint, this, this);
        ProceedingJoinPoint proceedingJoinPoint = new GoCameraClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
        if (goCameraAnnotation == null) {
            try {
                goCameraAnnotation = CreateLiveActivity.class.getDeclaredMethod("goCamera").getAnnotation(NeedPermission.class);
            } catch (NoSuchMethodException e) {
                return;
            }
        }
        PermissionAspect.aspectOf().cutPermission(proceedingJoinPoint, (NeedPermission) goCameraAnnotation);
    }

    static final void goCamera_aroundBody8(CreateLiveActivity activity, JoinPoint joinPoint) {
        activity.goCameraBody();
    }

    /**
     * Without a camera app, a toast is shown. The output file comes from the selector library when
     * camera permission is held, and otherwise it is a timestamp-named PNG in the photo dir. If
     * the library throws, mTmpFile keeps its previous value. On N and later, the URI grant flags
     * let the camera app write through the FileProvider URI.
     */
    private void goCameraBody() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            if (ActivityPermissionHelper.getInstance().hasCameraPermission()) {
                try {
                    mTmpFile = me.nereo.multi_image_selector.utils.FileUtils.createTmpFile(this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                mTmpFile = new File(PathConfig.getPhotoDir(), System.currentTimeMillis() + ".png");
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtils.getUriForFile(this, mTmpFile));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivityForResult(captureIntent, REQUEST_CAMERA);
        } else {
            ToastUtils.show(ResourceUtils.getString(com.solrino.opensource.R.string.mis_msg_no_camera));
        }
    }

    /**
     * Setting the crop flag sends the next picked images to list upload instead of the cover.
     */
    @Override
    public void chooseMultiImage(boolean isMulti, int typeid) {
        currentSendImageType = typeid;
        isImageAndVideoCrop = true;
        pickImage(isMulti);

    }

    /**
     * The camera tile is hidden. isMulti true opens multi mode with count 1. false opens single
     * mode with a title and count 9.
     */
    private void pickImage(boolean isMulti) {
        MultiImageSelector selector = MultiImageSelector.create();
        if (isMulti) {
            selector.showCamera(false).multi().count(1);
        } else {
            selector.showCamera(false).single().title(ResourceUtils.getString(R.string.select_img_title)).count(9);
        }
        ImageSelectorHelper.startSelector(selector, this, REQUEST_IMAGE);
    }

    @Override
    public ImageAndVideoFragment getImageAndVideoFragment() {
        return (ImageAndVideoFragment) getSupportFragmentManager()
                .findFragmentByTag("image_list_fragment");
    }

    /**
     * The URL is kept for bindBackground after creation and for the upload fragment's arguments.
     * The image is decoded at screen size with a placeholder.
     */
    @Override
    public void setBgImage(String url) {
        bgUrl = url;
        ImageManager.getInstance().display(ivBg, url,
                DisplayOptions.getInstance()
                        .placeholder(R.drawable.bg_bro, false)
                        .size(mScreenWidth, mScreenHeight));
    }

    @Override
    public void setCurrentImageType(int typeId) {
        this.currentSendImageType = typeId;
    }

    @Override
    public int getCurrentSendImageType() {
        return currentSendImageType;
    }

    /**
     * The count goes up even when the fragment is missing. It resets to 0 only when the fragment
     * is present and the count reaches totalNum, for example 3 of 3.
     */
    @Override
    public void updateSuccessNum() {
        currentSuccessNum++;
        if (!isActivityDestoryed()) {
            ImageAndVideoFragment fragment = (ImageAndVideoFragment) getSupportFragmentManager().findFragmentByTag("image_list_fragment");
            if (fragment != null) {
                fragment.updateUploadProgress(totalNum, currentSuccessNum);
                if (currentSuccessNum == totalNum) {
                    totalNum = 0;
                    currentSuccessNum = 0;
                    StatisticsUtils.onEvent(this, "click_liveroom_anchor_upload_picturesucess");
                }
            }
        }
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    @Override
    public String getRequestPage() {
        return REQUEST_PAGE;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean supportGifUploadLimit() {
        return true;
    }

    @Override
    protected boolean supportGifUpload() {
        return true;
    }

    /**
     * Applied to the view now. It is saved only when the room is created.
     */
    @Override
    public void updateSelectEffectId(int effectId) {
        mCurrentEffectId = effectId;
        effectView.setEffect(effectId);
    }

    @Override
    public void showBindGroupArea(DataGroupBindList list) {
        mSelectGroupDelegate.setData(list);
    }
}
