package com.solrino.room.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.CountDownHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.config.FeatureFlags;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.EdgeRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.player.UXVideoView;
import com.solrino.room.R;
import com.solrino.room.core.adapter.ChatListAdapter;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftActionListener;
import com.solrino.room.gift.LiveDoubleHitFragment;
import com.solrino.room.gift.LiveDoubleHitFragmentForBigGift;
import com.solrino.room.gift.effect.DynamicEffectGiftQueue;
import com.solrino.room.gift.backpack.BackpackChangeListener;
import com.solrino.room.manager.RoomEventListener;
import com.solrino.room.view.BackPackGuideView;
import com.solrino.room.view.FocusView;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;
import com.solrino.room.view.RoomHorizontalScrollMsg;
import java.util.List;

public class RoomFragment extends BaseMVPFragment implements TextWatcher, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, OnItemEventListener, CountDownHelper.ScreenShotListener, LiveRoomView, ChatListAdapter.ChatItemClickListener,
        LiveStreamingActivity.FragmentTouchListener, LiveRoomLevelThreeContainer.OnPkEventListener, BackpackChangeListener, RoomEventListener.RoomStateListener, RoomHorizontalScrollMsg.OnAnimationEndListener, RoomHorizontalScrollMsg.OnWholeGiftClickListener {

    public static final String LIVE_TYPE = "live";
    public final static String LOG_TAG = "RoomFragment";
    public final static String ANDROID_TAG = "Android_RoomFragment";
    public static final int REQUEST_CODE_FIRST = 110;
    public static final int REQUEST_CODE_PICK_VIDEO = 111;
    protected static final int REQUEST_CODE_BASE = 101;
    private static final int REQUEST_CODE_INNER = 100;

    private LiveRoomLevelOneContainer levelOneContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private LiveRoomLevelFourContainer levelFourContainer;
    private LiveRoomLevelMusicEncounter musicEncounterView;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private Context context;

    // 输入框外布局
    private View inputContainerView;
    // 输入框
    private EditText inputEditText;
    // 发送
    private TextView inputTextView;
    // 消息类型切换
    private RadioButton broadcastRadio, broadcastSwitchView;
    // 走心广播
    private RadioButton goWallRadio;
    private RadioGroup tabRadioGroup;

    private ConstraintLayout constraintContainer;

    private boolean isMicOpen;

    private View broadcastQaView, contentView;
    // 输入字数上限
    private TextView titleView;
    private boolean isBalanceNotEnoughShown;

    private ImageView loadingIcon, leftIconView;
    private AnimationDrawable loadingAnimation;
    private int animationState;

    private BackPackGuideView backPackGuideView;

    /*-------------------横屏布局控件-----------------*/
    private UXVideoView.VideoSizeCallback playerListener;

    private EdgeRelativeLayout edgeLayout;
    private RelativeLayout fullScreenGiftContainer;
    private RelativeLayout bottomContainer;
    private RelativeLayout chatContainer;
    private LinearLayout chatListContainer;
    private LiveMainViewsContainer mainViewsContainer;
    private FrameLayout videoContainer, bubbleContainer;
    private View landBackView;// 横屏返回
    private FocusView focusView;// 新关注按钮
    private TextView firstTextView, landListenerCountView;
    private ImageView landAuthorHeader, imageView, landShareIcon, bgImageView2;
    private TextView landCommentView;
    private UXVideoView videoView;
    private TextView landMultiRateView;
    private ImageView bgImageView;
    /*-------------------横屏布局控件-----------------end*/

    private CommonDialog confirmDialog2;
    private BigGiftAnimFragment bigGiftFragment;
    private long cachedRoomId;

    public static boolean isLiving;
    public static boolean isInRoom;
    private boolean isHost;
    private DataLiveRoomInfo liveRoomInfo;
    private DataLogin loginData;
    private long roomId;

    // 视频播放
    private OrientationEventListener orientationListener;
    private boolean hasDisplayed = false;
    private boolean isVideoHidden = false;
    private boolean isLandscape = false;
    private boolean isRequestingOrientation = false;

    // 问题数据
    private DataQuestionBean questionBean;

    // 房间标签
    private List<String> roomTagNames;
    private Dialog dialog;
    private RoomHorizontalScrollMsg horizontalScrollMsg;

    /**
     * Strips line breaks from typed or pasted text on every tab except normal messages. Returning
     * null keeps the input unchanged; returning a string replaces it, so "a\nb" is inserted as
     * "ab".
     */
    public class NewlineStripFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 普通消息允许换行，其它类型去掉换行符
            if (currentTabId == R.id.rb_normal_tab_title) {
                return null;
            }
            // Both LF and CR are removed, so "a\r\nb" also becomes "ab".
            if (source.toString().contains("\n")
                    || source.toString().contains("\r")) {
                return source.toString().replace("\n", "").replace("\r", "");
            }
            return null;
        }
    }

    @Override
    public void setVerticalScrollEnabled(boolean enabled) {
        // The host activity is cast to LiveStreamingActivity, so this must only run inside that
        // activity.
        if (getActivity() == null) {
            return;
        }
        // Only viewers can ever enable vertical paging. It also needs room info, a gold price of
        // zero or less, a live room and the feature flag. Every other case disables it.
        if (enabled && !isHost) {
            // 观众端、房间价格不大于零且正在直播时允许上下滑动
            if (liveRoomInfo != null && liveRoomInfo.getGoldPrice() <= 0L && isLiving && FeatureFlags.isSlideRoomEnabled) {
                ((LiveStreamingActivity) getActivity()).setCanScrollVerticalViewPager(true);
            } else {// 否则不能上下滑动
                ((LiveStreamingActivity) getActivity()).setCanScrollVerticalViewPager(false);
            }
        } else {
            ((LiveStreamingActivity) getActivity()).setCanScrollVerticalViewPager(false);
        }
    }

    @Override
    public void refreshOnMicList() {
        List<DataMicBean> onMicBeans = ((LiveRoomPresenter) getPresenter()).getCurrentOnMicBeans();
        levelTwoContainer.notifyMicersChanged(onMicBeans);
    }

    @Override
    public void clearOnMicList() {
        levelTwoContainer.restoreViewerMode();
    }

    @Override
    public void showVolumeTooLowDialog() {
        try {
            // A dialog is only built for an attached fragment with a context. Any throwable while
            // showing it is swallowed.
            if (getContext() == null || !isAdded()) {
                return;
            }
            CommonDialog dialog = new CommonDialog(getContext());
            dialog.setupDefault()
                    .setMessage(R.string.volume_too_lower_msg)
                    .hideCancelButton()
                    .setConfirmText(R.string.has_known)
                    .show();
            // The tip flag is cleared only after show() returns. If showing fails, the flag stays
            // set.
            AppConstants.needShowVolumeTip = false;
        } catch (Throwable t) {
        }
    }

    @Override
    public void showPcCannotOperateDialog() {
        try {
            if (getContext() == null || !isAdded()) {
                return;
            }
            new CommonDialog(getContext())
                    .setupDefault()
                    .setMessage(R.string.toast_pc_cannot_operate)
                    .hideCancelButton()
                    .setConfirmText(R.string.btn_exit_live_room)
                    .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            ((LiveRoomPresenter) getPresenter()).closeLiveRoom();
                            closeRoom();
                        }
                    })
                    .show();
        } catch (Throwable t) {
        }
    }

    @Override
    public void updateRoomInfo(DataLiveRoomInfo dataLiveRoomInfo) {
        this.liveRoomInfo = dataLiveRoomInfo;
        // Either container may still be null before the views are bound. The room info is stored
        // regardless.
        if (levelOneContainer != null) {
            levelOneContainer.updateRoomInfo(dataLiveRoomInfo);
        }
        if (levelTwoContainer != null) {
            levelTwoContainer.setRoomInfo(dataLiveRoomInfo);
        }
    }

    @Override
    public boolean isRoomClosed() {
        return hasDisplayed;
    }

    // 初始化房间
    @Override
    public void enterRoom(long rid, boolean isReconnect) {
        // liveRoomInfo must already be set, since every branch reads its push flow.
        Logger.info(LOG_TAG, "首次进入直播间,isHost:" + isHost + "; isLiving:" + isLiving);
        // The third argument is true only for a live host that is reconnecting, or for any viewer
        // while the room is live. A host that is not live, or live but not reconnecting, passes
        // false.
        if (isHost) {
            if (!isLiving) {
                ((LiveRoomPresenter) getPresenter()).enterLiveRoom(roomId + "", true, false, liveRoomInfo.getPushFlow());
            } else {
                if (isReconnect) {
                    ((LiveRoomPresenter) getPresenter()).enterLiveRoom(roomId + "", true, true, liveRoomInfo.getPushFlow());
                } else {
                    ((LiveRoomPresenter) getPresenter()).enterLiveRoom(roomId + "", true, false, liveRoomInfo.getPushFlow());
                }
            }
        } else {
            if (isLiving) {
                ((LiveRoomPresenter) getPresenter()).enterLiveRoom(roomId + "", false, true, liveRoomInfo.getPushFlow());
            } else {
                ((LiveRoomPresenter) getPresenter()).enterLiveRoom(roomId + "", false, false, liveRoomInfo.getPushFlow());
            }
        }
    }

    @Override
    public View getSendAreaView() {
        return inputContainerView;
    }


    @Override
    public void startLiveTime(long duration) {
        if (levelThreeContainer != null) {
            levelThreeContainer.startLiveTime(duration);
        }
    }

    @Override
    public void showQuestion(DataQuestionBean dataQuestionBean) {
        // A null question is ignored and the current question stays as it is.
        if (dataQuestionBean == null) {
            return;
        }
        levelTwoContainer.notifyQuestionChanged(dataQuestionBean);
    }

    /**
     * 初始化直播间
     */
    private void initRoomViews() {
        hideSendArea();
        // The host never sees the follow button. Only viewers query follow state and the latest
        // messages.
        if (isHost) {
            focusView.setVisibility(View.INVISIBLE);
        } else {
            ((LiveRoomPresenter) getPresenter()).checkIsFollow(liveRoomInfo.getUid());
            ((LiveRoomPresenter) getPresenter()).getLatestMsg(liveRoomInfo.getRoomId());
        }
        ((LiveRoomPresenter) getPresenter()).getMicHangUpDuration();
        // A room that is not live shows either the rest banner or the preview. Function type 7
        // also shows the trailer picture. A live room removes both the rest and the preview views.
        if (!isLiving) {//未开播
            if (liveRoomInfo.isInRestModeInLive()) {//开播状态为休息状态
                ((LiveRoomPresenter) getPresenter()).queryRestRoomBannerInfo();
            } else {
                //预览
                levelTwoContainer.addPreviewView(liveRoomInfo, isLiving);
                if (liveRoomInfo.getFuncType() == 7) {
                    String trailerPic = liveRoomInfo.getTrailerPic();
                    levelOneContainer.showTrailerPic(trailerPic);
                }
            }
        } else {//直播中
            levelTwoContainer.removeRestView();
            levelTwoContainer.removePreviewView();
        }
    }

    // 隐藏输入区域，显示底部控制栏
    @Override
    public void showCtrlHideSendArea() {
        inputContainerView.setVisibility(View.GONE);
        if (isHost) {
            levelThreeContainer.setHostBottomCtrlVisibility(true);
        } else {
            levelThreeContainer.setCustomBottomCtrlVisibility(true);
        }
    }

    @Override
    public void showSendArea() {
        hideBottomCtrl();
        inputContainerView.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        // The tab is reset to normal messages unless a balance-not-enough prompt is showing or was
        // just shown, so the tab the user had picked is kept. Both markers are cleared afterwards.
        if (!((LiveRoomPresenter) getPresenter()).isShowBalanceNotEnoughing() && !isBalanceNotEnoughShown) {
            tabRadioGroup.check(R.id.rb_normal_tab_title);
        }
        isBalanceNotEnoughShown = false;
        ((LiveRoomPresenter) getPresenter()).setShowBalanceNotEnoughing(false);
        onSendAreaShown();
    }

    @Override
    public void hideBottomCtrl() {
        levelThreeContainer.setHostBottomCtrlVisibility(false);
        levelThreeContainer.setCustomBottomCtrlVisibility(false);
    }

    @Override
    public void hideSendArea() {
        inputContainerView.setVisibility(View.GONE);
        // The host bottom bar and the viewer bottom bar are exclusive. Exactly one is made
        // visible, chosen by isHost.
        if (isHost) {
            levelThreeContainer.setCustomBottomCtrlVisibility(false);
            levelThreeContainer.setHostBottomCtrlVisibility(true);
        } else {
            levelThreeContainer.setHostBottomCtrlVisibility(false);
            levelThreeContainer.setCustomBottomCtrlVisibility(true);
        }
    }

    @Override
    public void setCloseVisibility(int state) {
        levelThreeContainer.setIvCloseVisibility(state);
    }

    @Override
    public void setQuestionBean(DataQuestionBean question) {
        this.questionBean = question;
    }

    @Override
    public void closeRoom() {
        finishActivity(false);
    }

    private void finishActivity(boolean flag) {
        if (getActivity() != null && getActivity() instanceof LiveStreamingActivity) {
            ((LiveStreamingActivity) getActivity()).finishLivAct(flag);
        }
        // Cleared even when the host activity is not a LiveStreamingActivity and nothing is
        // finished.
        isInRoom = false;
    }

    // 绑定控件
    private void bindViews(View rootView) {
        edgeLayout = (EdgeRelativeLayout) rootView.findViewById(R.id.streaming_root);
        mainViewsContainer = (LiveMainViewsContainer) rootView.findViewById(R.id.rl_live_main_views_container);

        inputContainerView = (View) rootView.findViewById(R.id.include_live_send_area);
        // The input area starts hidden. showSendArea is what makes it visible.
        inputContainerView.setVisibility(View.GONE);
        inputEditText = (EditText) rootView.findViewById(R.id.et_live_comment_new);
        // Setting this filter replaces any filters the layout declared on this field.
        inputEditText.setFilters(new InputFilter[]{
                new NewlineStripFilter()});
        inputTextView = (TextView) rootView.findViewById(R.id.tv_send);

        // 普通消息
        broadcastRadio = (RadioButton) rootView.findViewById(R.id.rb_normal_tab_title);
        // 走心广播
        goWallRadio = (RadioButton) rootView.findViewById(R.id.rb_go_wall_title);
        // 全局广播
        broadcastSwitchView = (RadioButton) rootView.findViewById(R.id.rb_global_broadcast_title);
        tabRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_send_tab_title);
        // 全局广播说明
        contentView = rootView.findViewById(R.id.iv_global_broadcast_problem);
        titleView = (TextView) rootView.findViewById(R.id.tv_edit_maxnum);

        broadcastQaView = rootView.findViewById(R.id.ll_broadcast_qa);

        // Starting on the normal tab means newlines are allowed until the user switches to another
        // tab.
        tabRadioGroup.check(R.id.rb_normal_tab_title);

        // 根容器
        videoContainer = (FrameLayout) rootView.findViewById(R.id.fl_short_video_container);
        fullScreenGiftContainer = (RelativeLayout) rootView.findViewById(R.id.rl_land_room_video_root);
        bottomContainer = rootView.findViewById(R.id.rl_land_room_video_container);
        chatListContainer = rootView.findViewById(R.id.ll_land_gift_container);

        landBackView = rootView.findViewById(R.id.iv_land_back);
        firstTextView = (TextView) rootView.findViewById(R.id.tv_land_title);
        landListenerCountView = (TextView) rootView.findViewById(R.id.tv_land_listener_count);
        landCommentView = (TextView) rootView.findViewById(R.id.tv_land_comment);
        bgImageView = (ImageView) rootView.findViewById(R.id.iv_land_danmaku);
        imageView = (ImageView) rootView.findViewById(R.id.iv_land_recode_screen);
        landShareIcon = (ImageView) rootView.findViewById(R.id.iv_land_share);
        bgImageView2 = (ImageView) rootView.findViewById(R.id.iv_land_gift);
        landMultiRateView = (TextView) rootView.findViewById(R.id.tv_land_multi_rate);
        landAuthorHeader = (ImageView) rootView.findViewById(R.id.iv_land_author_header);

        focusView = (FocusView) rootView.findViewById(R.id.tv_land_follow_status);

        chatContainer = (RelativeLayout) rootView.findViewById(R.id.rl_land_chat_container);

        // 调整关注按钮尺寸
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        // The follow button is forced to a fixed 30 x 30 dp, whatever size the layout gives it.
        params.width = DensityUtils.dip2px(getContext(), 30);
        params.height = DensityUtils.dip2px(getContext(), 30);
        focusView.setLayoutParams(params);

        levelOneContainer = (LiveRoomLevelOneContainer) rootView.findViewById(R.id.level_one_container);
        levelTwoContainer = (LiveRoomLevelTwoContainer) rootView.findViewById(R.id.level_two_container);
        musicEncounterView = (LiveRoomLevelMusicEncounter) rootView.findViewById(R.id.level_music_encounter);
        levelThreeContainer = (LiveRoomLevelThreeContainer) rootView.findViewById(R.id.level_three_container);
        levelFourContainer = (LiveRoomLevelFourContainer) rootView.findViewById(R.id.level_four_container);

        levelThreeContainer.setOnPkEventClick(this);

        horizontalScrollMsg = (RoomHorizontalScrollMsg) rootView.findViewById(R.id.room_horizontal_scroll_msg);
        bubbleContainer = (FrameLayout) rootView.findViewById(R.id.fl_gift_container);

        constraintContainer = rootView.findViewById(R.id.include_pk_end_animation);
        loadingIcon = (ImageView) rootView.findViewById(R.id.iv_pk_result);
        leftIconView = (ImageView) rootView.findViewById(R.id.iv_pk_frame);
        loadingAnimation = (AnimationDrawable) leftIconView.getBackground();
        // getBackground() may not be a frame animation with frames; the null check skips the sum
        // in that case.
        if (loadingAnimation != null) {
            // 累加帧动画总时长
            for (int i = 0; i < loadingAnimation.getNumberOfFrames(); i++) {
                // The frame durations are added onto the current value rather than assigned. For
                // example, 10 frames of 100 ms add 1000, and a second pass over the same views
                // would add it again.
                animationState += loadingAnimation.getDuration(i);
            }
        }

        backPackGuideView = new BackPackGuideView(getContext());

    }

    /**
     * 根据数据源设置所有控件
     */
    @Override
    public void bindRoomInfo(DataLiveRoomInfo data) {
        if (data == null) {
            return;
        }
        // Returns at once on null data, so none of the views are changed.
        firstTextView.setText(data.getTitle());

        levelThreeContainer.updateHostDiamonds(data.getDiamonds());
        if (data.getUserInfo() != null) {
            ImageLoader.displayImage(data.getUserInfo().getHeadPortraitUrl(), landAuthorHeader, R.drawable.pic_me_avatar);
        }

        // 直播中的主播且无需先分享再进入av房间时，显示预览窗口
        if (isLiving && isHost && !((LiveRoomPresenter) getPresenter()).isNeedShareBeforeEnterAvRoom()) {
            levelTwoContainer.addPreviewView(data, isLiving);
        }

        loginData = data.getUserInfo();
        // If the room data has no user info, it is fetched by uid and bound later. Otherwise it is
        // bound right away.
        if (loginData == null) {
            // 获取用户信息
            ((LiveRoomPresenter) getPresenter()).getUserInfo(data.getUid());
        } else {
            bindUserInfo(loginData);
        }
        // 横屏房间或vr房间使用新建的播放器
        if (isLandscapeSupported() || LiveSdkDelegate.getInstance().isVRVideoRoomType()) {
            videoView = LiveSdkDelegate.getInstance().initUxVideoPlayer();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            videoView.setLayoutParams(layoutParams);
            // The player is taken from a shared delegate and may still be attached to an earlier
            // container. A view that already has a parent cannot be added to another one, so it is
            // detached first.
            ViewGroup viewGroup = (ViewGroup) videoView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(videoView);
            }
            setVerticalScrollEnabled(true);
            // The size callback is created once and reused every time room info is bound again.
            if (playerListener == null) {
                playerListener = new UXVideoView.VideoSizeCallback() {
                    @Override
                    public void onSizeChanged(int videoWidth, int videoHeight) {
                        // Height is passed before width here, the same order used by the manual
                        // call further down, so both paths reach onVideoSizeChanged with the same
                        // argument order.
                        RoomFragment.this.onVideoSizeChanged(videoHeight, videoWidth);
                    }
                };
            }
            // When the video is not shown, the gift banner is hidden only if the video was already
            // marked hidden, and the view is then set to gone.
            if (shouldShowVideoView()) {
                levelTwoContainer.addVideoView(videoView);
                videoView.setVideoSizeCallback(playerListener);

                UXVideoView videoTemp = videoView;
                if (videoTemp != null) {
                    int videoWidth = videoTemp.getVideoWidth();
                    int videoHeight = videoView.getVideoHeight();
                    // 手动调用onVideoSizeChanged
                    onVideoSizeChanged(videoHeight, videoWidth);
                }
                Logger.info(LOG_TAG, "updateViewWithData visible");
            } else {
                if (isVideoHidden) {
                    hideGiftBanner();
                }
                updateVideoVisibility(false);
                onVideoViewGone();
                Logger.info(LOG_TAG, "updateViewWithData gone");
            }
        } else {
            // Only rooms with function type 0 reuse the delegate's existing player, and only if
            // one exists.
            if (data.getFuncType() == 0) {
                UXVideoView uxVideoView = LiveSdkDelegate.getInstance().getUxVideoView();
                if (uxVideoView != null) {
                    attachVideoView(uxVideoView);
                }
            }
        }

    }

    @Override
    public void showDoubleHitFragment(DataGoods data, long giftId, long giftCount, int comboCount) {
        // Every later step needs room info, a presenter and a host activity. Without any of them
        // nothing is shown.
        if (null == data || getRoomInfo() == null || mPresenter == null || getActivity() == null) {
            return;
        }

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both double-hit variants use the tag "double_hit_fragment", so a normal one and a
        // big-gift one are never both kept under that tag.
        Fragment fragment = fm.findFragmentByTag("double_hit_fragment");

        if (fragment != null) {
            ft.a(fragment);
        }

        LiveDoubleHitFragment dialog = LiveDoubleHitFragment.newInstance(data
                , ((LiveRoomPresenter) mPresenter).isForbidedComment()
                , cachedRoomId, getRoomInfo().getRoomId()
                , getRoomInfo().getStatus(), giftId, giftCount, comboCount);

        // The presenter must implement GiftActionListener. Otherwise this cast throws.
        dialog.setListener((GiftActionListener) mPresenter);
        dialog.setBackpackListener(this);
        ft.add(dialog, "double_hit_fragment");

        ft.h();

    }

    @Override
    public void onUpdate() {
        // Needs an attached fragment and room info. Otherwise no dialog is built.
        if (!isAdded() || getActivity() == null || liveRoomInfo == null) {
            return;
        }
        // A dialog that is still showing is dismissed first, so a repeated call never stacks two
        // of them.
        if (confirmDialog2 != null && confirmDialog2.isShowing()) {
            confirmDialog2.dismiss();
        }
        confirmDialog2 = new CommonDialog(getContext());
        confirmDialog2.setupDefault();
        confirmDialog2.setContent(ResourceUtils.getString(R.string.tip_gift_not_enough));
        confirmDialog2.setCancelText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_cancel));
        confirmDialog2.setConfirmButtonText(ResourceUtils.getString(R.string.go_gashapon));
        confirmDialog2.setStyle(0);
        confirmDialog2.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {

            @Override
            public void onCancelClickListener(View v) {
                confirmDialog2.dismiss();
            }
        });
        confirmDialog2.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {

            @Override
            public void onConfirmClick(View v) {
                onGiftClick();
            }
        });
        confirmDialog2.show();
    }

    @Override
    public void showDoubleHitFragmentForBigGift(DataGoods data, long giftId, long giftCount, int comboCount) {
        if (null == data || getRoomInfo() == null || mPresenter == null || getActivity() == null) {
            return;
        }

        // The fragment manager here comes from casting the context to FragmentActivity, so the
        // host context must be a FragmentActivity.
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("double_hit_fragment");

        if (fragment != null) {
            ft.a(fragment);
        }

        LiveDoubleHitFragmentForBigGift dialog = LiveDoubleHitFragmentForBigGift.newInstance(data
                , ((LiveRoomPresenter) mPresenter).isForbidedComment()
                , cachedRoomId, getRoomInfo().getRoomId()
                , getRoomInfo().getStatus(), giftId, giftCount, comboCount);

        dialog.setListener((GiftActionListener) mPresenter);
        dialog.setBackpackListener(this);

        ft.add(dialog, "double_hit_fragment");
        ft.h();

    }

    @Override
    public void showBigGiftAnim(DynamicEffectGiftQueue queue, DataGoods giftData, String tag, boolean isShowBigGift) {
        // The flag is reset before the early returns below. A true argument therefore clears it
        // even when no animation is shown.
        if (isShowBigGift) {
            isMicOpen = false;
        }
        // No gift animation runs while the video is hidden.
        if (isVideoHidden) {
            return;
        }
        if (giftData == null || !isAdded()) {
            Logger.info(LOG_TAG, "showBigGiftAnim dataGoods is null or is not added");
            return;
        }
        Logger.debug(LOG_TAG, "showBigGiftAnim from = " + tag + " isShowBigGift = " + isMicOpen);
        // 显示礼物特效，禁止横屏
        disableOrientationListener();
        // A new big gift fragment is built when there is none yet or when the flag is false.
        // Passing isShowBigGift = true clears the flag above, so that call always replaces the
        // fragment.
        if (bigGiftFragment == null || !isMicOpen) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = fm.findFragmentByTag("big_gift_fragment");
            if (fragment != null) {
                ft.a(fragment);
            }
            // Set before the transaction runs, so isShowingBigGift reports true as soon as this
            // method returns.
            isMicOpen = true;
            bigGiftFragment = BigGiftAnimFragment.newInstance(giftData, liveRoomInfo, !isHost);
            bigGiftFragment.setBigGiftListener((BigGiftAnimFragment.BigGiftListener) getPresenter());
            bigGiftFragment.setOnAnimEndListener(new BigGiftAnimFragment.OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    // 礼物飞完了，解除限制，恢复监听
                    boolean isEnable = DensityUtils.isAutoRotateOn(AppContextHolder.getInstance().getContext())
                            && liveRoomInfo != null && isLandscapeSupported();
                    if (isEnable) {
                        // 只有横屏房间才能自动横屏
                        enableOrientationListener();
                    }
                }
            });
            ft.setCustomAnimations(R.anim.anim_gift_big_in, R.anim.anim_gift_big_out);
            // The fragment goes into the gift container under the same tag that is looked up
            // above. This keeps at most one tagged instance.
            ft.b(R.id.fl_gift_container, bigGiftFragment, "big_gift_fragment");
            ft.h();
        }
    }

    @Override
    public boolean isShowingBigGift() {
        return isMicOpen;
    }
}
