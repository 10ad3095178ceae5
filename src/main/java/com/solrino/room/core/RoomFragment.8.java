package com.solrino.room.core;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.squareup.otto.Subscribe;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataFeedIndex;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMicMuteInfo;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataRedPacketInfo;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataWriteBgEffect;
import com.solrino.base.bean.data.DataWriteImage;
import com.solrino.base.bean.data.DataWriteMic;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.bean.data.DataWriteQuestion;
import com.solrino.base.bean.data.UnReadMsg;
import com.solrino.base.cache.LevelPrivilegeUtils;
import com.solrino.base.event.ChatMsgReceivedEvent;
import com.solrino.base.event.GuardGroupJoinedEvent;
import com.solrino.base.event.PersonalMsgReadEvent;
import com.solrino.base.event.RoomExitEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.CountDownHelper;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.UrlUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.adapter.ChatListAdapter;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.backpack.BackpackChangeListener;
import com.solrino.room.manager.RoomEventListener;
import com.solrino.room.manager.RoomPicManager;
import com.solrino.room.receiver.HeadsetPlugReceiver;
import com.solrino.room.redpacket.SendRedPacketActivity;
import com.solrino.room.view.BackPackGuideView;
import com.solrino.room.view.FocusView;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;
import com.solrino.room.view.RoomHorizontalScrollMsg;
import com.solrino.room.view.VirtualLiveView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全屏直播间
 */

public class RoomFragment extends BaseMVPFragment<LiveRoomPresenter> implements TextWatcher,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,TextView.OnEditorActionListener
        ,OnItemEventListener, CountDownHelper.ScreenShotListener
        ,LiveRoomView, ChatListAdapter.ChatItemClickListener, LiveStreamingActivity.FragmentTouchListener,
        LiveRoomLevelThreeContainer.OnPkEventListener, BackpackChangeListener
        , RoomEventListener.RoomStateListener, RoomHorizontalScrollMsg.OnAnimationEndListener,
        RoomHorizontalScrollMsg.OnWholeGiftClickListener {

    public static final String ANDROID_TAG = "Android_RoomFragment";
    public static final String LOG_TAG = "RoomFragment";
    public static final int REQUEST_CODE_FIRST = 110;
    public static final int REQUEST_CODE_SECOND = 111;
    public static final String LIVE_TYPE = "live";

    protected static final int DEFAULT_REQUEST_CODE = 101;
    private static final int REQUEST_CODE_BASE = 100;
    public static boolean isRoomOpened;
    public static boolean isRoomForeground;

    private Handler handler = new Handler();
    private CountDownHelper countDownHelper;
    private Context context;
    private DataLiveRoomInfo liveRoomInfo;
    private DataLogin loginInfo;
    private DataQuestionBean questionBean;

    private ImageView landAuthorHeader;
    private TextView landMultiRateView;
    private TextView landListenerCountView;
    private RadioGroup tabRadioGroup;
    private RadioButton goWallRadio;
    private RadioButton broadcastSwitchView;
    private RelativeLayout bottomContainer;
    private FrameLayout videoContainer;
    private View landBackView;

    private CommonDialog bottomDialog;
    private CommonDialog hangUpDialog;
    private CommonDialog confirmDialog;

    //用于存放所有布局的 容器
    private LiveRoomLevelThreeContainer levelThreeContainer;//第三层 UI容器
    private LiveRoomLevelOneContainer levelOneContainer;//第一层 UI容器
    private LiveRoomLevelFourContainer levelFourContainer;//第四层 UI容器
    private LiveRoomLevelTwoContainer levelTwoContainer;//第二层 UI容器


    private TextView firstTextView;
    private boolean imgZoomable = false;
    //是否是横向
    private boolean isLandscape = false;
    private ImageView leftIconView;
    private HeadsetPlugReceiver headsetPlugReceiver;

    /**
     * Holds the mode last set by setRoomType. It starts at 4.
     */
    public int micStatus = 4;//用于标识此时此刻的模式
    private boolean headsetMonitorOn;
    private boolean isHeadsetConnected;
    private boolean isBroadcastEnabled;
    private boolean isWallEnabled;
    private boolean isPkStarted;
    private DataPlayerPkInfo playerPkInfo;
    private long enterTimeMillis;
    private long lastActionTimeMillis;
    private boolean isMinimized;
    private boolean isExited;

    private ImageView landImageView;

    private String emptyText = "";
    private boolean isAnimating = false;

    private int maxInputLength = 25;
    private boolean isFirstShow = true;

    private VirtualLiveView virtualLiveView;
    private FocusView focusView;
    private BackPackGuideView backPackGuideView;
    private LiveRoomLevelMusicEncounter musicEncounterView;

    private ImageView bgImageView;

    public class NewlineStripFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // On the normal tab, returning null keeps the input unchanged, so newlines are allowed
            // there.
            if (currentTabId == R.id.rb_normal_tab_title) {
                return null;
            }
            // 如果这个字符串（从键盘输入的字符）是回车或换行,去掉该字符
            if (source.toString().contains("\n") || source.toString().contains("\r")) {
                // Both "\n" and "\r" are removed, so a pasted "a\r\nb" becomes "ab". Returning
                // null on other tabs keeps the input as typed.
                return source.toString().replace("\n", "").replace("\r", "");
            } else {
                return null;
            }
        }
    }

    @Override
    public void showCloseRoomDialog() {
        // Status 4 counts as broadcasting. Only then is the close-or-minimize dialog shown.
        // Otherwise the room closes at once.
        boolean isBroadCasting = liveRoomInfo != null && liveRoomInfo.getStatus() == 4;
        if (isBroadCasting) {
            // The dialog and its listeners are built once and reused on later calls.
            if (bottomDialog == null) {
                bottomDialog = new CommonDialog(getContext());
                bottomDialog.setTitleText(ResourceUtils.getString(R.string.close_live_room));
                bottomDialog.setMessageText(ResourceUtils.getString(R.string.close_live_room_msg));
                bottomDialog.setCancelText(ResourceUtils.getString(R.string.close_room));
                bottomDialog.setTitleVisibility(0);
                bottomDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View cancelButton) {
                        bottomDialog.dismiss();
                        getPresenter().closeLiveRoom();
                        if (getUI() != null) {
                            //退出直播间点击量
                            HashMap<String, String> quitLiveRoomMap = new HashMap<>();
                            quitLiveRoomMap.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                            AnalyticsManager.getInstance()
                                    .builder("default", "click_live_room_quit")
                                    .setType("1").setCurrentPage("live_room_living")
                                    .setExtras(quitLiveRoomMap)
                                    .report();
                        }
                        // Watch time is recorded only after more than 120000 ms (2 minutes) in the
                        // room. It is reported in whole minutes by integer division, so 179999 ms
                        // gives 2.
                        lastActionTimeMillis = System.currentTimeMillis();
                        if (lastActionTimeMillis - enterTimeMillis > 120000) {
                            ServiceHub.getInstance().getCommonService()
                                    .recordWatchTime(LIVE_TYPE, getRoomInfo().getRoomId(), getRoomInfo().getTitle(),
                                            (lastActionTimeMillis - enterTimeMillis) / 60000);
                        }
                        //发送房间退出事件
                        EventBus.getDefault().post(new RoomExitEvent());
                        RoomFragment.this.closeRoom();
                    }
                });
                bottomDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View confirmButton) {
                        bottomDialog.dismiss();
                        getPresenter().viewerClickCloseAction();
                        if (getUI() != null) {
                            HashMap<String, String> minClickMap = new HashMap<>();
                            minClickMap.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                            AnalyticsManager.getInstance()
                                    .builder("consume", "click_live_room_minimize")
                                    .setType("1").setCurrentPage("live_room_living")
                                    .setExtras(minClickMap)
                                    .report();
                        }
                        // Minimizing finishes the activity without closing the room on the
                        // presenter.
                        finishActivity(true);
                    }
                });
                bottomDialog.setConfirmText(ResourceUtils.getString(R.string.min));
            }
            bottomDialog.show();
        } else {
            RoomFragment.this.getPresenter().viewerClickCloseAction();
            RoomFragment.this.closeRoom();
        }

    }

    /**
     * 麦上主播正在发言
     *
     * @param isSpeaking 是否正在发言
     */
    @Override
    public void setHostSpeakingOnMic(boolean isSpeaking) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setmHostIsSpeakingOnMic(isSpeaking);
        }
    }

    @Override
    public boolean isLivePreviewShowing() {
        return levelTwoContainer.isMicMode();
    }

    /**
     * 等级特权
     */
    @Override
    public void openUrl(String base_url, String accountId) {
        LevelPrivilegeUtils.showLevelPrivilegeDialog(getContext(), base_url, accountId);
    }

    @Override
    public void clearBackground() {
        levelOneContainer.clearBg();
    }

    /**
     * 刷新麦位信息，如炫钻领取状态
     */
    @Override
    public void updateMicList(List<DataWriteMicInfo> micInfos) {
        levelTwoContainer.updateMicDiamonds(micInfos);
    }

    @Override
    public void showManagerLimitDialog(long hostUid, long managerUid) {
        // The dialog is reused, but the text and listeners are set again on every call, so the
        // captured uids are always those of the latest call.
        if (hangUpDialog == null) {
            hangUpDialog = new CommonDialog(getContext());
        }
        hangUpDialog.hideTitle();
        hangUpDialog.setMessageText(ResourceUtils.getString(R.string.normal_managers_limit_dialog_msg));
        hangUpDialog.setConfirmText(ResourceUtils.getString(R.string.normal_managers_limit_dialog_confirm_btn));
        hangUpDialog.setCancelText(ResourceUtils.getString(R.string.cancel));
        hangUpDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View confirmButton) {
                // The message is sent and the dialog dismissed only for a positive manager uid.
                // For 0 or below the dialog stays open.
                if (managerUid > 0) {
                    // The C2C target is the manager uid passed as a decimal string.
                    getPresenter().sendCustomMessageC2C( "" + managerUid, LiveRoomFactory.createManagerLimitMsg(hostUid));
                    if (hangUpDialog != null) {
                        hangUpDialog.dismiss();
                    }
                }
            }
        });
        hangUpDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View cancelButton) {
                if (hangUpDialog != null) {
                    hangUpDialog.dismiss();
                }
            }
        });
        hangUpDialog.show();

    }

    @Override
    public void showVipManagerDialog() {
        // Posted to the UI thread because this may be called from another thread. getActivity()
        // must not be null here.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (confirmDialog == null) {
                    confirmDialog = new CommonDialog(getContext());
                }
                confirmDialog.hideTitle();
                confirmDialog.setMessageText(ResourceUtils.getString(R.string.user_handle_vip_to_manager_dialog_msg));
                confirmDialog.setConfirmText(ResourceUtils.getString(R.string.confirm_buy_vip_dialog));
                confirmDialog.setCancelText(ResourceUtils.getString(R.string.cancel));
                confirmDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View confirmButton) {
                        String url = DeepLinkBuilder.buildVipRechargeUrl();
                        SchemeJumpUtil.openUrl(getContext(), url);
                        if (confirmDialog != null) {
                            confirmDialog.dismiss();
                        }
                    }
                });
                confirmDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View cancelButton) {
                        if (confirmDialog != null) {
                            confirmDialog.dismiss();
                        }
                    }
                });
                confirmDialog.show();
            }
        });

    }

    /**
     * 收到办理会员成功event
     */
    @Subscribe
    public void onEventMainThread(GuardGroupJoinedEvent event) {
        Logger.debug(LOG_TAG, "onEventMainThread: 收到办理会员成功的event，开始查询用户是否是当前直播间的房管");
        //再次调用接口查询用户是否是当前直播间的房管
        getPresenter().checkIsRoomManager(getRoomInfo().getRoomId(), getRoomInfo().getUid(), ServiceHub.getInstance().getAccountService().getUid());
    }

    @Override
    public void openSendRedPacket(long hostUid) {
        // In landscape the gift banner is hidden before the red packet screen opens.
        if (isLandscape) {//横屏直接隐藏banner
            hideGiftBanner();
        }
        SendRedPacketActivity.start(getActivity(), hostUid);
    }

    @Override
    public void updateUnreadMsg(UnReadMsg msg, String physicalId) {
        if (msg != null && levelThreeContainer != null) {
            levelThreeContainer.setPerMsgUnReadNum(msg.getPersonalMsgCount());
        }
    }

    @Override
    public void markOnePersonalMsgUnread() {
        if (null != levelThreeContainer) {
            // Marks a single unread personal message. PersonalMsgReadEvent sets the count to -1.
            levelThreeContainer.setPerMsgUnReadNum(1);
        }
    }

    /**
     * 接受到成员聊天信息，更新个人聊天数量
     */
    @Override
    public void onChatMsgReceived(DataChatMsgContent individualChatContent, String physicalId) {
        EventBus.getDefault().post(new ChatMsgReceivedEvent());

    }

    public void onEventMainThread(PersonalMsgReadEvent event) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setPerMsgUnReadNum(-1);
        }
    }

    /**
     * 打开个人资料
     */
    @Override
    public void openUserProfile(long loginBean, String from) {
        ServiceHub.getInstance().getChatService().openUserProfile(getActivity(), ANDROID_TAG, loginBean, from);
    }

    /**
     * 主播信息更新
     */
    @Override
    public void refreshHostInfo() {
        levelThreeContainer.updateHostInfoView();
    }

    @Override
    public void setRoomType(int micStatusMode) {
        micStatus = micStatusMode;
    }

    @Override
    public void joinGuard() {
        if (getContext() != null) {
            ServiceHub.getInstance().getFrameworkService().openGuardGroup(getContext(), getRoomInfo());
            AnalyticsManager.getInstance()
                    .builder("consume", "click_guide_join_guard")
                    .setCurrentPage(getCurrentPageId())
                    .setType("1")
                    .report();
        }
    }

    /**
     * 更新守护团，同时修改登陆信息的守护团信息
     */
    @Override
    public void updateGuardGroup(final int styleId, final String groupName) {
        // An empty group name is ignored. The login info is changed on the UI thread after the
        // view is updated.
        if (!TextUtils.isEmpty(groupName) && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    levelThreeContainer.updateGuardGroupName(styleId, groupName);
                    DataLogin loginBean = ServiceHub.getInstance().getAccountService().getLoginInfo();
                    // Without login info only the view is updated.
                    if (loginBean == null) {
                        return;
                    }
                    loginBean.setFansGroupName(groupName);
                    loginBean.setStyleId(styleId);
                }
            });
        }
    }

    /**
     * 更新粉丝团，同时修改登陆信息的粉丝团信息
     */
    @Override
    public void updateFansGroupInfo(boolean czFansGroup, String groupName, int styleId, int guardLevel) {
        // Unlike updateGuardGroup, this runs on the calling thread and does not skip an empty
        // group name.
        levelThreeContainer.updateGuardGroupName(styleId, groupName);
        DataLogin loginBean = ServiceHub.getInstance().getAccountService().getLoginInfo();
        if (loginBean == null) {
            return;
        }
        loginBean.setFansGroupName(groupName);
        loginBean.setBuyFansGroup(czFansGroup);
        loginBean.setStyleId(styleId);
        loginBean.setGuardLevel(guardLevel);
    }

    /**
     * Expects a file: URI. Other schemes make the File constructor throw IllegalArgumentException,
     * which is not caught here.
     */
    public void onImagePicked(Uri imagePath) {
        //在纯音频模式下 才能上传图片
        if (micStatus == 7) {
            try {
                final File file = new File(new URI(imagePath.toString()));
                if (UrlUtils.isFileExist(file.getPath())) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(file.getPath());
                    uploadPictures(paths, true);
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getRoomType2() {
        return micStatus;
    }

    @Override
    public void onPkClick(int vsType) {
        onPkMenuSelected(vsType);
        // The floating listener is registered after the PK menu choice is handled.
        registerFloatingListener();
    }

    @Override
    public void onFinishPkClick() {
        if (null != levelTwoContainer) {
            levelTwoContainer.endPkClick();
        }
    }

    @Override
    public String getCurrentBgUrl() {
        return levelOneContainer.getCurrentBgUrl();
    }

    @Override
    public DataRoomPkResp getLastRoomPkInfo() {
        // Returns null when the level two container has not been created.
        return levelTwoContainer != null ? levelTwoContainer.getlastRoomPkInfo() : null;
    }

    @Override
    public void setFinishPkVisible(int vsState, boolean isFollowPk) {
        levelThreeContainer.setBtnFinishPkVisibility(vsState, isFollowPk);
    }

    @Override
    public void dismissBottomBar() {
        levelThreeContainer.setBottomCtrlBarFragmentDisMiss();
    }

    @Override
    public boolean isRoomReady() {
        // isRoomReady reports imgZoomable, and isRoomStarted reports isWallEnabled.
        return imgZoomable;
    }

    @Override
    public int getRoomMode() {
        // Returns 1 when broadcast is enabled, otherwise 0.
        return isBroadcastEnabled ? 1 : 0;
    }

    @Override
    public boolean isRoomStarted() {
        return isWallEnabled;
    }

    @Override
    public int getRoomSubType() {
        return pkPattern;
    }

    private int pkPattern;

    @Override
    public void showPreviewAsLiveMode() {
        Logger.debug(LOG_TAG,"hideLivePreviewView2LiveModeView");
        // The background is reset only when the level two container exists.
        if (levelTwoContainer != null) {
            levelTwoContainer.removePreviewView2();
            levelTwoContainer.removeRestView();
            levelOneContainer.resetBg();
        }
    }

    @Override
    public void setBgEffect(int effectId) {
        levelOneContainer.setBgEffect(effectId);
    }

    /**
     * 选中特效
     */
    @Override
    public void onEffectSelected(int fxId) {
        // The chosen effect id is saved so it can be read back later under
        // "last_select_live_effect_id".
        if (getContext() != null) {
            SpUtils.put(getContext(),
                    "last_select_live_effect_id", fxId);
        }
        if (levelOneContainer != null) {
            levelOneContainer.selectEffect(fxId);
        }
        // Messages are refreshed after the effect changes.
        if (levelTwoContainer != null) {
            levelTwoContainer.refreshMessages();
        }
    }

    /**
     * 更新麦位禁言信息
     */
    @Override
    public void updateMicMuteList(List<DataMicMuteInfo> micMuteInfos) {
        if (null != levelTwoContainer) {
            levelTwoContainer.updateMicMuteList(micMuteInfos);
        }
    }

    @Override
    public void updateMicInfoList(List<DataWriteMicInfo> micInfos) {
        if (null != levelTwoContainer) {
            levelTwoContainer.updateMicStatuses(micInfos);
        }
    }

    /**
     * 刷新底部连麦状态
     */
    @Override
    public void updateBottomMicStatus2(boolean is2) {
        if (null != levelThreeContainer) {
            levelThreeContainer.updateBottomMicStatus(is2);
        }
    }

    /**
     * 场景恢复到主播房间默认背景
     */
    @Override
    public void resetBackground() {
        levelOneContainer.resetBg();
    }

    @Override
    public void setDisplayImg(String url) {
        levelOneContainer.setDisplayImg(url);
    }

    /**
     * 设置场景背景
     */
    @Override
    public void setBgImage(String url) {

        // For funcType 7 the background also goes to the virtual live view. The level one
        // background is set in every case.
        if (liveRoomInfo != null && liveRoomInfo.getFuncType() == 7) {
            if (virtualLiveView != null) {
                virtualLiveView.setBgImage(url);
            }
        }
        levelOneContainer.setBgImg(url);
    }

    /**
     * 清除点赞
     */
    @Override
    public void clearPerformClick2() {
        levelOneContainer.clearPraise();
        levelThreeContainer.clearPerformClick();
    }

    /**
     * 获取展示图url
     *
     * @return 可能为null
     */
    @Override
    public String getDisplayImgUrl() {
        return levelOneContainer.getDisplayImgUrl();
    }

    @Override
    public void showSoundMatchDialog() {
        // A new dialog with no cancel button is built on every call.
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setTitleRes(R.string.sound_match_room_title)
                .setMessageRes(R.string.sound_match_room_msg)
                .setConfirmRes(R.string.sound_match_room_confirm)
                .hideCancelButton()
                .setTitleVisibility(0);
        dialog.show();
    }

    @Override
    public void showFourLevelContainer() {
        if (null != levelFourContainer) {
            levelFourContainer.showContainer();
        }
    }

    @Override
    public void hideFourLevelContainer() {
        if (null != levelFourContainer) {
            levelFourContainer.hideContainer();
        }
    }

    @Override
    public void onClickFollow2(long uid, boolean isFollow) {
        getPresenter().onClickFollow(uid, isFollow);
    }

    @Override
    public void showRedPacket(DataRedPacketInfo dataRedPacketInfo) {
        levelFourContainer.receiveRedPacket(dataRedPacketInfo);
    }

    @Override
    public void hideRedPacket(DataRedPacketInfo dataRedPacketInfo) {
        levelFourContainer.removeRedPacket(dataRedPacketInfo);
    }

    @Override
    public RelativeLayout getFourLevelRlContainer() {
        return levelFourContainer.getRlContainer();
    }

    @Override
    public void showFeedIndex(DataFeedIndex feedIndex) {
        levelFourContainer.updateFeedIndex(feedIndex);
    }

    @Override
    public void onGiftCtrlClicked() {
        // Uses 0 as the uid when there is no room info.
        getPresenter().onClickGiftCtrl(liveRoomInfo == null ? 0 : liveRoomInfo.getUid());
    }

    @Override
    public BasePresenter getRoomPresenter() {
        return getPresenter();
    }

    @Override
    public void hideMainView(boolean hideMainView) {
        // Any running animation is cancelled before the video container is hidden.
        if (isAnimating) {
            cancelAnimation();
        }
        // RoomPicManager is reset only when the main view is not being hidden. The video container
        // is hidden in both cases.
        if (!hideMainView){
            RoomPicManager.getInstance().reset();
        }
        videoContainer.setVisibility(View.GONE);
    }

    /**
     * 连麦状态更新回调
     */
    @Override
    public void updateLinkList(List<String> hosReq) {
        if (null != levelTwoContainer) {
            levelTwoContainer.updateSpeakingMics(hosReq);
        }
    }

    /**
     * 更新麦克风闭麦状态
     *
     * @param isMute 是否闭麦
     */
    @Override
    public void updateMicSwitch(boolean isMute) {
        // Applies the mute state to the current account's own mic.
        levelTwoContainer.updateMicMuteStatus(ServiceHub.getInstance().getAccountService().getUid(), isMute);
    }

    @Override
    public void clearLevelTwo() {
        levelTwoContainer.exitRoomMode();
    }

    @Override
    public DataUIContent buildUiContent() {
        // Builds the UI snapshot. uiType is a bit mask: 1 = display image, 2 = question, 4 = mic
        // list or music encounter, 8 = background effect, 0x10 = pia script. For example an image
        // plus a question gives 1 | 2 = 3.
        DataUIContent content = new DataUIContent();
        String currentPic = levelOneContainer.getDisplayImgUrl();
        int uiType = 0;
        if (!TextUtils.isEmpty(currentPic)) {
            // Only the file name after the last "/" is kept. If the URL has no "/", lastIndexOf
            // returns -1 and the whole string is used.
            String picName = currentPic.substring(currentPic.lastIndexOf("/") + 1);

            DataWriteImage image = new DataWriteImage(picName);
            content.setImage(image);
            uiType = uiType | 1;
        }

        List<DataMicBean> micBeanList = getPresenter().getCurrentOnMicBeans();
        if (null != micBeanList && micBeanList.size() > 0) {
            uiType = uiType | 4;
            DataWriteMic dataWriteMic = new DataWriteMic();
            List<DataWriteMicInfo> list = convertToWriteMicInfos(micBeanList);
            dataWriteMic.setMicList(list);
            content.setMic(dataWriteMic);
        }

        DataQuestionBean questionBean = levelTwoContainer.getDisplayQuestion();
        if (questionBean != null) {
            uiType = uiType | 2;
            DataWriteQuestion dataWriteQuestion = new DataWriteQuestion(questionBean);
            content.setQuestion(dataWriteQuestion);
        }

        int bgEffect = levelOneContainer.getCurrentEffectId();
        // A negative effect id means no effect, so bit 8 is set only for ids of 0 and above.
        if (bgEffect >= 0) {
            uiType = uiType | 8;
            DataWriteBgEffect dataWriteEffect = new DataWriteBgEffect(bgEffect);
            content.setEffect(dataWriteEffect);
        }

        DataMusicEncounter dataMusicEncounter = getPresenter().getMusicEncounterData();
        // musicEncounterView is read without a null check, so it must be set before this method
        // runs.
        if (musicEncounterView.isShowing() && (dataMusicEncounter != null)) {
            // In states 901 and 912 the players are not written as mics. Bit 4 is still set and
            // the encounter data is still attached.
            if ((dataMusicEncounter.state != 901) &&
                    (dataMusicEncounter.state != 912)) {
                List<DataMicBean> list = new ArrayList<>();
                for (int i = 0; i < dataMusicEncounter.players.size(); i++) {
                    DataMusicEncounter.Player player = dataMusicEncounter.players.get(i);
                    DataMicBean micBean = new DataMicBean();
                    micBean.setNickname(player.nickName);
                    micBean.setId(player.uid);
                    list.add(micBean);
                }
                // This replaces any mic list set earlier from the on-mic beans, so the encounter
                // players take precedence.
                DataWriteMic dataWriteMic = new DataWriteMic();
                dataWriteMic.isMEGame = true;
                List<DataWriteMicInfo> wlist = convertToWriteMicInfos(list);
                dataWriteMic.setMicList(wlist);
                content.setMic(dataWriteMic);
            }
            uiType = uiType | 4;
            content.setDataMusicEncounter(dataMusicEncounter);
        }

        DataWritePia dataWritePia = getPresenter().getCurrentPiaScript();
        long piaSessionId = getPresenter().getCurrentPiaSessionId();
        if (dataWritePia !=null){
            // A fresh DataWritePia is filled with only these fields plus the session id. Other
            // fields of the presenter's script are not written.
            DataWritePia writePia =new DataWritePia();
            writePia.setId(dataWritePia.getId());
            writePia.setTitle(dataWritePia.getTitle());
            writePia.setScriptNo(dataWritePia.getScriptNo());
            writePia.setContentUrl(dataWritePia.getContentUrl());
            writePia.setPiaSessionId(piaSessionId);

            uiType = uiType | 0x10;
            content.setPia(writePia);
        }

        content.setUiType(uiType);

        return content;
    }

    @Override
    public boolean isLevelTwoReady() {
        return levelTwoContainer.isInQuestionMode();
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // The isLandscape parameter shadows the field of the same name, and the field is not
        // updated here.
        boolean isTablet = DensityUtils.isTablet(AppContextHolder.getInstance().getContext());
        // Only when landscape is supported. Short video shows in landscape and hides in portrait.
        // On tablets the orientation listener is switched on or off to match.
        if (isLandscapeSupported()) {
            if (isLandscape) {
                levelTwoContainer.setShortVideoVisible(true);
                if (isTablet) {
                    enableOrientationListener();
                }
            } else {
                levelTwoContainer.setShortVideoVisible(false);
                if (isTablet) {
                    disableOrientationListener();
                }
            }
        }
    }
}
