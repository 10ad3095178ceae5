/*
 * A bottom-sheet dialog that lets a live-room host pick a background effect, send or delete
 * background pictures, and send, remove or delete display pictures and short videos. It reads its
 * settings from the argument bundle and fills three PicAndVideoAdapter rows from the
 * PicAndVideoManager singleton cache. User choices go out through the LiveOperationCallback given
 * to setUploadListener, and server calls (switch, delete, report) go through PicAndVideoPresenter.
 * Upload results and progress come back through the UploadCallback methods, updateUploadProgress
 * and showUploadProgress. The uploadType field, set when a picker opens, decides which row and
 * progress panel those results reach.
 */
package com.solrino.room.video;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.data.DataRoomPicAndVideoInfo;
import com.solrino.base.event.BgImageChangeEvent;
import com.solrino.base.manage.upload.UploadCallback;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SharedPreferencesUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.config.FeatureFlags;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.callback.LiveOperationCallback;
import com.solrino.room.manager.PicAndVideoManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 图片上传弹框
 */

public class ImageAndVideoFragment extends BaseMVPDialogFragment implements View.OnClickListener,
        PicAndVideoAdapter.OnEffectClickListener, PicAndVideoAdapter.OnBgImageClickListener,
        PicAndVideoAdapter.OnDisplayImageClickListener, UploadCallback, OnItemEventListener, IPicAndVideoUI {

    /**
     * The background picker is refused once bgPicCount reaches this value.
     */
    private static final int MAX_BG_UPLOAD_COUNT = 50;

    public static final String FRAGMENT_TAG = "Android_ImageAndVideoFragment";
    private static final String TAG = "ImageAndVideoFragment";
    private ImageView ivSwitcher;
    private RecyclerView rvBgPic;
    private RecyclerView rvDisplayPic;
    private TextView tvUploadProgress; //每张上传进度
    private long roomId;
    private int funType;
    private long uid;
    /**
     * Mirrors the picture/video switch. It is replaced from the arguments in initData and changes
     * afterwards only through updateSwitcherStatus.
     */
    private boolean isSwitcherOpened = true;
    private PicAndVideoAdapter bgAdapter; // 背景图片
    private PicAndVideoAdapter displayAdapter; // 展示图片
    private LiveOperationCallback liveCallback; // 对外通知，通知开播麦上界面
    private View llProgress;
    /**
     * Set in onClick just before a picker opens. Progress and result callbacks read it later, so
     * it must still name the row that the running upload targets.
     */
    private int uploadType; // 0 背景图，1 展示图
    private View llBgProgress;
    private TextView tvBgProgress; // 背景图上传进度
    /**
     * totalUploadCount and uploadedCount are written only by setUploadProgress. isUploading and
     * onResume treat total > uploaded as a picture upload still running.
     */
    private int totalUploadCount; // 总共多少张图片
    private int uploadedCount; // 已上传多少张图片
    private View tvUploadBefore;
    private View tvUploadEnd; // 上传结束
    /**
     * Starts from countBgUploads. Each background upload success callback adds one and each
     * background deletion subtracts one. It is compared against MAX_BG_UPLOAD_COUNT.
     */
    private int bgPicCount; // 记录当前个数，上传后加，删除后减
    private View tvMicDesc;
    private TextView tvManager;
    private View ivCheckBg;
    private RelativeLayout rlRoot;
    private RecyclerView rvEffect;
    private PicAndVideoAdapter effectAdapter;
    private View ivCheckLayer;
    private View rlVideoSend;
    private View placeholderView;
    private boolean isInMEGame = false; //是否处于密游中
    private boolean hideMicAndVideo;

    /**
     * File name of the background now on air. onPicDelete calls equals on it, so it must not be
     * null; the "" default in initData keeps that true.
     */
    private String bgImage;
    private String displayImage; // 记录上次选择的展示的封面图
    private boolean isLiving;//房间是否在直播中
    /**
     * Zero stands for the default effect: initData highlights the root for it, and
     * selectDefaultEffect passes 0.
     */
    private int effectId;  //特效id

    @Override
    protected BasePresenter createPresenter() {
        // Kept separate from createPresenter and protected, so a subclass can supply a different
        // PicAndVideoPresenter.
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for LibraryDialog to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_image_and_video, container, false);
        // Views must be bound before initData, which immediately changes rlRoot, ivCheckLayer, the
        // switch and the RecyclerViews.
        initViews(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores whichever upload display is still active when the dialog returns. Example:
        // total 3 and uploaded 1 calls showUploadProgress(3, 1), which shows picture 2 of 3.
        // Otherwise, if the manager reports a video upload, it shows the video's percentage.
        if (totalUploadCount > uploadedCount) { // 说明还在上传中
            int cT = this.totalUploadCount;
            int dT = this.uploadedCount;
            showUploadProgress(cT, dT);
        } else if (PicAndVideoManager.getInstance().getUploadingVideoCount() > 0) {
            updateProgress(PicAndVideoManager.getInstance().getVideoUploadProgress());
        }
    }

    private void initViews(View view) {
        ivSwitcher = view.findViewById(R.id.iv_micer_push_pic_video_switer);
        rvBgPic = view.findViewById(R.id.officialPicRV); // 背景图片
        rvDisplayPic = view.findViewById(R.id.userLoadRV); // 展示图片
        tvUploadProgress = view.findViewById(R.id.tv_upload_progress);
        llProgress = view.findViewById(R.id.ll_progress);
        llBgProgress = view.findViewById(R.id.ll_bg_progress);
        tvBgProgress = view.findViewById(R.id.tv_upload_bg_progress);
        rlRoot = view.findViewById(R.id.rootView);
        rvEffect = view.findViewById(R.id.rv_effect);
        ivCheckLayer = view.findViewById(R.id.iv_check_layer);
        tvUploadBefore = view.findViewById(R.id.tv_upload_before);
        tvUploadEnd = view.findViewById(R.id.tv_upload_end);

        ivCheckBg = view.findViewById(R.id.iv_check_bg);
        // Only these five views get click listeners, and all of them are routed through onClick by
        // view id.
        ivCheckBg.setOnClickListener(this);
        View iv_check_pic = view.findViewById(R.id.iv_check_pic);
        iv_check_pic.setOnClickListener(this);
        tvManager = view.findViewById(R.id.tv_manager);
        tvMicDesc = view.findViewById(R.id.tv_mic_desc);
        rlVideoSend = view.findViewById(R.id.rl_video_send);
        rlRoot.setOnClickListener(this);
        ivSwitcher.setOnClickListener(this);
        tvManager.setOnClickListener(this);
    }

    private void initData() {
        // getArguments must return a bundle. Primitive keys that are absent read as 0 or false, so
        // a missing effectId selects the default effect.
        Bundle bundle = getArguments();
        roomId = bundle.getLong("roomId");
        funType = bundle.getInt("funType");
        uid = bundle.getLong("uid");
        bgImage = bundle.getString("bgImage", "");
        displayImage = bundle.getString("displayImage", "");
        isSwitcherOpened = bundle.getBoolean("isPicVideoSwitcherOpened");
        isLiving = bundle.getBoolean("isLiving", false);
        isInMEGame = bundle.getBoolean("isInMEGame");
        hideMicAndVideo = bundle.getBoolean("hideMicAndVideo");
        effectId = bundle.getInt("effectId");
        // Same highlight as selectDefaultEffect, so the default tile looks selected when no effect
        // is set.
        if (effectId == 0) {
            rlRoot.setBackgroundResource(R.drawable.rect_ff8383_c9);
            ivCheckLayer.setVisibility(View.VISIBLE);
        }
        // Hides the switch, its description and the video send area together.
        if (hideMicAndVideo) {
            tvMicDesc.setVisibility(View.GONE);
            ivSwitcher.setVisibility(View.GONE);
            rlVideoSend.setVisibility(View.GONE);
        }
        // 加载特效
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvEffect.setLayoutManager(linearLayoutManager);
        // Adapter type codes used by this dialog: 3 effects, 0 background pictures, 1 display
        // pictures. The string argument is the file name to show as selected.
        effectAdapter = new PicAndVideoAdapter(this, getContext(), 3, "", isLiving, effectId);
        rvEffect.setAdapter(effectAdapter);
        effectAdapter.setOnEffectClickListener(this);

        // 背景图片加载数据
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBgPic.setLayoutManager(linearLayoutManager2);
        bgAdapter = new PicAndVideoAdapter(this, getContext(), 0, bgImage, isLiving, effectId);
        rvBgPic.setAdapter(bgAdapter);
        bgAdapter.setOnBgImageClickListener(this);

        // 展示图片加载数据
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(getContext());
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDisplayPic.setLayoutManager(linearLayoutManager3);
        displayAdapter = new PicAndVideoAdapter(this, getContext(), 1, displayImage, isLiving, effectId);
        rvDisplayPic.setAdapter(displayAdapter);
        displayAdapter.setOnDisplayImageClickListener((PicAndVideoAdapter.OnDisplayImageClickListener) this);
        displayAdapter.setOnItemClickListener(this);

        // notifyLive is false so the starting state is only drawn, not sent back through the
        // callback.
        updateSwitcherStatus(isSwitcherOpened, false);
        // 加载本地上传记录
        loadCachedPics();
        // 加载展示图片
        refreshUserPics();
    }

    /**
     * The manager is the source of truth. The picture is stored there and the row is redrawn from
     * the manager's full list. Nothing is stored when the view has not been created yet, i.e. when
     * displayAdapter is null.
     */
    public void addPic(DataRoomPicAndVideo dataRoomPicAndVideo) {
        if (displayAdapter == null || dataRoomPicAndVideo == null) {
            return;
        }
        PicAndVideoManager.getInstance().addDisplayPic(dataRoomPicAndVideo);
        refreshUserPics();
    }

    public void addPics(List<DataRoomPicAndVideo> list) {
        if (displayAdapter == null || list == null) {
            return;
        }
        PicAndVideoManager.getInstance().addDisplayPics(list);
        refreshUserPics();
    }

    /**
     * Fills the background row from the manager cache, and only when the cache is non-empty. The
     * same list seeds bgPicCount.
     */
    private void loadCachedPics() {
        List<DataRoomPicAndVideo> dataList = PicAndVideoManager.getInstance().getBgPicList();
        if (dataList != null && dataList.size() > 0) {
            if (bgAdapter != null) {
                bgAdapter.setData(dataList);
                countBgUploads(dataList);
            }
        }
    }

    /**
     * Adds one for every item whose upload type is not 2. Example: upload types [0, 2, 0] add 2 to
     * bgPicCount.
     */
    private void countBgUploads(List<DataRoomPicAndVideo> dataList) {
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            DataRoomPicAndVideo data = dataList.get(i);
            int uploadType = data.getUploadType();
            if (uploadType != 2) {
                bgPicCount++;
            }
        }
    }

    /**
     * A null info object or a missing adapter returns silently. An empty list does not clear the
     * adapter; it only calls the placeholder hook, so earlier rows stay on screen.
     */
    private void refreshUserPics() {
        DataRoomPicAndVideoInfo dataRoomPicAndVideoInfo = PicAndVideoManager.getInstance().getDisplayPicInfo();
        if (dataRoomPicAndVideoInfo == null) {
            return;
        }
        if (displayAdapter == null) {
            return;
        }
        List<DataRoomPicAndVideo> userPicList = dataRoomPicAndVideoInfo.getData();
        if (userPicList != null && userPicList.size() > 0) {
            showPlaceholder(false);
            displayAdapter.setData(userPicList);
        } else {
            showPlaceholder(true);
        }
    }

    private void showPlaceholder(boolean show) { //暂时没有占位图

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog is assumed non-null here. The window is pinned to the bottom at full width and
        // content height, with dim 0 so the screen behind is not darkened.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0f);
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected PicAndVideoPresenter newPresenter() {
        return new PicAndVideoPresenter();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dispatches on view id. The upload branches set uploadType before opening the picker,
        // because later callbacks depend on it.
        if (id == R.id.iv_micer_push_pic_video_switer) {
            onSwitchClick();
        } else if (id == R.id.iv_check_bg) {// 背景图上传
            uploadType = 0;
            // The limit is checked against the running count before the picker opens, not against
            // the adapter's size.
            if (bgPicCount == MAX_BG_UPLOAD_COUNT) {
                ToastUtils.show(getString(R.string.user_send_bg_limit));
                return;
            }
            openPicUpload();
        } else if (id == R.id.iv_check_pic) {// 展示图上传
            //虚拟房间不支持直接上传图片、视频
            DataLiveRoomInfo dataLiveRoomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
            // Rooms whose func type is 7 or 1 get the virtual-room toast and no picker.
            if (dataLiveRoomInfo != null && (dataLiveRoomInfo.getFuncType() == 7 || dataLiveRoomInfo.getFuncType() == 1)) {
                showToast(R.string.virtual_live_no_send_pic);
                return;
            }
            uploadType = 1;
            openPicUpload();
        } else if (id == R.id.rootView) {
            // The default effect can only be chosen while the room is live.
            if (!isLiving) {
                ToastUtils.show(ResourceUtils.getString(R.string.use_bg_effect_when_room_living));
                return;
            }
            selectDefaultEffect();
        } else if (id == R.id.tv_manager) {
            toggleManager();
        }
    }

    private void toggleManager() {
        // The visibility of the add button doubles as the mode flag. Hiding it enters delete mode
        // with a "complete" label, and notifyDataSetChanged rebinds every row so the delete marks
        // appear or vanish.
        if (ivCheckBg.getVisibility() == View.VISIBLE) {
            ivCheckBg.setVisibility(View.GONE);
            tvManager.setText(getContext().getString(R.string.complete));
            tvManager.setTextColor(getContext().getResources().getColor(R.color.color_FF8383));
            bgAdapter.setDeleteHidden(false);
        } else {
            tvManager.setText(getContext().getString(R.string.common_manager));
            tvManager.setTextColor(getContext().getResources().getColor(R.color.color_share_to_folow_platforms));
            ivCheckBg.setVisibility(View.VISIBLE);
            bgAdapter.setDeleteHidden(true);
        }
        bgAdapter.notifyDataSetChanged();
    }

    private void openPicUpload() {
        showPicSourceDialog();
    }

    private void showPicSourceDialog() {
        CharSequence[] items;
        // The click handler below switches on ids 0, 1 and 2 in the same order as these items:
        // gallery, camera, video. The video entry appears only for display uploads with the
        // feature flag on. Display uploads are refused while a picture batch is unfinished.
        if (uploadType != 0) { //展示图
            if (isUploading()) {
                ToastUtils.show(getString(R.string.uploading_wait));
                return;
            }
            if (FeatureFlags.videoUploadEnabled) {
                items = new CharSequence[]{getString(R.string.picture_source_gallery), getString(R.string.picture_source_camera), getString(R.string.micer_select_video)};
            } else {
                items = new CharSequence[]{getString(R.string.picture_source_gallery), getString(R.string.picture_source_camera)};
            }
        } else {
            items = new CharSequence[]{getString(R.string.picture_source_gallery), getString(R.string.picture_source_camera)};
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        initDialogWindow(dialog);
        dialog.setTitleVisibility(View.GONE).setItems(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (v.getId()) {
                    case 0:
                        uploadPicture(v);
                        break;
                    case 1:
                        sendCameraUpload(v);
                        break;
                    case 2:
                        // Short videos are allowed only when funType is 0 and no other video is
                        // uploading.
                        if (funType == 0) {
                            if (PicAndVideoManager.getInstance().getUploadingVideoCount() > 0) {
                                ToastUtils.show(getString(R.string.current_uploading_video));
                            } else { // 上传短视频
                                // The upload screen opens only from granted. Without the
                                // permission nothing further happens here.
                                com.solrino.base.permission.PermissionManager.getInstance().requestPermission(new SoftReference<Activity>(getActivity()), true, new com.solrino.base.permission.PermissionCallback() {
                                    @Override
                                    public void granted() {
                                        LiveRoomUploadVideoActivity.start(getContext(), roomId, true);
                                    }
                                });
                            }
                        } else {
                            showToast(R.string.current_live_room_unsupport_short_video);
                        }
                        break;
                    default:
                        break;
                }
            }
        }).setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show(true);
    }


    private void sendCameraUpload(View view) {
        // Background uploads pass code 7 and display uploads pass 4, the same codes uploadPicture
        // uses. Any other uploadType does nothing.
        if (liveCallback == null) {
            return;
        }
        switch (uploadType) {
            case 0:
                liveCallback.onCamearUploadImage(7);
                break;
            case 1:
                liveCallback.onCamearUploadImage(4);
                break;
        }

    }

    private void uploadPicture(View view) {
        // Picture uploads are blocked while a video upload is in progress.
        if (PicAndVideoManager.getInstance().getUploadingVideoCount() > 0) {
            ToastUtils.show(getString(R.string.current_uploading_video));
            return;
        }
        switch (uploadType) {
            case 0:
                if (liveCallback != null) {
                    liveCallback.uploadImage(true, 7);
                }
                break;
            case 1:
                if (liveCallback != null) {
                    liveCallback.uploadImage(false, 4);
                }
            default:
                break;
        }
    }

    private void onSwitchClick() {
        // Sends the opposite of the current state: an open switch sends 0 and a closed one sends
        // 1. The local flag and icon are not changed here; they change only when
        // updateSwitcherStatus is called.
        int isInterfere = isSwitcherOpened ? 0 : 1;
        ((PicAndVideoPresenter) getPresenter()).changePicVideoSwitcher(roomId, isInterfere);
        com.solrino.base.log.Logger.d(TAG, "onPushPicVideoSwiterClick isCurrentSwitcherOpened = " + isSwitcherOpened);
    }

    @Override
    public void updateSwitcherStatus(boolean switcherOpened, boolean notifyLive) {
        com.solrino.base.log.Logger.d(TAG, "updateSwitcherStatus isSwitcherOpened and needNotifyMicer"
                + switcherOpened + notifyLive);
        // Records the state and redraws the icon. The live mic screen is told only when notifyLive
        // is true.
        isSwitcherOpened = switcherOpened;
        ivSwitcher.setImageResource(switcherOpened ? R.drawable.icon_switch_open_pink : R.drawable.icon_switch_close_pink);
        if (notifyLive) {
            if (liveCallback != null) {
                //通知上麦界面修改轮播图开关状态
                liveCallback.onAnchorPicVideoSwitcherChanged(switcherOpened);
            }
        }
    }

    @Override
    public void onImageClick(int position) {
        //虚拟房间不支持补发图片、视频
        DataLiveRoomInfo dataLiveRoomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        // Same virtual-room guard as the display upload button.
        if (dataLiveRoomInfo != null && (dataLiveRoomInfo.getFuncType() == 7 || dataLiveRoomInfo.getFuncType() == 1)) {
            showToast(R.string.virtual_live_no_send_pic);
            return;
        }
        if (displayAdapter == null) {
            return;
        }
        DataRoomPicAndVideo item = displayAdapter.getItem(position);
        if (item == null) {
            return;
        }
        int mediaType = item.getMediaType();
        // Only items with media type 4 can be sent live from a tap; other items are ignored.
        if (mediaType != 4) {
            return;
        }
        String picUrl = item.getFileName();
        com.solrino.base.log.Logger.d(TAG, "onImageClick picUrl = " + picUrl);
        // Operation code 2 is reported for sending a display picture, but only for a positive
        // roomId. The dialog closes only when a callback exists.
        if (liveCallback != null) {
            liveCallback.sendDisplayImageToLive(picUrl);
            if (roomId > 0) {
                ((PicAndVideoPresenter) getPresenter()).reportPicOperation(roomId, 2, picUrl);
            }
            dismiss();
        }
    }

    @Override
    public void onSameImageClick(int position) {
        com.solrino.base.log.Logger.d(TAG, "onSameImageClick position = " + position);
        // Tapping the already-selected picture takes it off air, clears its selection and, for
        // media type 4, reports operation code 3.
        if (liveCallback != null) {
            liveCallback.removeDisplayImage();
            displayAdapter.clearSelection(position);

            DataRoomPicAndVideo item = displayAdapter.getItem(position);
            if (item != null && item.getMediaType() == 4) {
                String picUrl = item.getFileName();
                com.solrino.base.log.Logger.d(TAG, "onSameImageClick picUrl = " + picUrl);
                if (roomId > 0) {
                    ((PicAndVideoPresenter) getPresenter()).reportPicOperation(roomId, 3, picUrl);
                }
            }
            dismiss();
        }
    }

    @Override
    public void onVideoClick(int position) {
        if (displayAdapter == null) {
            return;
        }
        DataRoomPicAndVideo item = displayAdapter.getItem(position);
        com.solrino.base.log.Logger.d(TAG, "onVideoClick picAndVideo =" + item);
        if (item == null) {
            return;
        }
        if (liveCallback != null) {
            // Videos cannot be played while isInMEGame is set; the toast explains this instead.
            // The whole item is passed to the callback, not just a file name.
            if (isInMEGame) {
                ToastUtils.show(String.format(ResourceUtils.getString(R.string.music_encounter_condition), "发视频"));
                return;
            }
            liveCallback.playShortVideoInLive(item);
        }
    }

    @Override
    public void onOfficialImageClick(int position) {
        if (bgAdapter == null) {
            return;
        }
        DataRoomPicAndVideo officialAdapterItem = bgAdapter.getItem(position);
        com.solrino.base.log.Logger.d(TAG, "onOfficialImageCLick officialAdapterItem = " + officialAdapterItem);
        if (officialAdapterItem == null) {
            return;
        }
        // Items without a file name cannot be sent as a background.
        if (TextUtils.isEmpty(officialAdapterItem.getFileName())) {
            return;
        }
        if (liveCallback != null) {
            liveCallback.sendBgImageToLive(officialAdapterItem.getFileName());
            // bgImage is updated here so that a later deletion of this picture can detect that the
            // on-air background was removed. Operation code 1 is reported.
            bgImage = officialAdapterItem.getFileName();
            if (roomId > 0) {
                ((PicAndVideoPresenter) getPresenter()).reportPicOperation(roomId, 1, officialAdapterItem.getFileName());
            }
            dismiss();
        }
    }

    @Override
    public void onUserClick(int position) {
        if (bgAdapter == null) {
            return;
        }
        DataRoomPicAndVideo officialAdapterItem = bgAdapter.getItem(position);
        if (officialAdapterItem == null) {
            return;
        }
        ((PicAndVideoPresenter) getPresenter()).deletePic(roomId, officialAdapterItem, position, 0);
    }

    @Override
    public void onPicDelete(int position, int type) {
        // Type 1 removes a display picture. The position is checked against the manager's list;
        // for example, size 3 accepts 0 to 2. The picture is removed from the manager cache first,
        // then the adapter is notified.
        if (type == 1 && position >= 0 && position <= PicAndVideoManager.getInstance().getDisplayPicList().size() - 1) {
            displayAdapter.clearSelection(position);
            // 更新缓存
            PicAndVideoManager.getInstance().removeDisplayPic(position);
            displayAdapter.notifyItemRemoved(position);
            displayAdapter.notifyDataSetChanged();
            if (displayAdapter.getItemCount() == 0) {
                showPlaceholder(true);
            }
        } else if (type == 0) {
            DataRoomPicAndVideo item = bgAdapter.getItem(position);
            bgAdapter.removeItem(position);
            bgPicCount--;
            if (item != null) {
                String itemFileName = item.getFileName();
                // If the on-air background was deleted, the item that moved into the same position
                // takes its place. Example: [a, b, c] with b on air, delete position 1, and c is
                // sent live, becomes bgImage, is selected, is announced on EventBus and is
                // reported. When getItem returns null, nothing is sent.
                if (bgImage.equals(itemFileName)) {
                    DataRoomPicAndVideo picAndVideo = bgAdapter.getItem(position);
                    if (picAndVideo != null) {
                        if (liveCallback != null && !TextUtils.isEmpty(picAndVideo.getFileName())) {
                            liveCallback.sendBgImageToLive(picAndVideo.getFileName());
                            EventBus.getDefault().post(new BgImageChangeEvent());
                            bgImage = picAndVideo.getFileName();
                            bgAdapter.setSelectedFileName(bgImage);
                            //位置向前移动
                            ((PicAndVideoPresenter) getPresenter()).reportPicOperation(roomId, 1, picAndVideo.getFileName());
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onUploadSuccess(DataRoomPicAndVideoInfo picAndVideoInfo) {
        com.solrino.base.log.Logger.d(TAG, "onUploadImageSuccess picAndVideoInfo = " + picAndVideoInfo);
        // Results are added before the panel is hidden. Both steps read uploadType to pick the
        // display or background row.
        addUploadedPics(picAndVideoInfo);
        hideUploadProgress();
    }

    private void hideUploadProgress() {
        if (uploadType == 1) {
            if (llProgress == null) {
                return;
            }
            // Hiding is posted to the view's queue so it runs on the main thread whichever thread
            // delivers the callback.
            llProgress.post(new Runnable() {
                @Override
                public void run() {
                    llProgress.setVisibility(View.GONE);
                }
            });
        } else if (uploadType == 0) {
            if (llBgProgress == null) {
                return;
            }
            llBgProgress.post(new Runnable() {
                @Override
                public void run() {
                    llBgProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onUploadProgress(final int progress) {
        // getActivity must be non-null when progress arrives. Only background uploads show a
        // percentage through this path.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadType == 1) {
                } else if (uploadType == 0) {
                    showBgProgress(progress);
                }
            }
        });
    }

    @Override
    public void onUploadFailed() {
        com.solrino.base.log.Logger.d(TAG, "onUploadImageFailed");
        hideUploadProgress();
    }


    private void showBgProgress(int progress) {
        if (tvBgProgress == null) {
            return;
        }
        if (llBgProgress == null) {
            return;
        }

        llBgProgress.setVisibility(View.VISIBLE);

        String text = "";
        // 45 shows "45%". 0 makes the panel visible but leaves the text unchanged. Values above
        // 100 show just "%". Negative values change nothing.
        if (progress <= 100 && progress != 0) {
            text = String.valueOf(progress);
        }
        if (progress > 0) {
            text += "%";
            tvBgProgress.setText(text);
        }
    }

    public void updateProgress(int progress) {
        // 100 and -1 both mean finished and hide the display progress panel. Any other value is
        // shown as a percentage.
        if (progress != 100 && progress != -1) {
            showProgressText(progress, 5);
            return;
        }
        llProgress.post(new Runnable() {
            @Override
            public void run() {
                llProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Picture uploads: done of total finished, shown as a percentage; the panel hides when all are done.
     */
    public void updateUploadProgress(int total, int done) {
        if (total <= 0) {
            return;
        }
        // Converts a count into a percentage with integer division. Example: total 4 and done 1
        // gives 25. Done equal to total gives 100, which hides the panel. A total of zero or less
        // is ignored, which avoids dividing by zero.
        updateProgress(done >= total ? 100 : done * 100 / total);
    }

    private void showProgressText(int progress, int total) {
        if (tvUploadProgress == null) {
            return;
        }
        // -1 hides only the text. Other values follow the same formatting rules as showBgProgress.
        if (progress == -1) {
            tvUploadProgress.setVisibility(View.GONE);
        } else {
            llProgress.setVisibility(View.VISIBLE);

            String text = "";
            if (progress <= 100 && progress != 0) {
                text = String.valueOf(progress);
            }
            if (progress > 0) {
                text += "%";
                tvUploadProgress.setText(text);
            }
        }
    }

    public void addUploadedPics(DataRoomPicAndVideoInfo picAndVideoInfo) {
        // Display results also register their picture URLs with the manager, and the row is
        // redrawn from the manager. Background results are appended straight into bgAdapter.
        if (uploadType == 1) {
            if (displayAdapter == null) {
                return;
            }
            if (picAndVideoInfo == null || picAndVideoInfo.getData() == null || picAndVideoInfo.getData().size() <= 0) {
                return;
            }
            PicAndVideoManager.getInstance().addPicUrls(picAndVideoInfo.getPicUrls());
            PicAndVideoManager.getInstance().addDisplayPics(picAndVideoInfo.getData());
            refreshUserPics();
        } else if (uploadType == 0) {
            if (bgAdapter == null) {
                return;
            }
            if (picAndVideoInfo == null || picAndVideoInfo.getData() == null || picAndVideoInfo.getData().size() <= 0) {
                return;
            }
            if (bgAdapter.getDataList().size() > 0) {
                DataRoomPicAndVideo dataRoomPicAndVideo = bgAdapter.getDataList().get(0);
            } else {
                DataRoomPicAndVideo dataRoomPicAndVideo = new DataRoomPicAndVideo();
                dataRoomPicAndVideo.setUploadType(2);
            }
            bgAdapter.addData(picAndVideoInfo.getData());
            bgPicCount++;
        }

    }

    /**
     * Most actions check for this callback and do nothing without it, so it should be set before
     * the dialog is shown.
     */
    public void setUploadListener(LiveOperationCallback listener) {
        this.liveCallback = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RoomHelper singleton whenever this dialog is destroyed.
        com.solrino.room.core.helper.RoomHelper.getInstance().release();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, final int position) {
        // A long press on a display picture asks for confirmation, then deletes it as type 1. With
        // a callback present, it also clears the selection, reports operation code 3, and takes
        // the picture off air only when its file name matches the adapter's selected file name.
        if (displayAdapter == null) {
            return;
        }
        final DataRoomPicAndVideo item = displayAdapter.getItem(position);
        if (item == null) {
            return;
        }
        new ConfirmDialog(getContext()).hideTitle().setMessage(getString(R.string.cancel_confirm))
                .setOnConfirmClickListener(new ConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        ((PicAndVideoPresenter) getPresenter()).deletePic(roomId, item, position, 1);
                        if (liveCallback != null) {
                            //通知上麦界面删除该图片
                            displayAdapter.clearSelection(position);
                            ((PicAndVideoPresenter) getPresenter()).reportPicOperation(roomId, 3, item.getFileName());
                            if (!item.getFileName().equals(displayAdapter.getSelectedFileName())) {
                                return;
                            }
                            liveCallback.removeDisplayImage();
                        }
                    }
                })
                .show();
    }

    @Override
    public void onEffectClick(int effectId) {
        // Removes the default-effect highlight before applying the chosen effect.
        rlRoot.setBackgroundResource(0);
        ivCheckLayer.setVisibility(View.GONE);
        chooseEffect(effectId);

    }

    private void selectDefaultEffect() {
        rlRoot.setBackgroundResource(R.drawable.rect_ff8383_c9);
        ivCheckLayer.setVisibility(View.VISIBLE);
        chooseEffect(0);
    }


    private void chooseEffect(int effectId) {
        // Notifies the live screen, closes the dialog and saves the id under
        // last_select_live_effect_id for later reads.
        liveCallback.chooseEffect(effectId);
        dismiss();
        SharedPreferencesUtils.put(AppContextHolder.getInstance().getContext(), "last_select_live_effect_id", effectId);
    }

    private static void initDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            // x 0 and y equal to the screen height push the action sheet to the bottom edge.
            wl.x = 0;
            int screenHeight = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
            // 设置显示位置
            wl.y = screenHeight;
        }
    }

    public void showUploadProgress(int standardProgress, int progress) {
        // Background uploads are ignored here. The counts are stored first so that isUploading and
        // onResume see them.
        if (uploadType == 0) {
            return;
        } else {
            if (tvUploadProgress != null) {
                llProgress.setVisibility(View.VISIBLE);
                tvUploadBefore.setVisibility(View.GONE);
                tvUploadEnd.setVisibility(View.GONE);
                setUploadProgress(standardProgress, progress);
                tvUploadProgress.setVisibility(View.VISIBLE);
                // When both numbers are equal the batch is done: a finished text is shown and the
                // panel is hidden one second later. Otherwise the text shows the 1-based index of
                // the current picture; (3, 1) reads 2/3.
                if (standardProgress == progress) {
                    tvUploadProgress.setText(tvUploadProgress.getContext().getString(R.string.image_uploaded));
                    tvUploadProgress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvUploadProgress.setVisibility(View.GONE);
                            llProgress.setVisibility(View.GONE);
                        }
                    }, 1000);
                } else {
                    tvUploadProgress.post(new Runnable() {
                        @Override
                        public void run() {
                            //(1/2)
                            tvUploadProgress.setText("（" + tvUploadProgress.getContext().getString(R.string.image_uploading)
                                    + (progress + 1) + "/" + standardProgress + "）");
                        }
                    });
                }
            }
        }
    }

    public void setUploadProgress(int standardProgress, int progress) {
        totalUploadCount = standardProgress;
        uploadedCount = progress;
    }

    private boolean isUploading() {
        // True while fewer pictures have finished than the batch holds. It gates new display
        // uploads in showPicSourceDialog.
        return totalUploadCount > uploadedCount;
    }
}
