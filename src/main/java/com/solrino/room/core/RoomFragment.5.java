package com.solrino.room.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.squareup.otto.Subscribe;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataBroadcastOrWall;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.event.ModifyLiveDescEvent;
import com.solrino.base.event.QuestionPaySuccessEvent;
import com.solrino.base.event.RefreshRoomEvent;
import com.solrino.base.event.UpdateBgEvent;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.gift.GiftManager;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.base.permission.ImageSelectorHelper;
import com.solrino.base.permission.PermissionCallback;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.cache.RoomStatReporter;
import com.solrino.base.utils.AudioUtils;
import com.solrino.base.utils.CountDownHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.view.EdgeRelativeLayout;
import com.solrino.room.R;
import com.solrino.room.core.chat.ChatListAdapter;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.gift.GiftController;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.backpack.BackpackChangeListener;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.manager.RoomEventListener;
import com.solrino.room.manager.RoomPicManager;
import com.solrino.room.pk.PkMatchFragment;
import com.solrino.room.pk.setting.PkSettingsFragment;
import com.solrino.room.question.QuestionListPresenter;
import com.solrino.room.receiver.HeadsetPlugReceiver;
import com.solrino.room.video.ImageAndVideoFragment;
import com.solrino.room.video.LiveRoomUploadVideoActivity;
import com.solrino.room.view.RoomHorizontalScrollMsg;

import imagecropper.CropImage;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.ref.SoftReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class RoomFragment extends BaseMVPFragment<LiveRoomPresenter> implements
        TextWatcher,
        View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        TextView.OnEditorActionListener,
        OnItemEventListener,
        CountDownHelper.ScreenShotListener,
        com.solrino.room.core.LiveRoomView,
        ChatListAdapter.ChatItemClickListener,
        LiveStreamingActivity.FragmentTouchListener,
        LiveRoomLevelThreeContainer.OnPkEventListener,
        BackpackChangeListener, RoomEventListener.RoomStateListener,
        RoomHorizontalScrollMsg.OnAnimationEndListener, RoomHorizontalScrollMsg.OnWholeGiftClickListener {
    private static final int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CODE_FIRST = 110;
    public static final int REQUEST_CODE_PICK_VIDEO = 111;

    public static final String LOG_TAG = "RoomFragment";
    public static final String ANDROID_TAG = "Android_RoomFragment";
    protected static final int DEFAULT_REQUEST_CODE = 101;

    private TextView titleView;
    private TextView inputTextView;
    private EditText inputEditText;
    private RelativeLayout rootLayout;
    private EdgeRelativeLayout edgeLayout;

    private static Annotation cachedAnnotation;

    private FrameLayout videoContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelFourContainer levelFourContainer;
    private HeadsetPlugReceiver headsetPlugReceiver;

    private CountDownHelper countDownHelper;
    private DataLiveRoomInfo liveRoomInfo;
    private Handler handler = new Handler();
    private boolean isLandscape = false;
    public static boolean isLiving = false;
    public static boolean isFlagTwo = false;
    private boolean isClosing = false;
    private CommonDialog confirmDialog2;
    public int micStatus = 4;
    private View broadcastQaView;
    private int currentTabId = R.id.rb_normal_tab_title;
    private String emptyText = "";
    private String broadcastInput = "";
    private String goWallInput = "";

    private RoomHorizontalScrollMsg horizontalScrollMsg;
    private long lastBubbleTimeMillis;
    private boolean isBalanceNotEnoughShown;
    private boolean isBubbleShown;

    private DataBroadcastOrWall.ConfigBean broadcastConfig;
    private int maxInputLength = 25;

    private boolean isHost;
    private long roomId;

    private int restModeState = 0; // 已上传图片张数
    private int switchState = 0; // 图片总张数

    private int bubbleIndex;
    private Context context;
    private Dialog dialog;

    private boolean isRegisteredBus;

    private CommonDialog buyRoomDialog;

    private int pkPattern; // PK 模式

    private File cameraImageFile;  //照相后的临时文件

    private boolean isGuideShown;//分享结束后需开始直播


    /**
     * 视频上传选择
     */
    @Override
    public void startVideoUpload() {
        // Nothing happens until the room info is loaded. The upload page opens only after
        // permission is granted.
        if (liveRoomInfo != null) {
            ActivityPermissionHelper.getInstance().request(new SoftReference<Activity>(getActivity()), true, new PermissionCallback() {
                @Override
                public void granted() {
                    LiveRoomUploadVideoActivity.start(getContext(), liveRoomInfo.getRoomId(), isHost);
                }
            });
        }
    }


    /**
     * 设置 图片上传权限
     *
     * @param sendImageable
     */
    @Override
    public void setMicerImageStyle(boolean sendImageable) {
        levelThreeContainer.updateMicerImageStyle(sendImageable);
    }

    @Override
    public void setMicerUploadProgress(int progress) {
        levelThreeContainer.updateMicerUploadProgress(progress);
    }

    @Override
    public void showMicerSendPicPrompt(CharSequence theme) {
        levelThreeContainer.showMicerSendPicProm(theme);
    }

    @Override
    public void muteMicFromLevel2Menu() {
        levelThreeContainer.onClickMuteMicFromLevel2Menu();
    }

    @Override
    public void onPkInfoReceived(DataRoomPkResp info) {
        if (info != null) {
            // The PK id is kept in `lastBubbleTimeMillis`. The PK pattern is stored even when
            // `levelTwoContainer` is null.
            lastBubbleTimeMillis = info.getPkId();
            pkPattern = info.getPattern();
        }
        if (levelTwoContainer != null) {
            if (info != null) {
                //直播间pk对抗类型
                levelTwoContainer.setPkType(info.getPattern());
            }
            // This is called even when `info` is null.
            levelTwoContainer.updatePkRoomInfo(info);
        }
    }

    @Override
    public void onPkMenuSelected(int type) {
        // Menu type 3 requests PK info from the presenter. Every other type opens the PK settings
        // page.
        if (type == 3) {
            getPresenter().getPkInfo();
        } else {
            PkSettingsFragment.show(getHostActivity());
        }
    }

    private void openImagePicker(boolean useCameraAble) {
        MultiImageSelector selector = MultiImageSelector.a();
        if (useCameraAble) {
            selector.a(false).b(3).b().a(1).c(true).d().b(4);
        } else {
            selector.a(false).b(4).c().b(true).a(ResourceUtils.getString(R.string.select_img_title)).c(true).d().a(9);
        }
        ImageSelectorHelper.start(selector, RoomFragment.this.getActivity(), 2);
    }


    //结果返回 activityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is the one `openImagePicker` passes to `ImageSelectorHelper.start`.
        if (requestCode == 2) {
            //正常选择图片结果
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("select_result");
                final boolean shouldCompress = data.getBooleanExtra("enableCompress", true);
                // When `micStatus` is 4, the chosen images are uploaded directly. In any other
                // state they go to the presenter to be cropped first. The crop result comes back
                // through request code 203.
                if (micStatus == 4) {
                    uploadPictures(path, shouldCompress);
                } else {
                    getPresenter().cropUserSendImage(path);
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode != Activity.RESULT_OK) {
                // Delete the temporary camera file when the capture did not succeed. The loop ends
                // once the file is gone or the reference is cleared, and the reference is cleared
                // only after a successful delete. This result is then passed to the share service
                // here, and the method returns early so the share call at the end is not made a
                // second time.
                while (cameraImageFile != null && cameraImageFile.exists()) {
                    boolean isSuccess = cameraImageFile.delete();
                    if (isSuccess) {
                        cameraImageFile = null;
                    }
                }
                ServiceHub.getInstance().getShareService().onActivityResult(requestCode, resultCode, data);
                return;
            }
            if (cameraImageFile != null) {
                ArrayList<String> res = new ArrayList<>();
                res.add(cameraImageFile.getAbsolutePath());
                uploadPictures(res, false);
            }
        } else if (requestCode == 250 && resultCode == Activity.RESULT_OK) {
            onSubPageResultOk();
        } else if (requestCode == 252 && resultCode == Activity.RESULT_OK) {
            onSubPageResultOk();
        } else if (requestCode == 251 && resultCode == Activity.RESULT_OK) {
            onSubPageResultOk();
            getPresenter().onClickRequestMicListRequestSuccessViewer(null);
        }
        // 裁剪回调
        else if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri uri = result.getUri();
                    // Turns the cropped image's Uri string into a `java.net.URI` to get a local
                    // File. A string that is not a valid URI is only logged, and nothing is
                    // uploaded.
                    File file = new File(new URI(uri.toString()));
                    ArrayList<String> res = new ArrayList<>();
                    res.add(file.getPath());
                    uploadPictures(res, true);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ServiceHub.getInstance().getChatService().onActivityResult(getActivity(), requestCode, resultCode, data);
        } else {
            ServiceHub.getInstance().getShareService().dispatchActivityResult(context, requestCode, resultCode, data);
        }

        //调用分享回调
        ServiceHub.getInstance().getShareService().onActivityResult(requestCode, resultCode, data);
    }

    //上传选中的图片
    public void uploadPictures(ArrayList<String> path, boolean isUserPic) {
        // A null or empty list does nothing.
        if (null != path && path.size() > 0) {
            // `switchState` holds the total number of images for the progress shown in
            // `onUploadItemDone`.
            switchState = path.size();
            List<String> mOnMicerids = getPresenter().getCurrentOnMicIds();
            boolean judgeUserOnMic = mOnMicerids.contains(String.valueOf(ServiceHub.getInstance().getAccountService().getUid()));

            // The host may always upload. Anyone else must be in the current on-mic list under
            // their own uid.
            if (isHost || (!isHost && null != getPresenter().getCurrentOnMicBeans() && getPresenter().getCurrentOnMicBeans().size() > 0 && judgeUserOnMic)) {
                switchState = path.size();
                getPresenter().queryUploadInfo(path, isUserPic);

                StringBuilder builder = new StringBuilder();
                for (String item : path) {
                    builder.append(item);
                    builder.append("\n");
                }
                Logger.d("image path", builder.toString());
                if (!isHost) {
                    StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "caller_sendpicture_done");
                }

            } else {
                //提示非法连麦者不能上传图片
                ToastUtils.show(ResourceUtils.getString(R.string.toast_not_on_mic_cannot_upload_pic));
            }
        }
    }

    //开始上传
    @Override
    public void onUploadStart() {
        // The done-count is reset before the early return, so a stale count is cleared even when
        // the fragment is no longer attached.
        restModeState = 0;
        if (isDestoryed() || null == getActivity()) {
            return;
        }
        ImageAndVideoFragment listFragment = (ImageAndVideoFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("image_list_fragment");
        if (null != listFragment) {
            listFragment.updateUploadProgress(switchState, restModeState);
            StatisticsUtils.onEvent(context, "load_liveroom");
        }
    }

    //单张图片上传完成
    @Override
    public void onUploadItemDone() {
        // Counts finished uploads against `switchState`, the total set in `uploadPictures`. With 3
        // pictures the list shows 1/3, 2/3 and then 3/3. After that, both counters return to 0 and
        // the page is refreshed.
        restModeState++;
        if (null == getActivity()) {
            return;
        }
        ImageAndVideoFragment listFragment = (ImageAndVideoFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("image_list_fragment");
        if (null != listFragment) {
            listFragment.updateUploadProgress(switchState, restModeState);
            // The completion check runs only while the image list fragment is present. If it is
            // absent, the count keeps growing and is not reset here.
            if (restModeState == switchState) {
                onFragmentResume();
                //状态值归0
                switchState = 0;
                restModeState = 0;
                StatisticsUtils.onEvent(context, "click_liveroom_anchor_upload_picturesucess");
            }
        }
    }


    @Override
    public void setAnchorRank(DataLiveAhchorRank rank) {
        levelThreeContainer.setAnchorRankInfo(rank);
    }


    /**
     * 分享结果回调
     *
     * @param event
     */
    @Subscribe
    public void onShareResult(ShareEvent event) {
        // An owner id of 0 means the event is for every listener. Any other id must equal the host
        // activity's hashCode, or the event is ignored.
        if (event.getOwnerId() != 0 && event.getOwnerId() != getActivity().hashCode()) {
            //不是发给我的分享回调, 不能处理
            return;
        }

        switch (event.getResultType()) {
            case 3:
                onPlayerSetup();
                Logger.d(LOG_TAG, "onShareResult#ShareBusEvent.TYPE_QRCODE");
                break;
            case 0:
                Logger.d(LOG_TAG, "onShareResult#ShareBusEvent.TYPE_SUCCESS " + event.getPlatform() + " " + event.getOwnerId());
                showToast(R.string.share_success);
                RoomStatReporter.report(21, roomId, 1, 0, ANDROID_TAG);
                // On a successful share, a bubble message carrying the selected gold price is sent
                // to the room.
                getPresenter().sendCustomMessage(2,
                        LiveRoomFactory.buildUserBubbleMessage(roomId, getSelectedGoldPrice()));
                switch (event.getPlatform()) {
                    case 1:
                        StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_share_weibo_success");
                        break;
                    case 2:
                        StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_share_wechatfriends_success");
                        break;
                    case 3:
                        StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_share_wechatcircle_success");
                        break;
                    case 4:
                        StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_share_QQfriends_success");
                        break;
                    case 5:
                        StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_share_Qzone_success");
                        break;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 2:
                Logger.d(LOG_TAG, "onShareResult#ShareBusEvent.TYPE_CANCEL " + event.getPlatform() + " ");
                showToast(R.string.share_cancel);
                break;
            case 1:
                Exception exception = event.getException();
                Logger.d(LOG_TAG, "onShareResult#ShareBusEvent.TYPE_FAILURE " + event.getPlatform() + " " + exception.toString());
                showToast(R.string.share_fail);
                break;
            default:
                break;
        }

        //开启直播
        if (isGuideShown) {
            isGuideShown = false;
            isLiving = true;
            getPresenter().onHostClickStartLive();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The headset receiver is unregistered only for the host.
        if (null != headsetPlugReceiver && isHost) {
            getContext().unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
        // Voice return is switched off only for a host whose saved headset flag is on while a
        // wired headset is plugged in. The flag is cleared below, so this check must run first.
        if (isHost && (boolean) SpUtils.get(getContext(), "is_head_set_open", false) && AudioUtils.isWiredHeadsetOn(getContext())) {
            LiveSdkDelegate.getInstance().setEnableVoiceBackwards(false);
        }
        GiftController.getInstance().release();
        removeVirtualLiveView();
        RoomPicManager.getInstance().release();
        AppConstants.isRoomPageActive = false;
        SpUtils.put(getContext(), "is_head_set_open", false);
        // Gift playback is stopped, cleared and released only if a `GiftManager` instance already
        // exists, so none is created during teardown.
        if (GiftManager.hasInstance()) {
            GiftManager.getInstance().stop();
            GiftManager.getInstance().clear();
            GiftManager.getInstance().release();
        }
        if (buyRoomDialog != null && buyRoomDialog.isShowing()) {
            buyRoomDialog.dismiss();
        }
        if (levelFourContainer != null) {
            levelFourContainer.stopRoomIndexAnimation();
        }

        if (null != countDownHelper) {
            countDownHelper.stop();
            countDownHelper = null;
        }

        if (horizontalScrollMsg != null) {
            horizontalScrollMsg.cancelAnimations();
        }

        if (levelFourContainer != null) {
            levelFourContainer.releaseViews();
        }
        BackPackGuideManager.getInstance().release();
    }

    @Override
    public void onDestroyView() {
        // These static fields outlive the fragment, so they are reset when the view is destroyed.
        // That way the next room page starts from the defaults.
        isFlagTwo = false;
        // Unregisters only if registration happened, since the Otto bus rejects unregistering an
        // object that is not registered.
        if (isRegisteredBus) {
            BusProvider.getInstance().unregister(this);
        }
        super.onDestroyView();
        QuestionListPresenter.clearAll();
        if (levelThreeContainer != null) {
            levelThreeContainer.destroy();
        }
        unregisterEventBus();

        RoomEventListener.getInstance().clear();
        PkSettingsFragment.savedPageDepth = 0;

        GiftListFragment.selectedTabId = R.id.rb_normal_tab_title;
        PkMatchFragment.matchStatus = 0;
    }

    /**
     * 收到直播间信息改变通知，更新简介
     *
     * @param event 简介改变事件
     */
    public void onEventMainThread(final ModifyLiveDescEvent event) {
        // An empty introduction is ignored, so the current one stays.
        if (!TextUtils.isEmpty(event.introduce)) {
            liveRoomInfo.setIntroduce(event.introduce);
        }
        Logger.d("tag", "ModifyLiveDescEvent");
    }

    /**
     * 问答 支付 成功
     *
     * @param event
     */
    public void onEventMainThread(final QuestionPaySuccessEvent event) {
        getPresenter().questionPaySuccess(event.questionId, event.status);
    }

    //收到通知 更新背景
    public void onEventMainThread(UpdateBgEvent updateBgEvent) {
        getPresenter().updateBg();

    }


    public void onEventMainThread(RefreshRoomEvent refreshRoomEvent) {
        getPresenter().setShouldQueryNewRoom(true);
    }


    @Override
    public void afterTextChanged(Editable s) {
        if (!isAdded()) {
            return;
        }

        int length = s.toString().length();
        // With empty input, the send text is greyed out and not clickable.
        if (length == 0) {
            inputTextView.setTextColor(getResources().getColor(R.color.gray_hint));
            inputTextView.setOnClickListener(null);
        } else {
            inputTextView.setTextColor(getResources().getColor(R.color.color_FF8383));
            inputTextView.setOnClickListener(this);
        }

        String str = s.toString().trim();
        if (currentTabId == R.id.rb_normal_tab_title) {
            // The normal tab allows at most 300 characters after trimming. Longer text is replaced
            // with its first 300 trimmed characters, so leading and trailing spaces are lost. For
            // example, 305 typed characters become 300.
            if (s.toString().trim().length() > 300) {
                str = str.substring(0, 300);
                // `setText` inside `afterTextChanged` fires this callback again. The second pass
                // is within the limit, so it does not recurse further.
                inputEditText.setText(str);
                inputEditText.setSelection(str.length());
            }
        } else if (currentTabId == R.id.rb_global_broadcast_title) {
            if (broadcastConfig != null) {
                // The limit for the broadcast tab comes from the config when one exists. Otherwise
                // the last value is kept, which starts at 25.
                maxInputLength = broadcastConfig.getBtextNum();
            }
            if (length > maxInputLength) {
                str = s.toString().substring(0, maxInputLength);
                inputEditText.setText(str);
                inputEditText.setSelection(str.length());
            }
            // The counter never shows more than the limit. With 30 characters typed and a limit of
            // 25, it reads 25 of 25.
            titleView.setText(String.format(getString(R.string.broadcast_edit_maxnum), length > maxInputLength ? maxInputLength : length, maxInputLength));
        } else if (currentTabId == R.id.rb_go_wall_title) {
            if (broadcastConfig != null) {
                maxInputLength = broadcastConfig.getWtextNum();
            }
            if (length > maxInputLength) {
                str = s.toString().substring(0, maxInputLength);
                inputEditText.setText(str);
                inputEditText.setSelection(str.length());
            }
            titleView.setText(String.format(getString(R.string.broadcast_edit_maxnum), length > maxInputLength ? maxInputLength : length, maxInputLength));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Saves the draft of the tab being left before `currentTabId` changes. Each tab therefore
        // keeps its own unsent text, and the order of these two steps matters.
        if (currentTabId == R.id.rb_normal_tab_title) {
            emptyText = inputEditText.getText().toString();
        } else if (currentTabId == R.id.rb_global_broadcast_title) {
            broadcastInput = inputEditText.getText().toString();
        } else if (currentTabId == R.id.rb_go_wall_title) {
            goWallInput = inputEditText.getText().toString();
        }
        currentTabId = checkedId;
        if (checkedId == R.id.rb_normal_tab_title) {
            //普通按钮
            titleView.setVisibility(View.GONE);
            inputEditText.setHint(getString(R.string.live_tv_send_msg_hint));
            inputEditText.setText(emptyText);
            // `setSelection` is guarded here, and a failure is only logged.
            try {
                inputEditText.setSelection(emptyText.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The normal tab gets only the newline filter. The 300-character limit for this tab is
            // applied in `afterTextChanged` instead.
            InputFilter[] filters = {new NewlineStripFilter()};
            inputEditText.setFilters(filters);
        } else if (checkedId == R.id.rb_global_broadcast_title) {
            //广播
            titleView.setVisibility(View.VISIBLE);
            if (broadcastConfig != null) {
                inputEditText.setHint(broadcastConfig.getBplaceHolder());
            }
            inputEditText.setText(broadcastInput);
            inputEditText.setSelection(broadcastInput.length());
            // The length filter takes `maxInputLength` as it stands at the moment the tab is
            // chosen. `afterTextChanged` refreshes that value from the config on the next edit.
            InputFilter[] filters = {new NewlineStripFilter(),new InputFilter.LengthFilter(maxInputLength)};
            inputEditText.setFilters(filters);
            HashMap<String,String> hashMap=new HashMap<>();
            // Requires `liveRoomInfo` to be set before the broadcast or wall tab can be chosen.
            hashMap.put("living_room",String.valueOf(liveRoomInfo.getRoomId()));
            // This assumes the fragment's context implements `PageIdProvider`. Otherwise the cast
            // throws.
            AnalyticsManager.getInstance().builder("default", "click_guangbo").setCurrentPageId(((PageIdProvider) context).getUxaPageId()).setType("1").setExtraData(hashMap).send();
        } else if (checkedId == R.id.rb_go_wall_title) {
            //上墙
            titleView.setVisibility(View.VISIBLE);
            if (broadcastConfig != null) {
                inputEditText.setHint(broadcastConfig.getWplaceHoder());
            }
            inputEditText.setText(goWallInput);
            inputEditText.setSelection(goWallInput.length());
            InputFilter[] filters = {new NewlineStripFilter(),new InputFilter.LengthFilter(maxInputLength)};
            inputEditText.setFilters(filters);
            HashMap<String,String> hashMap=new HashMap<>();
            hashMap.put("living_room",String.valueOf(liveRoomInfo.getRoomId()));
            AnalyticsManager.getInstance().builder("default", "click_shangqiang").setCurrentPageId(((PageIdProvider) context).getUxaPageId()).setType("1").setExtraData(hashMap).send();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null) {
            ((LiveStreamingActivity) getActivity()).unRegisterFragmentTouchListener(this);
        }
        // Drops every pending callback on the shared handler so none runs after detach.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a `LiveStreamingActivity`. Otherwise the cast throws.
        if (getActivity() != null) {
            ((LiveStreamingActivity) getActivity()).registerFragmentTouchListener(this);
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    // 非普通消息时去掉输入中的换行
    public class NewlineStripFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // On the normal tab, input passes through unchanged, because returning null keeps the
            // source.
            if (currentTabId == R.id.rb_normal_tab_title) {
                return null;
            } else {
                if (source.toString().contains("\n") || source.toString().contains("\r")) {
                    // On the other tabs, pasted or typed line breaks are removed from the inserted
                    // text only.
                    return source.toString().replace("\n", "").replace("\r", "");
                }
            }
            return null;
        }
    }

    @Override
    public boolean canShowGiftBanner() {
        return isLandscape;
    }

    @Override
    public ImageAndVideoFragment getImageListFragment() {
        // Returns null when no fragment with this tag is shown. This throws if the fragment is
        // detached.
        return (ImageAndVideoFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("image_list_fragment");
    }

    @Override
    public void refreshLevelTwoPanel() {
        levelTwoContainer.showShortVideoWait();
    }

    @Override
    public void setMoreTipsVisible(boolean show) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showMoreTips(show);
        }
    }

    @Override
    public void setMicTipsHostVisible(boolean show) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showOrHideMicTipsHost(show);
        }
    }

    @Override
    public void setPicTipsHostVisible(boolean show) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showOrHidePicTipsHost(show);
        }
    }

    @Override
    public void setPicRedPointHostVisible(boolean show) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showOrHidePicRedPointHost(show);
        }
    }

    @Override
    public void setPicTipsViewerVisible(boolean show) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showOrHidePicTipsViewer(show);
        }
    }
}
