package com.solrino.room.core;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.solrino.base.AppContextHolder;
import com.solrino.base.common.ActivityPermissionHelper;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.event.PlaybackExitEvent;
import com.solrino.base.event.PlaybackFinishEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.CountDownHelper;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.activity.ActivityOrientationUtils;
import com.solrino.library.view.EdgeRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.player.UXVideoView;
import com.solrino.room.R;
import com.solrino.room.bean.BigGiftBannerBean;
import com.solrino.room.bean.DataBackpackCompoundGift;
import com.solrino.room.bean.DataCommonMsgBean;
import com.solrino.room.bean.DataGlobalBroadcast;
import com.solrino.room.core.adapter.ChatListAdapter;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.message.LiveChatMessage;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.backpack.BackpackChangeListener;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.manager.RoomEventListener;
import com.solrino.room.screenrecord.ScreenRecordFragment;
import com.solrino.room.screenrecord.ScreenRecordUploader;
import com.solrino.room.sound.LiveSoundFragment;
import com.solrino.room.view.FocusView;
import com.solrino.room.view.RoomHorizontalScrollMsg;

import de.greenrobot.event.EventBus;
import java.lang.ref.SoftReference;
import java.util.List;

public class RoomFragment extends BaseMVPFragment<LiveRoomPresenter> implements TextWatcher, View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        TextView.OnEditorActionListener, OnItemEventListener, CountDownHelper.ScreenShotListener, LiveRoomView, ChatListAdapter.ChatItemClickListener,
        LiveStreamingActivity.FragmentTouchListener, LiveRoomLevelThreeContainer.OnPkEventListener, BackpackChangeListener, RoomEventListener.RoomStateListener, RoomHorizontalScrollMsg.OnAnimationEndListener, RoomHorizontalScrollMsg.OnWholeGiftClickListener {

    public static final String ANDROID_TAG = "Android_RoomFragment";
    public static final String LOG_TAG = "RoomFragment";
    public static final int REQUEST_CODE_FIRST = 110;
    public static final int REQUEST_CODE_PICK_VIDEO = 111;
    public static final String LIVE_TYPE = "live";
    private static final int REQUEST_CODE_CAMERA = 100;
    public static boolean isLiving;
    public static boolean isRoomShowing;
    private CountDownHelper countDownHelper;
    private UXVideoView videoView;
    private UXVideoView.VideoSizeCallback playerListener;
    private int currentRoomState;
    private FocusView focusView;
    private TextView landMultiRateView;
    private RoomHorizontalScrollMsg horizontalScrollMsg;
    private RadioGroup tabRadioGroup;
    private View broadcastQaView;
    private boolean isBalanceNotEnoughShown;
    private RelativeLayout rootLayout;
    private RelativeLayout fullScreenGiftContainer;
    private RelativeLayout bottomContainer;
    private View landBackView;
    private TextView landListenerCountView;
    private TextView landCommentView;
    private ImageView bgImageView;
    private ImageView imageView;
    private ImageView landShareIcon;
    private ImageView bgImageView2;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelOneContainer levelOneContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private Context context;
    private EdgeRelativeLayout edgeLayout;
    private LiveMainViewsContainer mainViewsContainer;
    private EditText inputEditText;
    private boolean isHost;
    private long roomId;
    private DataLiveRoomInfo liveRoomInfo;                      // 房间信息
    private String pushFlow;
    private DataLogin loginData;
    private DataQuestionBean questionBean;
    private Handler handler = new Handler();
    private boolean isLandscape = false;
    private boolean isVideoHidden = false;

    private boolean isRequestingOrientation = false;
    private String emptyText = "";
    private boolean isAnimating = false;
    /**
     * 横竖屏切换
     */
    @Override
    public void switchOrientation() {
        // Skipped when the fragment is detached, since getActivity() would be null and
        // setRequestedOrientation would fail.
        if(!isAdded() || getActivity() == null){
            return;
        }
        // isAnimating marks full screen here: when set, the activity goes back to portrait and
        // screenshot watching resumes; otherwise it turns landscape and screenshot watching stops,
        // so the two calls must stay paired with the orientation.
        if (isAnimating) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            registerScreenShotListener();
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            unregisterScreenShotListener();
        }
    }

    public class NewlineStripFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // On the normal chat tab line breaks are kept as typed; on every other tab both \n and
            // \r are stripped from the inserted text, and returning null accepts the input
            // unchanged.
            if (currentTabId == R.id.rb_normal_tab_title) {
                return null;
            }
            String sourceStr = source.toString();
            if (sourceStr.contains("\n") || sourceStr.contains("\r")) {
                return sourceStr.replace("\n", "").replace("\r", "");
            }
            return null;
        }
    }

    @Override
    public void updateHostInfo(DataLogin dataLogin) {
        loginData = dataLogin;
        levelThreeContainer.updateHostNickName(dataLogin.getNickname());
        // The rest moon icon and the rest text replace the watch count while the host is in rest
        // mode; liveRoomInfo must already be set before this runs.
        levelThreeContainer.setRestMoonVisibility(liveRoomInfo.isInRestModeInLive() ? View.VISIBLE : View.GONE);
        if (liveRoomInfo.isInRestModeInLive()) {
            levelThreeContainer.updateRoomWatchNum(ResourceUtils.getString(R.string.live_rest_mode_text));
            levelThreeContainer.stopAndHideLiveTime();
            if (landListenerCountView != null) {
                landListenerCountView.setVisibility(View.GONE);
            }
        }
        liveRoomInfo.setUserInfo(dataLogin);
    }

    @Override
    public DataLiveRoomInfo getRoomInfo() {
        return liveRoomInfo;
    }

    @Override
    public void updateWatchNum(int num) {
        if (liveRoomInfo == null || !isAdded()) {
            return;
        }
        // In rest mode the landscape count is hidden. Paid rooms, where the gold price is above 0,
        // show a participant count; free rooms show a watch count.
        if (liveRoomInfo.isInRestModeInLive()) {
            if (landListenerCountView != null) {
                landListenerCountView.setVisibility(View.GONE);
            }
        } else if (liveRoomInfo.getGoldPrice() > 0) {
            String dealRoomWatchNum = String.format(ResourceUtils.getString(R.string.live_end_num_participate),
                    NumberFormatUtils.formatCount(num));
            levelThreeContainer.updateRoomWatchNum(dealRoomWatchNum);
            if (landListenerCountView != null) {
                landListenerCountView.setText(dealRoomWatchNum);
            }
        } else {
            String dealRoomWatchNum = String.format(ResourceUtils.getString(R.string.watch_number),
                    NumberFormatUtils.formatCount(num));
            levelThreeContainer.updateRoomWatchNum(dealRoomWatchNum);
            if (landListenerCountView != null) {
                landListenerCountView.setText(dealRoomWatchNum);
            }
        }
    }

    private void bindViews() {
        if (mainViewsContainer != null) {
            mainViewsContainer.setActionDownUpListener(getPresenter());
        }

        if (inputEditText != null) {
            inputEditText.setOnEditorActionListener(this);
            inputEditText.addTextChangedListener(this);
        }

        // landCommentView is looked up from the root layout on first bind when it was not found
        // earlier; both paths attach the same click listener.
        if (landCommentView == null && rootLayout != null) {
            landCommentView = (TextView) rootLayout.findViewById(R.id.tv_land_comment);
            if (landCommentView != null) {
                landCommentView.setOnClickListener(this);
            }
        } else if (landCommentView != null) {
            landCommentView.setOnClickListener(this);
        }
        if (bgImageView != null) {
            bgImageView.setOnClickListener(this);
        }
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }

        if (landShareIcon != null) {
            landShareIcon.setOnClickListener(this);
        }

        if (bgImageView2 != null) {
            bgImageView2.setOnClickListener(this);
        }

        if (landBackView != null) {
            landBackView.setOnClickListener(this);
        }
        if (focusView != null) {
            focusView.setOnClickListener(this);
        }

        if (fullScreenGiftContainer != null) {
            fullScreenGiftContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN is forwarded; returning false lets touches pass on to the
                    // views below the gift layer.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        getPresenter().onLandMainViewActionUp(event.getX(), event.getY());
                    }
                    return false;
                }
            });
        }

        if (landMultiRateView != null) {
            landMultiRateView.setOnClickListener(this);
        }

        if (horizontalScrollMsg != null) {
            horizontalScrollMsg.setOnWholeGiftClickListener(this);
            horizontalScrollMsg.setOnAnimationEndListener(this);
        }
        if (tabRadioGroup != null) {
            tabRadioGroup.setOnCheckedChangeListener(this);
        }
        if (broadcastQaView != null) {
            broadcastQaView.setOnClickListener(this);
        }
    }

    @Override
    public void showMoreRedPoint(boolean visible) {
        levelThreeContainer.showOrHideMoreRedPointViewerAtCustom(visible);
    }

    @Override
    public void setChatListTop(int topLocation) {
        // The chat list top is raised 12 dp above the given position; for example at density 3, 12
        // dp becomes 36 px, so 500 px becomes 464 px.
        levelThreeContainer.setChatListTopLocation(topLocation - DensityUtils.dip2px(context, 12.0F));
    }

    protected LiveRoomPresenter createPresenter() {
        return new LiveRoomPresenter();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.live_item_viewer) {
            DataLogin dataLogin = (DataLogin) v.getTag();
            if (dataLogin != null) {
                requestVoiceConnect(dataLogin.getUid(), dataLogin.getNickname());
                if (!isHost) {
                    StatisticsUtils.onEvent(context, "click_liveroom_audience_groupavatar");
                } else {
                    StatisticsUtils.onEvent(context, "click_liveroon_anchor_groupavatar");
                }
            }
        } else if (viewId == R.id.et_live_comment_new) {
            showKeyboard();
        } else if (viewId == R.id.tv_send) {
            // 发送评论
            onEditorAction(inputEditText, EditorInfo.IME_ACTION_SEND, new KeyEvent(0, 0));
            if (isHost) {
                StatisticsUtils.onEvent(context, "click_liveroom_anchor_chatsuccess");
            } else {
                StatisticsUtils.onEvent(context, "click_liveroom_audience_chatsuccess");
            }
            trackEvent("interact", "comment_send_success");
        } else if (viewId == R.id.tv_land_comment) {
            // 横版发评论
            if (isLandscape) {
                ActivityOrientationUtils.exitFullScreen(getActivity());
            }
            showSendArea();
            if (isHost) {
                StatisticsUtils.onEvent(context, "click_liveroom_anchor_chat");
            } else {
                // Audience members are checked for a chat ban before commenting; the host is not.
                getPresenter().checkUserIsForbided();
                StatisticsUtils.onEvent(context, "click_liveroom_audience_chat");
            }
        } else if (viewId == R.id.iv_land_gift || viewId == R.id.btn_gift_viewers) {
            getPresenter().checkUserIsForbided();
            getPresenter().onClickGiftCtrl(liveRoomInfo == null ? 0 : liveRoomInfo.getUid());
        } else if (viewId == R.id.iv_land_share) {
            getPresenter().setCanStopUploadScreenRecord(false);
            //横屏分享
            StatisticsUtils.onEvent(context, "click_liveroom_share");
            getPresenter().shareLiveRoom(true);
        } else if (viewId == R.id.iv_land_recode_screen) {
            requestScreenRecord();
        } else if (viewId == R.id.iv_room_video_full_screen || viewId == R.id.iv_land_back) {
            hideGiftBanner();
        }else if (viewId == R.id.tv_chat_click_share) {
            //竖屏分享
            StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_liveroom_shareIM");
            getPresenter().shareLiveRoom(false);
        }else if (viewId == R.id.iv_land_danmaku){
            // 横屏弹幕控制
            boolean needShow = false;
            // The tag must hold a Boolean; any other non-null tag type would throw
            // ClassCastException on the unboxing cast below.
            Object isShow = bgImageView.getTag();
            if (isShow != null) {
                needShow = (boolean) bgImageView.getTag();
            }else{
                needShow = true;
            }
            setChatListVisible(!needShow);
        } else if (viewId == R.id.tv_land_multi_rate) {
            showMultiRateSelect();
        } else if (viewId == R.id.tv_land_follow_status) {
            focusView.playFollowAnimation();
            // The follow animation plays before the request result arrives; liveRoomInfo must be
            // non-null here.
            getPresenter().onClickFollow(liveRoomInfo.getUid(), true);
        } else if (viewId == R.id.ll_broadcast_qa){
            SchemeJumpUtil.openUrl(context, "https://www.roomapp.example/Forapp/gachaintrowall.html");
            isBalanceNotEnoughShown = true;
        }
    }

    /**
     * 申请录屏的权限
     */
    @NeedPermission(requestCode = 2)
    private void requestScreenRecord() {
        // Screen recording needs Lollipop or later; older systems only get a toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_sceen_record_system_vertion_too_low));
            return;
        }
        // Only one recording upload can run at a time; a second request while the uploader is
        // active is refused with a toast.
        if (ScreenRecordUploader.getInstance().isActive()) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_sceen_record_dealing));
            return;
        }
        // The activity is passed through a SoftReference so the permission helper does not keep it
        // alive; recording starts only from the granted callback.
        ActivityPermissionHelper.getInstance().request(new SoftReference<Activity>(getActivity()), true, new ActivityPermissionHelper.SimpleActivityPermissionCallBack() {
            @Override
            public void grantedPermission() {
                startScreenRecord();
            }
        });
    }

    /**
     * 显示录屏Fragment
     */
    public void startScreenRecord() {
        if (getActivity() != null) {
            // Screenshot watching stops before the recorder is shown; registerScreenShotListener
            // also refuses to restart it while the "screen_record" fragment exists.
            unregisterScreenShotListener();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager.a();
            // Any earlier screen record fragment is removed in the same transaction so only one
            // instance with this tag is ever added.
            Fragment fragment = manager.findFragmentByTag("screen_record");
            if (null != fragment) {
                fragmentTransaction.a(fragment);
            }
            ScreenRecordFragment screenRecordFragment = new ScreenRecordFragment();
            screenRecordFragment.setCallback(getPresenter());
            Bundle bundle = new Bundle();
            // Status 4 is passed as the living flag for the recorder; liveRoomInfo must be
            // non-null here or this line throws.
            bundle.putBoolean("is_living", liveRoomInfo.getStatus() == 4);
            screenRecordFragment.setArguments(bundle);
            fragmentTransaction.add(screenRecordFragment, "screen_record");
            fragmentTransaction.h();
            getPresenter().setInRecodScreen(true);
        }
    }

    /**
     * 音效坊
     *
     * @param hostInAvRoom 主播是否在音视频房间
     */
    public void showSoundEffect(boolean hostInAvRoom) {
        // PC rooms do not offer the sound effect panel and only show a toast.
        if (LiveSdkDelegate.getInstance().isPCRoomType()) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_pc_click_music));
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.show(ResourceUtils.getString(R.string.live_sound_no_permission));
            return;
        }
        if (getActivity() != null) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = manager.a();
            // As with screen recording, an existing "sound_effect" fragment is removed before the
            // new one is added so the tag stays unique.
            Fragment fragment = manager.findFragmentByTag("sound_effect");
            if (null != fragment) {
                ft.a(fragment);
            }

            LiveSoundFragment soundFragment = new LiveSoundFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_myself_onmic", isLiving);
            bundle.putBoolean("host_is_inavroom", hostInAvRoom);
            // room_func_type is only put when room info exists; the receiver then sees no value
            // for this key.
            if (liveRoomInfo != null) {
                bundle.putInt("room_func_type", liveRoomInfo.getFuncType());
            }
            soundFragment.setArguments(bundle);
            ft.add(soundFragment, "sound_effect");
            ft.h();
        }
    }

    /**
     * 直播间控件事件
     */
    private void handleFunctionClick(int buttonType) {
        // Button type 52 follows the host, 53 and 701 both share, 54 opens questions; other types
        // are ignored.
        if (buttonType == 52) {
            getPresenter().onClickFollow(liveRoomInfo.getUid(),
                    true);
        } else if (buttonType == 53 || buttonType == 701) {
            // 分享
            getPresenter().shareLiveRoom(false);
        } else if (buttonType == 54) {
            getPresenter().onClickQuestionCtrl(getActivity());
            getPresenter().checkUserIsForbided();
        }
    }

    private void requestVoiceConnect(long uid, String icon) {
        // 点击自己不需要查看
        if (ServiceHub.getInstance().getAccountService().getUid() == uid) {
            return;
        }
        // 查看用户资料
        getPresenter().showUserCardFragment(uid, liveRoomInfo.getUid(), icon);
    }

    // ===========================================启动========================================
    public static void launch(Context context, DataLiveRoomInfo dataLiveRoomInfo, String pushFlow) {
        launchRoom(context, dataLiveRoomInfo, pushFlow, false);
    }

    public static void launchRoom(Context context, DataLiveRoomInfo dataLiveRoomInfo, String pushFlow, boolean isDeepLink) {
        // Any running playback is told to finish and exit before the live room opens, so two
        // players do not run at once.
        EventBus.getDefault().post(new PlaybackFinishEvent());
        EventBus.getDefault().post(new PlaybackExitEvent());
        Intent intent = new Intent(context, LiveStreamingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataLiveRoomInfo", dataLiveRoomInfo);
        bundle.putString("pushFlow", pushFlow);
        intent.putExtras(bundle);
        // Deep links may start from a non-activity context, so NEW_TASK is added; setFlags in the
        // other branch replaces any flags already on the intent.
        if (isDeepLink) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }


    @Override
    public void showGuardRankingTop3(List<DataGuardRanking> list, int count) {
        levelThreeContainer.showGuardRankingAvatarsTop3(list);
    }

    @Override
    public String getPushFlow() {
        return pushFlow;
    }

    @Override
    public View getChatListView() {
        return levelThreeContainer.getChatListView();
    }

    @Override
    public int getChatListCount() {
        // Returns 0 before the views are bound instead of throwing.
        if (levelThreeContainer == null) {
            return 0;
        }
        return levelThreeContainer.getChatListCount();
    }

    /**
     * 更新问答数量
     */
    @Override
    public void setUnansweredQuestionNum(int count) {
        levelThreeContainer.setUnanswerQuestionNum(count);
    }

    /**
     * 更新上麦数量
     */
    @Override
    public void setUnreadMicNum(int count) {
        levelThreeContainer.setUnReadMicNum(count);
    }

    @Override
    public void showSystemMsgOfAdd(LiveChatMessage message, long time) {
        if (levelThreeContainer != null) {
            levelThreeContainer.updateSystemMsgOfAdd(message);
        }
        // The next system message is requested after the delay even when the container is null, so
        // the message queue keeps moving.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().showNextSystemMsg();
            }
        }, time);
    }

    @Override
    public void showSystemMsgOfQuestion(LiveChatMessage message, long time) {
        levelThreeContainer.updateSystemMsgOfQuestion(message);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().showNextSystemMsg();
            }
        }, time);
    }

    @Override
    public void showSystemMsgOfAnchor(LiveChatMessage message, long time) {
        // Anchor and privileged-user messages hand the delay to the container, which then drives
        // its own timing.
        levelThreeContainer.updateSystemMsgOfAnchor(message, time);
    }

    @Override
    public void showSystemMsgOfPrivilegerAdd(LiveChatMessage message, long time) {
        if (levelThreeContainer != null) {
            levelThreeContainer.updateSystemMsgOfPrivilegerAdd(message, time);
        }
    }

    @Override
    public void showSystemMsgOfEmpty() {
        levelThreeContainer.updateSystemMsgOfEmpty();
    }

    @Override
    public void refreshHostState() {
        levelTwoContainer.exitRoomMode();
        levelOneContainer.reset();
        levelThreeContainer.updateHostDB(isLiving);
    }

    private void releaseVideoOnMic() {
        // The video is shown again only when the video player is in use; the current on-mic bean
        // is cleared in every case.
        if (null != videoView && isUseVideoPlayer2() ) {
            isVideoHidden = false;
            updateVideoVisibility(true);
        }
        getPresenter().emptyCurrentOnMicBean();
    }

    private boolean isUseVideoPlayer2() {
        return LiveSdkDelegate.getInstance().isUseVideoPlayer();
    }

    private boolean isLandscapeSupported() {
        return LiveSdkDelegate.getInstance().isVideoRoomType();
    }

    @Override
    public void updateCountDown() {
        if (levelTwoContainer != null) {
            levelTwoContainer.showCountDown(liveRoomInfo, isLiving);
        }
    }

    @Override
    public void hideKeyboard() {
        // In landscape, closing the keyboard also returns to full screen, mirroring the
        // exitFullScreen call made before comment entry.
        if (isLandscape) {
            ActivityOrientationUtils.enterFullScreen(getActivity());
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0); // 隐藏键盘
        // Room state 0 shows the mask only when no dialog is open and no request is running; state
        // 1 always shows it; any other state leaves it unchanged.
        if (currentRoomState == 0) {
            if (!isDialogShowing() && !LiveRoomPresenter.isInRequest()) {
                setMaskVisible(true);
            }
        } else if (currentRoomState == 1) {
            setMaskVisible(true);
        }
        // The backpack guide card is unlocked while the keyboard is hidden and locked while it is
        // shown.
        if (BackPackGuideManager.getInstance().isGuideShow()){
            BackPackGuideManager.getInstance().setCardLocked(false);
        }
    }


    // 打开系统键盘
    @Override
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEditText, 0);
        setMaskVisible(false);
        if (BackPackGuideManager.getInstance().isGuideShow()){
            BackPackGuideManager.getInstance().setCardLocked(true);
        }
    }

    /**
     * 批量添加评论数据
     */
    @Override
    public void addChatListData(List<LiveChatMessage> liveChatMessages) {
        if (levelThreeContainer != null) {
            levelThreeContainer.addChatListData(liveChatMessages);
        }
    }

    @Override
    public void registerScreenShotListener() {
        // Screenshot watching is not started while the screen record fragment is showing, so a
        // recording does not also trigger the screenshot flow.
        if (countDownHelper != null && findFragmentByTag("screen_record") == null) {
            countDownHelper.start();
            countDownHelper.setListener(this);
        }
    }

    @Override
    public void unregisterScreenShotListener() {
        if (null != countDownHelper) {
            countDownHelper.stop();
            countDownHelper.setListener((CountDownHelper.ScreenShotListener) null);
        }
    }

    @Override
    public Fragment findFragmentByTag(String tag) {
        // The big gift fragment lives in this fragment's child manager; every other tag is looked
        // up in the activity's manager. Both paths return null instead of throwing when the
        // fragment is not attached.
        if ("big_gift_fragment".equals(tag)) {
            return isAdded() ? getChildFragmentManager().findFragmentByTag(tag) : null;
        }
        return null == getActivity() ? null : getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void setScrollMsgVisible(boolean isShow) {
        if (isShow) {
            horizontalScrollMsg.setVisibility(View.VISIBLE);
        } else {
            horizontalScrollMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void toggleEngineShortVideo(boolean isShow) {
        // Video live rooms ignore engine short video toggles.
        if(isVideoLiveRoom()){
            return;
        }
        Logger.debug(LOG_TAG, "shortVideo toggleEngineShortVideo isShortVideoShow:" + isShow);
        if (isShow) {
            levelTwoContainer.showShortVideo();
        } else {
            // Only the audience leaves full screen before the short video hides;
            // toggleViewerShortVideo does this without checking the role.
            if(!isHost && isAnimating) {//全屏
                switchOrientation();
            }
            levelTwoContainer.hideShortVideo();
        }
    }

    @Override
    public void toggleViewerShortVideo(boolean isShow) {
        if (isShow) {
            levelTwoContainer.showShortVideo();
            Logger.debug(LOG_TAG, "shortVideo viewer videoplayer visible");
        } else {
            if(isAnimating) {//全屏
                switchOrientation();
            }
            levelTwoContainer.hideShortVideo();
            Logger.debug(LOG_TAG, "shortVideo viewer videoplayer invisible");
        }
    }

    @Override
    public void showBigGiftBanner(final BigGiftBannerBean bigGiftBannerBean) {
        horizontalScrollMsg.addBigGiftBanner(bigGiftBannerBean);
    }

    @Override
    public void showCompoundGift(DataBackpackCompoundGift dataBackpackCompoundGift) {
        horizontalScrollMsg.addCompoundGift(dataBackpackCompoundGift);
    }

    @Override
    public void showGlobalBroadcast(final DataGlobalBroadcast dataGlobalBroadcast) {
        horizontalScrollMsg.addGlobalBroadcast(dataGlobalBroadcast);
    }

    @Override
    public void showCommonMsg(DataCommonMsgBean dataCommonMsgBean) {
        horizontalScrollMsg.addCommonMsg(dataCommonMsgBean);
    }
}
