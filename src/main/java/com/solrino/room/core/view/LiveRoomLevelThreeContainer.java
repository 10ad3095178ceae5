/*
 * Third layer of a live room screen: it inflates the chat list, the host info header, the rank and
 * guard widgets, the system and entrance banners, and the host and viewer bottom control bars,
 * then sends their taps to the room presenter. The constructor only inflates and looks up views.
 * init must then be called with the LiveRoomView, which supplies the presenter, room info and
 * activity that many methods read through getPresenter, so calls made before init see a null
 * presenter. Chat messages move from the presenter's caches into ChatListAdapter, depending on
 * whether the user is scrolled to the bottom. Banners chain to the next one through
 * showNextSystemMsg once their animation finishes, and gift playback is handed to
 * LiveGiftAnimManager, which calls back here to pull the next queued item. destroy releases
 * animators, pending callbacks and child views.
 */
package com.solrino.room.core.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataBindNumberInfo;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPkUser;
import com.solrino.base.bean.data.DataUserPrivacySetting;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.bean.data.LiveRoomSource;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.permission.PermissionAspect;
import com.solrino.base.permission.annotation.NeedPermission;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;
import com.solrino.base.utils.GestureFlingDetector;
import com.solrino.base.utils.GradeHelper;
import com.solrino.base.utils.Pair2;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.TextGradientUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.TagAdapter2;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.config.FeatureFlags;
import com.solrino.library.utils.activity.ActivityOrientationUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BadgeView;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.SmoothInterpolator;
import com.solrino.library.view.TransTextView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.bottomctrl.BottomCtrlBarFragment;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveRoomView;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.adapter.ChatListAdapter;
import com.solrino.room.core.message.LiveChatMessage;
import com.solrino.room.grabmusic.GrabMusicManager;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.manager.LiveGiftAnimManager;
import com.solrino.room.manager.RoomTipHelper;
import com.solrino.room.manager.RoomTipsManager;
import com.solrino.room.pk.PkMatchFragment;
import com.solrino.room.screenrecord.ScreenRecordFragment;
import com.solrino.room.screenrecord.ScreenRecordUploader;
import com.solrino.room.view.BottomControlView;
import com.solrino.room.view.FansGroupGuideView;
import com.solrino.room.view.GuardRankView;
import com.solrino.room.view.GuideView;
import com.solrino.room.view.RoomHostInfoView;
import com.solrino.room.view.RoomHostRankView;
import com.solrino.room.voiceconnect.VoiceConnectFragment;
import com.solrino.room.voiceconnect.VoiceConnectManager;
import com.solrino.room.voiceconnect.WaitVoiceConnectFragment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播间第3层容器
 */
public class LiveRoomLevelThreeContainer extends FrameLayout
        implements View.OnClickListener, LiveGiftAnimManager.OnNextGiftAnimListener,
        LiveGiftAnimManager.OnNextGoWallAnimListener, LiveGiftAnimManager.OnGiftAnimListener,
        GuardRankView.OnGuardRankingClickListener, RoomHostInfoView.OnClickKVipListener,
        RoomHostInfoView.OnFollowClickListener, RoomHostInfoView.OnHostMicDBCallback, RoomHostInfoView.OnHeadClickListener, RoomHostRankView.OnRankViewClickListener {

    public static final String TAG = "LiveRoomLevelThreeContainer";

    /**
     * 申请音频录制回调
     */
    public static final int REQUEST_RECORD_AUDIO_ACCESS_PERMISSION = 111;
    /**
     * 申请文件存储回调
     */
    public static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 110;

    public static final int NETWORK_DELAY_STATUS_NONE = -1;
    public static final int NETWORK_DELAY_STATUS_GONE = 0;

    /**
     * Sizes in this group are dp values converted with DensityUtils.dip2px where they are used:
     * 105 is the chat list top margin when height is limited and 320 when it is not (see
     * configChatListMarginTop).
     */
    private final int CHAT_LIST_DEFAULT_MARGIN_TOP = 105;
    private final int CHAT_LIST_VERTICAL_VIDEO_MARGIN_TOP = 320;
    /**
     * Minimum user level for the full entrance effect in updateSystemMsgOfPrivilegerAdd. This
     * value applies when FeatureFlags.isKila is set, and PIKA_ENTER_ROOM_PRIVILEGE applies
     * otherwise.
     */
    private final int KILA_ENTER_ROOM_PRIVILEGE = 150;
    private final int PIKA_ENTER_ROOM_PRIVILEGE = 80;
    /**
     * When the name plus message is longer than ENTER_ROOM_MSG_MAX_SIZE characters, only the user
     * name is cut, to its first ENTER_ROOM_USER_NAME_MAX_SIZE characters. The message part is
     * never shortened, so the result can still exceed 18.
     */
    private final int ENTER_ROOM_MSG_MAX_SIZE = 18;
    private final int ENTER_ROOM_USER_NAME_MAX_SIZE = 5;


    /**
     * Pixel values of 10dp and 5dp, computed once in initView and reused for chat row spacing and
     * the guard group label width.
     */
    private int mDp10;
    private int mDp5;

    private RelativeLayout mChatListContainer;
    private RecyclerView mRvChatList;
    private ChatListAdapter mChatAdapter;
    /**
     * Pixel top margin used by setChatListTopLocation, both as the default and as the floor of the
     * computed margin. It stays 0 until init or configChatListMarginTop sets it.
     */
    private int mChatListMarginTop;
    /**
     * Created lazily on the first ACTION_DOWN inside the chat list and reused after that. It is
     * attached only while a finger is down, and the matching UP or CANCEL removes it.
     */
    private RecyclerView.OnScrollListener mChatListScrollListener;
    private View mMsgPrompt;
    private TextView mMsgPromptTv;

    private TextView mTvSynWeiBo;
    private LinearLayout mLlGiftContainer;

    private RoomHostInfoView mHostInfoView;
    private RelativeLayout mHostRlBottomCtrl;
    private BottomControlView mBtnHostMsg;
    private BottomControlView mBtnHostConnectMic;
    private BottomControlView mBtnHostQuestion;
    private BottomControlView mBtnHostSendPic;
    private BottomControlView mBtnHostGift;
    private BottomControlView mBtnHostMore;
    private BottomControlView mBtnHostPerMsg;
    private FrameLayout mFlHostPlaceholder;
    private BadgeView mBvMoreHost;
    BadgeView bvNewGift;
    private BottomControlView mBtnHostFinishPK;
    private BottomControlView mBtnPiaChange;
    private LinearLayout mLlPromptContainerHost;
    private TextView mBindBeautifulNumber;

    private BottomCtrlBarViewer mCustomBottomCtrl;
    private LinearLayout mLlPromptContaineCustom;
    private BottomControlView mTvUnReadPerMsgViewer;
    private BottomControlView mBtnCustomGift;

    private ImageView mIvClose;
    private Button mCtrlAreaClearBtn;
    private Button mCtrlAreaClearBtnHost;
    private LinearLayout mCtrlAreaClearLayoutCustom;
    private LinearLayout mCtrlAreaClearLayoutHost;

    /**
     * Set in init. Throughout the class it picks the host or viewer variant of controls, tips and
     * analytics events.
     */
    private boolean mIsHost;
    private Context mContext;
    private RelativeLayout mRlNone;
    private GuardRankView mGuardRankView;
    private FlowTagLayout mFtlTags;
    private RoomHostRankView mHostRankView;
    private TagAdapter2 mTagsAdapter;

    private PopupWindow mRankPopupWindow;
    private LinearLayout llSystemMsg;
    private ImageView ivSystemMsg;
    private TextView tvSystemMsgLevel;
    private TransTextView tvSystemMsg;
    private UserIdentificationInfoLayout userLayout;
    private LinearLayout llEnterSystemMsg;
    private ImageView ivEnterSystemMsgFollow;
    private TextView tvEnterSystemMsgContent;
    private UserIdentificationInfoLayout uiilUserIdentifier;
    private boolean isShowSystemMsg = false;
    /**
     * Last top margin computed while the chat container sat in mRlNone. resetChatContainer reuses
     * it when the container is moved back.
     */
    private int lastChatListMarginTop;
    private View llPrivilegerAddMsg;
    private TextView tvPrivilegerMsgUserLevel;
    private TextView tvPrivilegerAddMsg;
    private View llMsgContainer;
    private ImageView ivPrivilegerMsgIcon;
    /**
     * Built on the first privileged entrance and restarted for each later one. Its end listener
     * asks the presenter for the next system message.
     */
    private ObjectAnimator rightInTranslationAnim;
    private ImageView ivPrivilegerMsgFollow;
    private GuardStyle guardStyle;
    private TextView mTvGuardGroup;
    private ViewGroup relaAvatar;
    private ImageView ivAvatarFlower;
    private ImageView ivAperture;
    private AvatarImageView aivAvatar;
    private LottieAnimationView lottieMeteor;
    /**
     * Endless rotation of the aperture ring. A new one is made for each high-level, non-cloaked
     * entrance, and it is cancelled when the slide animation ends or in destroy.
     */
    private ObjectAnimator rotate;
    private Interpolator mInterpolator = new SmoothInterpolator();
    private GestureDetector gestureDetector;
    /**
     * 展示下一条系统消息
     */
    private Runnable nextSystemMsgRunnable;
    /**
     * Time of the first avatar URL built by getAvatarUrlByUid. It is kept as a fixed t query
     * value, so the URL for a given uid stays the same for the life of this view.
     */
    private long initTag;

    private LiveGiftAnimManager mLiveGiftAnimManager;

    /**
     * Set through setmHostIsSpeakingOnMic and read only by getHostMicDB, for viewers during PK.
     */
    private boolean mHostIsSpeakingOnMic;
    private ImageView mIvFaceTag;

    /**
     * Level bands used by updateLevelText to pick the level text's start margin, and by
     * updateGuidelindeIfNeed to place the decorations. Decorations appear only from the DECORATION
     * level upward.
     */
    private final int KILA_LEVEL1 = 170;
    private final int KILA_LEVEL2 = 240;
    private final int KILA_LEVEL3 = 300;
    private final int KILA_LEVEL_DECORATION = 270;

    private final int PIKA_LEVEL1 = 80;
    private final int PIKA_LEVEL2 = 180;
    private final int PIKA_LEVEL3 = 230;
    private final int PIKA_LEVEL_DECORATION = 200;
    private ImageView mDecorationTopIm;
    private ImageView mDecorationDownIm;
    private Guideline mGuidelineTop;

    /**
     * Room screen host that provides the presenter, room info, activity and UI state. It is null
     * until init, and getPresenter returns null while it is.
     */
    LiveRoomView mUi;

    /**
     * Set by setOnPkEventClick. onClick checks it for null before forwarding the PK and finish-PK
     * taps.
     */
    private OnPkEventListener mOnBtnPkClickListener;
    private FansGroupGuideView mFansGroupGuideView;

    /**
     * Callback for the PK buttons handled in onClick. onPkClick receives the presenter's current
     * PK type, and onFinishPkClick fires for the end-PK button.
     */
    public interface OnPkEventListener {
        void onPkClick(int pkType);

        void onFinishPkClick();
    }

    /**
     * Every constructor leads to the three-argument one, so inflation and view lookup happen the
     * same way whether the view is created from code or from XML.
     */
    public LiveRoomLevelThreeContainer(Context context) {
        this(context, null);
    }

    public LiveRoomLevelThreeContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRoomLevelThreeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initView, which inflates the layout and converts dp with this
        // context.
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates into this FrameLayout itself, so every findViewById below searches the inflated
        // hierarchy.
        LayoutInflater.from(mContext).inflate(R.layout.container_live_room_level_3, this);
        mDp10 = DensityUtils.dip2px(mContext, 10f);
        mDp5 = DensityUtils.dip2px(mContext, 5f);

        mChatListContainer = (RelativeLayout) findViewById(R.id.live_chat_layout);
        mRvChatList = (RecyclerView) findViewById(R.id.rv_live_chat);

        // Adds 10dp above every row except the first and 5dp below every row. Two adjacent
        // messages are therefore 15dp apart, and the list has no extra gap at its top.
        mRvChatList.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) > 0) {
                    outRect.top = mDp10;
                }
                outRect.bottom = mDp5;
            }
        });

        mRvChatList.setLayoutManager(new LinearLayoutManager(mContext));
        mChatAdapter = new ChatListAdapter(mContext, mRvChatList, true);
        mRvChatList.setAdapter(mChatAdapter);

        // Runs before init, so getPresenter is null and mChatListMarginTop is still 0. If the
        // container sits in mRlNone, its top margin becomes 0 + 72dp.
        setChatListTopLocation();

        mMsgPrompt = findViewById(R.id.msg_prompt);
        mMsgPromptTv = (TextView) mMsgPrompt.findViewById(R.id.msg_prompt_tv);
        mMsgPrompt.setOnClickListener(this);
        // The new-message prompt stays hidden until addChatListData finds the user scrolled away
        // from the bottom.
        mMsgPrompt.setVisibility(View.GONE);

        mTvSynWeiBo = (TextView) findViewById(R.id.tv_sync_weibo);

        mLlGiftContainer = (LinearLayout) findViewById(R.id.llayout_gift_container);
        mHostInfoView = (RoomHostInfoView) findViewById(R.id.host_info_room_level_3);
        mHostRlBottomCtrl = (RelativeLayout) findViewById(R.id.include_live_ctrl_area_host);
        mBtnHostMsg = (BottomControlView) findViewById(R.id.btn_live_msg_host);
        mBtnHostFinishPK = (BottomControlView) findViewById(R.id.btn_finish_pk);
        mFlHostPlaceholder = (FrameLayout) findViewById(R.id.fl_placeholder);
        mBtnHostConnectMic = (BottomControlView) findViewById(R.id.btn_connect_mic_host);
        mBtnHostQuestion = (BottomControlView) findViewById(R.id.btn_question_viewers_host);
        mBtnHostSendPic = (BottomControlView) findViewById(R.id.btn_select_pic_host);
        mBtnHostGift = (BottomControlView) findViewById(R.id.btn_gift_host);
        mBtnHostMore = (BottomControlView) findViewById(R.id.btn_live_show_more_host);
        mBindBeautifulNumber = (TextView) findViewById(R.id.tv_beautiful_number);
        mBtnHostPerMsg = (BottomControlView) findViewById(R.id.btn_live_personal_msg_host);
        mCustomBottomCtrl = (BottomCtrlBarViewer) findViewById(R.id.live_bottom_ctrl_bar_viewer);
        mTvUnReadPerMsgViewer = (BottomControlView) findViewById(R.id.btn_personal_msg_viewers);
        mBtnCustomGift = (BottomControlView) findViewById(R.id.btn_gift_viewers);
        mLlPromptContainerHost = (LinearLayout) findViewById(R.id.ll_prompt_container_host);
        mLlPromptContaineCustom = (LinearLayout) findViewById(R.id.ll_prompt_container_viewer);

        mGuardRankView = (GuardRankView) findViewById(R.id.guard_rank_view_level_3);
        mHostRankView = (RoomHostRankView) findViewById(R.id.host_rank_view_level_3);
        mFtlTags = (FlowTagLayout) findViewById(R.id.ftl_tags_level_3);
        mIvClose = (ImageView) findViewById(R.id.iv_living_close);
        mCtrlAreaClearLayoutCustom = (LinearLayout) findViewById(R.id.include_live_ctrl_area_clear_layout);
        mCtrlAreaClearLayoutHost = (LinearLayout) findViewById(R.id.include_live_ctrl_area_clear_layout_host);
        mCtrlAreaClearBtn = (Button) findViewById(R.id.ctrl_area_clear_btn_level_3);
        mCtrlAreaClearBtnHost = (Button) findViewById(R.id.ctrl_area_clear_btn_host_level_3);

        mRlNone = (RelativeLayout) findViewById(R.id.rl_none_level_3);
        llSystemMsg = (LinearLayout) findViewById(R.id.ll_chat_msg_of_system);
        ivSystemMsg = (ImageView) findViewById(R.id.iv_system_msg_img);
        tvSystemMsgLevel = (TextView) findViewById(R.id.tv_system_msg_with_level);
        tvSystemMsg = (TransTextView) findViewById(R.id.tv_system_msg_text);
        userLayout = (UserIdentificationInfoLayout) findViewById(R.id.uiil_system_msg);

        llEnterSystemMsg = (LinearLayout) findViewById(R.id.ll_chat_msg_of_system_enter);
        ivEnterSystemMsgFollow = (ImageView) findViewById(R.id.iv_enter_follow_icon);
        tvEnterSystemMsgContent = (TextView) findViewById(R.id.tv_enter_content);
        uiilUserIdentifier = (UserIdentificationInfoLayout) findViewById(R.id.uiil_enter_user_identifier);

        llPrivilegerAddMsg = findViewById(R.id.ll_chat_msg_of_private_add);
        llMsgContainer = findViewById(R.id.ll_user_add_msg);
        ivPrivilegerMsgIcon = (ImageView) findViewById(R.id.iv_user_avatar_icon);
        tvPrivilegerMsgUserLevel = (TextView) findViewById(R.id.tv_user_level);
        tvPrivilegerAddMsg = (TextView) findViewById(R.id.tv_user_add_msg);

        relaAvatar = (ViewGroup) findViewById(R.id.rela_avatar);
        ivAvatarFlower = (ImageView) findViewById(R.id.iv_avatar_flower);
        aivAvatar = (AvatarImageView) findViewById(R.id.aiv_avatar);
        lottieMeteor = (LottieAnimationView) findViewById(R.id.lottie_150);
        ivAperture = (ImageView) findViewById(R.id.iv_aperture);

        ivPrivilegerMsgFollow = (ImageView) findViewById(R.id.iv_privileged_follow_icon);
        mDecorationTopIm = (ImageView) findViewById(R.id.iv_decoration_top);
        mDecorationDownIm = (ImageView) findViewById(R.id.iv_decoration_down);
        mGuidelineTop = (Guideline) findViewById(R.id.guide_line_top);
        mTvGuardGroup = (TextView) findViewById(R.id.tv_guard_group);

        mIvFaceTag = (ImageView) findViewById(R.id.iv_face_tag);

        // With the guard group feature off, the label is hidden, but updateGuardGroupName still
        // styles it.
        if (!FeatureFlags.showGuardGroup) {
            mTvGuardGroup.setVisibility(GONE);
        }
        mFansGroupGuideView = (FansGroupGuideView) findViewById(R.id.view_fans_group_guide);
    }

    /**
     * Binds this layer to its room screen and must run once after construction, before other
     * public calls. It sets mUi and the host flag, prepares the gift manager, configures the chat
     * adapter and host header, sets up the swipe gesture, and finally registers the click
     * listeners.
     */
    public void init(LiveRoomView fragment,
                     boolean isHost,
                     ChatListAdapter.ChatItemClickListener chatItemClickListener,
                     OnItemEventListener chatEventListener) {
        mUi = fragment;
        mIsHost = isHost;
        // A failure while constructing the gift manager is reported through the screen's
        // handleInitError.
        try {
            if (null == mLiveGiftAnimManager) {
                mLiveGiftAnimManager = new LiveGiftAnimManager();
            }
        } catch (Exception e) {
            mUi.handleInitError();
        }
        DataLiveRoomInfo dataLiveRoomInfo = mUi.getLiveRoomInfo();
        // The gift manager needs room info, the full-screen root layout and this layer's gift
        // container before it can play anything.
        mLiveGiftAnimManager.setRoomInfo(dataLiveRoomInfo);
        setFullScreenGiftRootView(mUi.getRootLayout());
        mLiveGiftAnimManager.setGiftContainer(mLlGiftContainer);
        // Every call to init puts the chat margin back to the 105dp default.
        // configChatListMarginTop can switch it to 320dp later.
        mChatListMarginTop = DensityUtils.dip2px(AppContextHolder.getInstance().getContext(), CHAT_LIST_DEFAULT_MARGIN_TOP);

        mChatAdapter.setIsHost(isHost);
        if (dataLiveRoomInfo != null) {
            // Gives the adapter the host's uid. This step is skipped when room info has not loaded
            // yet.
            mChatAdapter.setHostUid(dataLiveRoomInfo.getUid());
        }
        mChatAdapter.setChatItemClickListener(chatItemClickListener);
        mChatAdapter.setOnItemEventListener(chatEventListener);

        //如果是主播，隐藏关注按钮
        if (mIsHost) {
            // A host cannot follow their own room, so the follow button is hidden for the host.
            mHostInfoView.setBtnFollowVisibility(false);
        }
        initHostInfoView();
        // Reads room info from the presenter, while the lines above use mUi.getLiveRoomInfo().
        initConnectMicQuestionAndSendStatus(getPresenter().getDataLiveRoomInfo());
        initBindBeautifulNumber();
        // Swipe handling for the room. It gets touch events only through onFragmentTouchEvent, not
        // through this view's own touch dispatch.
        gestureDetector = new GestureDetector(getContext(), new GestureFlingDetector(new GestureFlingDetector.SwipeListener() {
            @Override
            public void onSwipe(boolean goingUp) {
                // Swipes count only for a viewer who is not on mic, has no request pending and is
                // not recording the screen. The screen's isSwipeDisabled can also veto them.
                if (!mIsHost && !getPresenter().isMySelfOnMic() && !LiveRoomPresenter.isInRequest() && !getPresenter().isInRecodScreen()) {
                    if (mUi.isSwipeDisabled()) {
                        return;
                    }

                    // An upward swipe opens the host's user page through a deep link, unless the
                    // backpack guide is on screen. Downward swipes do nothing here.
                    if (goingUp && !BackPackGuideManager.getInstance().isGuideShow()) {
                        SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserPageUrl(getPresenter().getRoomInfo().getUserInfo().getUid(), true));
                    }
                }
            }

            @Override
            public boolean canSwipe(float fromX, float fromY) {
                View byDanmuView = mUi.getDanmakuView();
                //是否在弹幕区域
                boolean isInDanmuArea = DensityUtils.isTouchInView(byDanmuView, (int) fromX, (int) fromY);
                boolean isInBulletMsg = DensityUtils.isTouchInView(mUi.getBulletMsgView(), (int) fromX, (int) fromY);
                if (isInDanmuArea || isInBulletMsg) {
                    return false;
                }

                return true;
            }
        }));

        // The stored flag is keyed per account uid and defaults to true when nothing is stored.
        showOrHideBtnGrabMusicRedPointHost((Boolean) SpUtils.get(getContext(), AppConstants.showBtnGrabMusicRedPointFlag + ServiceHub.getInstance().getAccountService().getUid(), true));
        if (dataLiveRoomInfo != null) {
            showBtnByFuncType(dataLiveRoomInfo);
        }
        // Listeners are registered last, after the gift manager and all views exist.
        setListener();
        setWBLiveViewerMicBtnUnAble();
    }

    /**
     * WB 视频直播时隐藏连麦按钮
     */
    private void setWBLiveViewerMicBtnUnAble() {
        // Acts only while the screen is attached. In WB video live, the connect-mic button for the
        // current role is hidden.
        if (mUi != null && !mUi.isDetached()){
            if (LiveSdkDelegate.getInstance().isWBVideoLive()) {
                //房主
                if (mIsHost) {
                    mBtnHostConnectMic.setVisibility(GONE);
                } else {
                    findViewById(R.id.btn_connect_mic_viewers).setVisibility(GONE);
                }
            }
        }
    }

    /**
     * The container itself is the listener for the gift manager's callbacks, the host header
     * callbacks and most bottom buttons. Their taps all go to onClick below.
     */
    private void setListener() {
        mLiveGiftAnimManager.setOnNextGiftAnimListener((LiveGiftAnimManager.OnNextGiftAnimListener) this);
        mLiveGiftAnimManager.setOnNextGoWallAnimListener((LiveGiftAnimManager.OnNextGoWallAnimListener) this);
        mLiveGiftAnimManager.setOnGiftAnimListener((LiveGiftAnimManager.OnGiftAnimListener) this);

        mHostInfoView.setOnHeadClickListener(this);
        mHostInfoView.setOnFollowClickListener(this);
        mHostInfoView.setOnGetHostMicDBCallback(this);

        mTvSynWeiBo.setOnClickListener(this);
        mBtnHostMsg.setOnClickListener(this);
        mBtnHostFinishPK.setOnClickListener(this);
        mBtnHostConnectMic.setOnClickListener(this);
        mBtnHostQuestion.setOnClickListener(this);
        mBtnHostSendPic.setOnClickListener(this);
        mBtnHostGift.setOnClickListener(this);
        mBtnHostMore.setOnClickListener(this);
        mCustomBottomCtrl.setOnClickListener(this);
        mGuardRankView.setOnGuardRankingClickListener(this);
        mHostRankView.setOnViewClickListener(this);
        mIvClose.setOnClickListener(this);
        mCtrlAreaClearBtn.setOnClickListener(this);
        mCtrlAreaClearBtnHost.setOnClickListener(this);
        mBtnHostPerMsg.setOnClickListener(this);
        mTvGuardGroup.setOnClickListener(this);
    }

    /**
     * 配置公屏聊天文字上方外边距
     *
     * @param heightLimited
     */
    public void configChatListMarginTop(boolean heightLimited) {
        // Updates only the stored margin. It takes effect the next time setChatListTopLocation
        // runs.
        if (heightLimited) {
            mChatListMarginTop = DensityUtils.dip2px(getContext(), CHAT_LIST_DEFAULT_MARGIN_TOP);
        } else {
            mChatListMarginTop = DensityUtils.dip2px(getContext(), CHAT_LIST_VERTICAL_VIDEO_MARGIN_TOP);
        }
    }

    @Override
    public void onNextGiftAnim(String fromTag) {
        // Called by the gift manager when it is ready for the next gift. Playback continues only
        // while the screen fragment is added, pulling the presenter's two gift queues.
        if (mUi.isAdded()) {
            mLiveGiftAnimManager.playGiftAnim(getPresenter().getQueueToMyDataGoodss(),
                    getPresenter().getQueueToPlayDataGoodss(), fromTag, null);
        }
    }

    @Override
    public void onNextGoWallAnim() {
        // Same handoff as onNextGiftAnim, for the go-wall queue.
        if (mUi.isAdded()) {
            mLiveGiftAnimManager.playGoWallAnim(getPresenter().getQueueToGoWall());
        }
    }

    public void showGiftAnim(ArrayList<DataGoods> dataGoodses, ArrayList<DataGoods> queueToPlayDataGoodss) {
        // The fixed tag "showGiftAnim" is passed as fromTag, marking playback started from outside
        // rather than from the manager's own callback.
        mLiveGiftAnimManager.playGiftAnim(dataGoodses, queueToPlayDataGoodss, "showGiftAnim", null);
    }

    public void showGoWallAnim(ArrayList<LiveChatMessage> chatCaches) {
        mLiveGiftAnimManager.playGoWallAnim(chatCaches);
    }

    /**
     * 设置送礼物的显示区域
     */
    public void setGiftLayout() {
        // Points the gift manager back at this layer's own gift container, undoing any container
        // set through the overload.
        setGiftLayout(mLlGiftContainer);

    }

    /**
     * 设置送礼物的显示区域
     */
    public void setGiftLayout(LinearLayout mLlGiftContainer) {
        // The parameter hides the field of the same name. Only the gift manager's target changes,
        // and mLlGiftContainer stays as it is.
        mLiveGiftAnimManager.setGiftContainer(mLlGiftContainer);
    }

    public View getChatListView() {
        return mRvChatList;
    }

    public void addChatListData(List<LiveChatMessage> chatCaches) {
        // Nothing happens for an empty or null batch, or after the screen is destroyed.
        if (mChatAdapter == null || mUi.isDestoryed() || chatCaches == null || chatCaches.size() <= 0) {
            Logger.d(TAG, "chatAdapter == null || isDestoryed() || chatCaches == null || chatCaches.size() <= 0");
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRvChatList.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            int itemCount = mChatAdapter.getItemCount();
            // If the adapter is not in follow-bottom mode and the last row is not visible, the
            // user is reading older messages. The batch is then not appended, and the prompt shows
            // its size instead. Otherwise the batch is appended and the prompt hidden.
            if (!mChatAdapter.isScrollToBottom() && lastVisibleItemPosition != itemCount - 1) {
                mMsgPrompt.setVisibility(View.VISIBLE);
                int newMsgCount = chatCaches.size();
                // For example, a batch of 150 shows "99+" followed by the new_msg_count text, and
                // a batch of 7 shows "7" followed by the same text.
                if (newMsgCount > 99) {
                    mMsgPromptTv.setText(String.format("99+%s", ResourceUtils.getString(R.string.new_msg_count)));
                } else {
                    mMsgPromptTv.setText(String.format("%d%s", newMsgCount, ResourceUtils.getString(R.string.new_msg_count)));
                }
            } else {
                // Turns follow-bottom back on before appending, so the adapter treats the new rows
                // as ones to scroll to.
                mChatAdapter.setScrollToBottom(true);
                mChatAdapter.addMessages(chatCaches);
                mMsgPrompt.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 设置全屏礼物容器
     *
     * @param relaFragRoot
     */
    public void setFullScreenGiftRootView(RelativeLayout relaFragRoot) {
        // Safe to call before init: the root is simply not recorded while the manager is null.
        if (mLiveGiftAnimManager != null) {
            mLiveGiftAnimManager.setFullScreenRootView(relaFragRoot);
        }
    }

    public void onFragmentTouchEvent(MotionEvent ev) {
        // Passes every touch of the room fragment to the swipe detector first, whatever area it
        // lands in.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }


        // A finger landing on the chat list stops auto-following. The scroll listener is attached
        // so onChatScrollStateChanged can decide again once scrolling settles.
        if (ev.getAction() == MotionEvent.ACTION_DOWN &&
                DensityUtils.isTouchInView(mRvChatList, (int) ev.getX(), (int) ev.getY())) {
            if (mChatListScrollListener == null) {
                mChatListScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        onChatScrollStateChanged(recyclerView, newState);
                    }
                };
            }
            // This runs on every qualifying ACTION_DOWN, and the UP or CANCEL branch removes the
            // listener.
            mRvChatList.addOnScrollListener(mChatListScrollListener);

            mChatAdapter.setScrollToBottom(false);
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL ||
                ev.getAction() == MotionEvent.ACTION_UP) {
            // UP or CANCEL anywhere, not only on the chat list, ends the touch. Follow-bottom is
            // then set from whether the last row is visible.
            mRvChatList.removeOnScrollListener(mChatListScrollListener);
            RecyclerView.LayoutManager layoutManager = mRvChatList.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int itemCount = mChatAdapter.getItemCount();
                if (lastVisibleItemPosition == itemCount - 1) {
                    mChatAdapter.setScrollToBottom(true);
                } else {
                    mChatAdapter.setScrollToBottom(false);
                }
            }
        }
    }

    private void onChatScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Acts only when scrolling has stopped. If the last row is visible, messages cached while
        // the user scrolled are flushed into the list, or the prompt is hidden when none are
        // waiting. Then follow-bottom is turned on again.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int itemCount = mChatAdapter.getItemCount();
                if (lastVisibleItemPosition == itemCount - 1) {
                    if (getPresenter() != null) {
                        List<LiveChatMessage> chatCaches = getPresenter().getChatCaches();
                        if (chatCaches != null && chatCaches.size() > 0) {
                            mChatAdapter.addMessages(chatCaches);
                        } else if (mMsgPrompt.getVisibility() != View.GONE){
                            mMsgPrompt.setVisibility(View.GONE);
                        }
                    }

                    mChatAdapter.setScrollToBottom(true);
                } else {
                    mChatAdapter.setScrollToBottom(false);
                }
            }
        }
    }

    /**
     * 设置聊天文字列表上方外边距
     */
    public void setChatListTopLocation() {
        setChatListTopLocation(0);
    }

    /**
     * 设置聊天文字列表上方外边距
     */
    public void setChatListTopLocation(int marginTop) {
        // Works out the chat container's layout from where it currently sits. Inside mRlNone it
        // gets a top and bottom margin. Under any other parent it fills that parent.
        int topMargin = mChatListMarginTop;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatListContainer.getLayoutParams();

        if (mChatListContainer.getParent() == mRlNone) {
            if (marginTop > 0) {
                topMargin = marginTop;
            } else {
                // With no explicit margin, 72dp is added to the base. For example, with the 105dp
                // default the margin is 177dp.
                topMargin += DensityUtils.dip2px(getContext(), 72f);
            }
            if (getPresenter() != null) {
                DataLiveRoomInfo dataLiveRoomInfo = getPresenter().getDataLiveRoomInfo();
                // If the room info is missing, the method returns before applying the params and
                // before posting the prompt click.
                if (dataLiveRoomInfo == null) {
                    return;
                }
                LiveSdkDelegate liveSdkDelegate = LiveSdkDelegate.getInstance();
                if (liveSdkDelegate.isMobileVideoLive() || liveSdkDelegate.isVRVideoRoomType()) {
                    // For mobile or VR video rooms that are live, a fixed 385dp overrides any
                    // value computed above.
                    if (RoomFragment.isLiving) {
                        topMargin = DensityUtils.dip2px(getContext(), 385f);
                    }
                }
            }
            // The margin is never allowed below mChatListMarginTop. For example, marginTop 50dp
            // with a 105dp base becomes 105dp.
            topMargin = topMargin < mChatListMarginTop ? mChatListMarginTop : topMargin;
            params.topMargin = topMargin;
            // 108/2 gives a bottom margin of 54dp, the same value resetChatContainer uses.
            params.bottomMargin = DensityUtils.dip2px(getContext(), 108f / 2);
            lastChatListMarginTop = topMargin;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mChatListContainer.setLayoutParams(params);
        // Clicking the prompt after layout turns follow-bottom on and appends cached messages
        // through onClick, so the list jumps to the newest message at the new size. onClick
        // ignores it while the presenter is null.
        mChatListContainer.post(new Runnable() {
            @Override
            public void run() {
                mMsgPrompt.performClick();
            }
        });
    }

    public void changeChat(RelativeLayout layoutContainerLeft) {
        // Moves the chat container under another layout, filling it. Nothing happens if the target
        // is null or is already the parent.
        if (layoutContainerLeft == null || mChatListContainer.getParent() == layoutContainerLeft) {
            return;
        }
        if (mChatListContainer.getParent() != null) {
            ((ViewGroup) mChatListContainer.getParent()).removeView(mChatListContainer);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutContainerLeft.addView(mChatListContainer, params);
    }

    public void resetChatContainer() {
        // Puts the chat container back under mRlNone, made visible, using the last margin computed
        // there and the 54dp bottom margin.
        upadtaChatContainerVisable(true);
        if (mChatListContainer.getParent() != null) {
            ((ViewGroup) mChatListContainer.getParent()).removeView(mChatListContainer);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = lastChatListMarginTop;
        params.bottomMargin = DensityUtils.dip2px(getContext(), 108f / 2);
        mRlNone.addView(mChatListContainer, params);
    }

    public void upadtaChatContainerVisable(boolean isVisable) {
        mChatListContainer.setVisibility(isVisable ? VISIBLE : INVISIBLE);
    }

    public void updateChatListVisible(boolean isVisible) {
        mRvChatList.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    public void updateSystemMsgOfEmpty() {
        // Banners are made INVISIBLE, so they keep their layout space, while the decorations
        // become GONE.
        if (llSystemMsg != null && llSystemMsg.getVisibility() == VISIBLE) {
            llSystemMsg.setVisibility(INVISIBLE);
        }

        if (llEnterSystemMsg.getVisibility() == VISIBLE) {
            llEnterSystemMsg.setVisibility(INVISIBLE);
        }

        if (llPrivilegerAddMsg != null && llPrivilegerAddMsg.getVisibility() == VISIBLE) {
            llPrivilegerAddMsg.setVisibility(INVISIBLE);
        }

        if (mDecorationTopIm != null) {
            mDecorationTopIm.setVisibility(GONE);
        }
        if (mDecorationDownIm != null) {
            mDecorationDownIm.setVisibility(GONE);
        }
    }

    public void updateSystemMsgOfAdd(LiveChatMessage chatMessage) {
        // Shows the plain entrance banner. Unlike the privileged variant, it has no slide
        // animation and does not chain to the next message itself.
        if (llEnterSystemMsg.getVisibility() != VISIBLE) {
            llEnterSystemMsg.setVisibility(VISIBLE);
        }

        String content = null;
        if (chatMessage.enterRoomInfo != null && !TextUtils.isEmpty(chatMessage.enterRoomInfo.getMessage())) {
            content = chatMessage.enterRoomInfo.getMessage();
        } else {
            // Falls back to the default message when the entrance info or its text is empty.
            content = getString(LiveRoomSource.DEFAULT_MESSAGE);
        }
        String allTxt = chatMessage.name + " " + content;

        // Example: the name "Alexandria" plus " joined" is 17 characters and fits. With the
        // message "joined the room" the total is 26, above 18, and the name is longer than 5, so
        // the text becomes "Alexa joined the room". A name of 5 characters or fewer is never cut.
        if (allTxt.length() > ENTER_ROOM_MSG_MAX_SIZE) {
            if (chatMessage.name.length() > ENTER_ROOM_USER_NAME_MAX_SIZE) {
                String userName = chatMessage.name.substring(0, ENTER_ROOM_USER_NAME_MAX_SIZE);
                allTxt = userName + " " + content;
            }
        }
        tvEnterSystemMsgContent.setText(allTxt);
        // Writes back into the message, so any later reader of this message sees level 1 instead
        // of 0 or a negative value.
        if (chatMessage.level <= 0) {
            chatMessage.level = 1;
        }

        // The follow icon needs both a followed state in the entrance info and the showFollowIcon
        // flag.
        if (chatMessage.enterRoomInfo != null && chatMessage.enterRoomInfo.isFollow() && FeatureFlags.showFollowIcon) {
            ivEnterSystemMsgFollow.setVisibility(VISIBLE);
        } else {
            ivEnterSystemMsgFollow.setVisibility(GONE);
        }

        uiilUserIdentifier.setShowLevel(true);

        uiilUserIdentifier.setUserInfo(chatMessage.uid,
                chatMessage.level, chatMessage.vip, chatMessage.vt, chatMessage.isManager, true,
                false, chatMessage.fansGroupName, 1, 0, 0, true);
    }

    public void updateSystemMsgOfAnchor(LiveChatMessage chatMessage, long anchorId) {
        // Host speech banner: it hides the entrance banner, then plays a horizontal marquee and
        // schedules the next system message.
        if (llEnterSystemMsg.getVisibility() == VISIBLE) {
            llEnterSystemMsg.setVisibility(INVISIBLE);
        }
        if (llSystemMsg.getVisibility() != VISIBLE) {
            llSystemMsg.setVisibility(VISIBLE);
        }
        // The gradient background is set again on every call because the privileged path uses
        // other views, and this banner may come after any of them.
        llSystemMsg.setBackgroundResource(R.drawable.rect_gradient_330000_1a0000_angle0);

        tvSystemMsg.setText(DensityUtils.ellipsizeText(12, chatMessage.name) + ":" + chatMessage.content);
        tvSystemMsg.setTextColor(Color.parseColor("#FCB932"));
        // Text wider than the screen gets a view exactly as wide as the text, so
        // startTranslateAnim can move all of it through. Shorter text fills the row.
        LinearLayout.LayoutParams layoutParams = tvSystemMsg.getTextWidth() > DensityUtils.getScreenWidth(mContext) ?
                new LinearLayout.LayoutParams(tvSystemMsg.getTextWidth(), -2)
                : new LinearLayout.LayoutParams(-1, -2);
        tvSystemMsg.setLayoutParams(layoutParams);
        tvSystemMsg.startTranslateAnim();
        ivSystemMsg.setVisibility(VISIBLE);
        tvSystemMsgLevel.setVisibility(GONE);
        ivSystemMsg.setImageResource(R.drawable.icon_live_main_speak);

        // Created once and reused, so destroy can remove the pending post through one reference.
        if (nextSystemMsgRunnable == null) {
            nextSystemMsgRunnable = new Runnable() {
                @Override
                public void run() {
                    if (getPresenter() != null) {
                        getPresenter().showNextSystemMsg();
                    }
                }
            };
        }
        // The next system message is requested once the marquee's duration has passed, which
        // chains banners one after another.
        tvSystemMsg.postDelayed(nextSystemMsgRunnable, tvSystemMsg.getAnimationDuration());
    }


    /**
     * Question banner, drawn like the host speech banner but without a marquee or scheduled next
     * message, and with the user's identity badges.
     */
    public void updateSystemMsgOfQuestion(LiveChatMessage chatMessage) {
        if (llEnterSystemMsg.getVisibility() == VISIBLE) {
            llEnterSystemMsg.setVisibility(INVISIBLE);
        }

        if (llSystemMsg.getVisibility() != VISIBLE) {
            llSystemMsg.setVisibility(VISIBLE);
        }

        llSystemMsg.setBackgroundResource(R.drawable.rect_gradient_330000_1a0000_angle0);
        tvSystemMsg.setText(DensityUtils.ellipsizeText(12, chatMessage.name) + ":" + chatMessage.content);
        tvSystemMsg.setTextColor(Color.parseColor("#FB5D51"));
        ivSystemMsg.setVisibility(VISIBLE);
        tvSystemMsgLevel.setVisibility(GONE);
        ivSystemMsg.setImageResource(R.drawable.icon_live_main_problem);

        userLayout.setShowLevel(false);
        // If detailed fans group info is present, its purchase state, name, style, level and
        // recent-upgrade flag are used. Otherwise the flat fields on the message are used, with
        // fixed values 1, 0, 0.
        if (chatMessage.fansGroupInfo != null) {
            userLayout.setUserInfo(chatMessage.uid, chatMessage.level, chatMessage.vip, chatMessage.vt, chatMessage.isManager,
                    true, chatMessage.fansGroupInfo.isBuyGroup(), chatMessage.fansGroupInfo.getFansGroupName()
                    , chatMessage.fansGroupInfo.getStyleId()
                    , chatMessage.fansGroupInfo.getLevel()
                    , chatMessage.fansGroupInfo.getIsUpgradeInFiveMinute(), true);
        } else {
            userLayout.setUserInfo(chatMessage.uid,
                    chatMessage.level, chatMessage.vip, chatMessage.vt, chatMessage.isManager, true,
                    chatMessage.isBuyFansGroup, chatMessage.fansGroupName, 1, 0, 0, true);
        }
    }

    /**
     * Privileged entrance banner. It slides across the screen, and its content depends on the
     * user's level and on whether they enter cloaked.
     */
    public void updateSystemMsgOfPrivilegerAdd(LiveChatMessage chatMessage, long anchorId) {
        if (llPrivilegerAddMsg.getVisibility() != VISIBLE) {
            llPrivilegerAddMsg.setVisibility(VISIBLE);
        }

        if (llEnterSystemMsg.getVisibility() == VISIBLE) {
            llEnterSystemMsg.setVisibility(INVISIBLE);
        }
        if (llSystemMsg.getVisibility() == VISIBLE) {
            llSystemMsg.setVisibility(INVISIBLE);
        }

        // Built once. It runs from the right screen edge to the same distance past the left edge
        // over 3 seconds.
        if (rightInTranslationAnim == null) {
            //从右侧移入并向左移出屏幕
            rightInTranslationAnim = ObjectAnimator.ofFloat(
                    llPrivilegerAddMsg, "translationX",
                    DensityUtils.getScreenWidth(getContext()), -DensityUtils.getScreenWidth(getContext()));

            rightInTranslationAnim.setDuration(3000);
            rightInTranslationAnim.setInterpolator(mInterpolator);
            rightInTranslationAnim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end of the slide triggers the next system message and stops this
                    // banner's meteor and ring effects.
                    getPresenter().showNextSystemMsg();
                    if (lottieMeteor != null && lottieMeteor.isAnimating()) {
                        lottieMeteor.cancelAnimation();
                    }
                    if (rotate != null) {
                        rotate.cancel();
                    }
                }
            });
        }
        rightInTranslationAnim.start();

        // isUp is true when the user enters cloaked. The level number is then hidden, and the
        // cloaked variants of the icons and backgrounds are used.
        boolean isUp = chatMessage.up == DataUserPrivacySetting.TYPE_DEFAULT_CLOAKING;
        if (!isUp) {
            tvPrivilegerMsgUserLevel.setVisibility(VISIBLE);
            tvPrivilegerMsgUserLevel.setText(String.valueOf(chatMessage.level));
            int colorId = GradeHelper.getInstance().getLevelTextColor(chatMessage.level);
            tvPrivilegerMsgUserLevel.setTextColor(mContext.getResources().getColor(colorId));
        } else {
            tvPrivilegerMsgUserLevel.setVisibility(GONE);
        }

        String content = null;
        if (chatMessage.enterRoomInfo != null && !TextUtils.isEmpty(chatMessage.enterRoomInfo.getMessage())) {
            content = chatMessage.enterRoomInfo.getMessage();
        } else {
            content = getString(LiveRoomSource.DEFAULT_MESSAGE);
        }

        String allTxt = chatMessage.name + " " + content;

        if (allTxt.length() > ENTER_ROOM_MSG_MAX_SIZE) {
            if (chatMessage.name.length() > ENTER_ROOM_USER_NAME_MAX_SIZE) {
                String userName = chatMessage.name.substring(0, ENTER_ROOM_USER_NAME_MAX_SIZE);
                allTxt = userName + " " + content;
            }
        }
        tvPrivilegerAddMsg.setText(allTxt);
        // From the resource pair, the first item is used as the icon or avatar frame image and the
        // second as the message background.
        Pair2<Integer, Integer> pair = GradeHelper.getInstance().getEnterRoomResPair(chatMessage.level, isUp);
        int minLevel = KILA_ENTER_ROOM_PRIVILEGE;
        if (!FeatureFlags.isKila) {
            minLevel = PIKA_ENTER_ROOM_PRIVILEGE;
        }
        // From the threshold level upward, a visible user gets the animated avatar with frame,
        // meteor Lottie and spinning ring, while a cloaked user gets only the static icon. Below
        // the threshold, the meteor is loaded but kept INVISIBLE.
        if (chatMessage.level >= minLevel) {
            if (!isUp) {
                relaAvatar.setVisibility(VISIBLE);
                ivPrivilegerMsgIcon.setVisibility(GONE);

                lottieMeteor.setAnimation("enterRoomDynamicEffectImages.json");
                lottieMeteor.setImageAssetsFolder("images");
                lottieMeteor.setVisibility(VISIBLE);
                lottieMeteor.cancelAnimation();
                lottieMeteor.playAnimation();

                ivAvatarFlower.setImageResource(pair.getFirst());
                DataLogin dataLogin = new DataLogin();
                dataLogin.setHeadPortraitUrl(getAvatarUrlByUid(chatMessage.uid));
                dataLogin.setGender(chatMessage.extra);
                aivAvatar.setData(dataLogin);
                // A new rotator is built for each such entrance, turning 360 degrees every 3
                // seconds with linear timing, repeating until cancelled.
                rotate = ObjectAnimator.ofFloat(ivAperture, "rotation", 0f, 360f);
                rotate.setDuration(3000);
                rotate.setRepeatMode(ObjectAnimator.RESTART);
                rotate.setRepeatCount(ObjectAnimator.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.start();
            } else {
                ivPrivilegerMsgIcon.setVisibility(VISIBLE);
                ivPrivilegerMsgIcon.setImageResource(pair.getFirst());
                relaAvatar.setVisibility(GONE);
                lottieMeteor.setVisibility(GONE);

                updateFollowMarginIfNeed(chatMessage.enterRoomInfo != null && chatMessage.enterRoomInfo.isFollow(), isUp);
            }
        } else {
            ivPrivilegerMsgIcon.setVisibility(VISIBLE);
            relaAvatar.setVisibility(GONE);

            // The animation is loaded even though the view is invisible. Only this branch uses
            // INVISIBLE, so the meteor still holds its space in the layout.
            lottieMeteor.setAnimation("enterRoomDynamicEffectImages.json");
            lottieMeteor.setImageAssetsFolder("images");
            lottieMeteor.setVisibility(INVISIBLE);

            ivPrivilegerMsgIcon.setImageResource(pair.getFirst());
            updateFollowMarginIfNeed(chatMessage.enterRoomInfo != null && chatMessage.enterRoomInfo.isFollow(), isUp);
        }

        //关注状态时展示关注图标
        if (chatMessage.enterRoomInfo != null && chatMessage.enterRoomInfo.isFollow() && FeatureFlags.showFollowIcon) {
            // The follow icon resource depends on level and cloaking, like the other resources in
            // this banner.
            ivPrivilegerMsgFollow.setImageResource(GradeHelper.getInstance().getFollowIconRes(chatMessage.level, isUp));
            ivPrivilegerMsgFollow.setVisibility(VISIBLE);
        } else {
            ivPrivilegerMsgFollow.setVisibility(GONE);
        }

        boolean follow = chatMessage.enterRoomInfo != null && chatMessage.enterRoomInfo.isFollow();
        // The background and width are set after the text, because updatePrivilegerBg measures the
        // text to choose the width.
        updatePrivilegerBg(pair.getSecond(), follow);


        updateLevelText(chatMessage.level);

        // Decorations are positioned last. Cloaked users and users below the decoration level get
        // none.
        updateGuidelindeIfNeed(chatMessage.level, isUp);
    }

    /**
     * Applies the banner background and clears the container's left, top and bottom padding,
     * keeping its right padding.
     */
    private void updatePrivilegerBg(int bgId, boolean follow) {
        llMsgContainer.setBackgroundResource(bgId);
        llMsgContainer.setPadding(0, 0, llMsgContainer.getPaddingRight(), 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llPrivilegerAddMsg.getLayoutParams();
        ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) llMsgContainer.getLayoutParams();
        // Example: a screen 1080px wide, a banner right margin of 30px and a container left margin
        // of 20px give maxWidth 1030px. If the user is not followed, 16dp (48px at 3x density) is
        // removed, leaving 982px.
        int maxWidth = DensityUtils.getScreenWidth(getContext()) - params.rightMargin - containerParams.leftMargin;
        int textWidth = (int) tvPrivilegerAddMsg.getPaint().measureText(tvPrivilegerAddMsg.getText().toString());
        // The width is changed only when the text is wider than half the screen. Otherwise the
        // container keeps whatever width its params already hold.
        if (textWidth > DensityUtils.getScreenWidth(getContext()) / 2) {
            containerParams.width = follow ? maxWidth : maxWidth - DensityUtils.dip2px(getContext(), 16f);
        }
        llMsgContainer.setLayoutParams(containerParams);
    }

    /**
     * Moves the level number to fit the frame size used for each level band.
     */
    private void updateLevelText(int level) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvPrivilegerMsgUserLevel.getLayoutParams();
        int margStart = 0;
        if (FeatureFlags.isKila) {
            // Example with isKila: level 200 is not below 170 but is below 240, so the start
            // margin is 54dp. Level 300 or higher gets 59dp.
            if (level < KILA_LEVEL1) {
                margStart = DensityUtils.dip2px(getContext(), 44f);
            } else if (level < KILA_LEVEL2) {
                margStart = DensityUtils.dip2px(getContext(), 54f);
            } else if (level < KILA_LEVEL3) {
                margStart = DensityUtils.dip2px(getContext(), 57f);
            } else {
                margStart = DensityUtils.dip2px(getContext(), 59f);
            }
        } else {
            if (level < PIKA_LEVEL1) {
                margStart = DensityUtils.dip2px(getContext(), 44f);
            } else if (level < PIKA_LEVEL2) {
                margStart = DensityUtils.dip2px(getContext(), 54f);
            } else if (level < PIKA_LEVEL3) {
                margStart = DensityUtils.dip2px(getContext(), 57f);
            } else {
                margStart = DensityUtils.dip2px(getContext(), 59f);
            }
        }
        layoutParams.setMarginStart(margStart);
        tvPrivilegerMsgUserLevel.setLayoutParams(layoutParams);
    }

    /**
     * 隐身时调整关注图标或文字的左边距
     * @param follow
     * @param isUp
     */
    private void updateFollowMarginIfNeed(boolean follow, boolean isUp) {
        // Only cloaked entrances are adjusted.
        if (!isUp) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivPrivilegerMsgFollow.getLayoutParams();
        // Sets a 44dp start margin, 27 plus 17. These params go to the follow icon when it shows;
        // otherwise the message text receives them and moves into that place.
        layoutParams.setMarginStart(DensityUtils.dip2px(getContext(), 27f + 17));
        // 关注图标可见时调整图标位置，否则文字左移补位
        if (follow && FeatureFlags.showFollowIcon) {
            ivPrivilegerMsgFollow.setLayoutParams(layoutParams);
        } else {
            tvPrivilegerAddMsg.setLayoutParams(layoutParams);
        }
    }

    /**
     * 控制装饰物的显示和位置
     *
     * @param level
     * @param isUp
     */
    private void updateGuidelindeIfNeed(int level, boolean isUp) {
        // Hides both decorations for cloaked users and for users below the decoration level of the
        // active flavour, which is 270 or 200.
        if (!FeatureFlags.isKila && level < PIKA_LEVEL_DECORATION || isUp ||
                FeatureFlags.isKila && level < KILA_LEVEL_DECORATION || isUp) {
            mDecorationTopIm.setVisibility(GONE);
            mDecorationDownIm.setVisibility(GONE);
            return;
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mGuidelineTop.getLayoutParams();
        mDecorationTopIm.setVisibility(VISIBLE);
        mDecorationDownIm.setVisibility(VISIBLE);
        Pair2<Integer, Integer> pair2 = GradeHelper.getInstance().getDecorationResPair(level);

        // The top guideline sits at 39% below the LEVEL3 band and at 47% from it upward. Example
        // with isKila: level 280 gives 0.39, and level 310 gives 0.47.
        if (FeatureFlags.isKila) {
            if (level < KILA_LEVEL3) {
                layoutParams.guidePercent = 0.39f;
            } else {
                layoutParams.guidePercent = 0.47f;
            }
        } else {
            if (level < PIKA_LEVEL3) {
                layoutParams.guidePercent = 0.39f;
            } else {
                layoutParams.guidePercent = 0.47f;
            }
        }
        mGuidelineTop.setLayoutParams(layoutParams);
        mDecorationTopIm.setImageResource(pair2.getFirst());
        mDecorationDownIm.setImageResource(pair2.getSecond());
    }

    /**
     * Returns an empty string for a uid of 0 or less. Otherwise it returns the account service's
     * avatar base URL, then the uid, then ".png?t=" and initTag. For example, uid 123 gives the
     * base followed by "123.png?t=" and the tag.
     */
    private String getAvatarUrlByUid(long uid) {
        if (uid <= 0) {
            return "";
        }
        if (initTag == 0) {
            initTag = System.currentTimeMillis();
        }
        return ServiceHub.getInstance().getAccountService().getAvatarBaseUrl() + uid + ".png?t=" + initTag;
    }

    /**
     * Fills the header only when room info is loaded, and starts the mic animation only while the
     * room is live.
     */
    private void initHostInfoView() {
        DataLiveRoomInfo dataLiveRoomInfo = getPresenter().getDataLiveRoomInfo();
        if (dataLiveRoomInfo != null) {
            mHostInfoView.setUserInfo(getPresenter().getDataLiveRoomInfo().getUserInfo());
            mHostInfoView.setMicAnimEnabled(RoomFragment.isLiving);
            mHostInfoView.setOnClickPartListener(this);
        }
    }

    public void onVipIconClick(int vipType) {

    }

    @Override
    public void onClickKVip() {
        // Viewers only. It asks RoomTipHelper to check mic state and show a tip for the current
        // account.
        if (!mIsHost) {
            RoomTipHelper.checkMicAndShowTip(mContext,
                    getPresenter().getDataLiveRoomInfo(),
                    10,
                    ServiceHub.getInstance().getAccountService().getUid());
        }
    }

    public void updateHostInfoView() {
        DataLiveRoomInfo dataLiveRoomInfo = getPresenter().getDataLiveRoomInfo();
        if (dataLiveRoomInfo != null) {
            mHostInfoView.setUserInfo(getPresenter().getDataLiveRoomInfo().getUserInfo());
        }
    }

    public void updateHostDB(boolean isSpeaker) {

        // The isSpeaker argument turns the host header's mic level animation on or off.
        mHostInfoView.setMicAnimEnabled(isSpeaker);
    }

    public void updateHostNickName(String hostInfo) {
        mHostInfoView.setNickName(hostInfo);
    }

    public void updateRoomWatchNum(String formatViewNum) {
        mHostInfoView.setWatchNum(formatViewNum);
    }

    public void stopAndHideLiveTime() {
        mHostInfoView.stopLiveTimer();
    }

    public void setRestMoonVisibility(int visibility) {
        mHostInfoView.setRestMoonVisibility(visibility);
    }

    public void startLiveTime(long showTime) {
        mHostInfoView.startLiveTimer(showTime);
    }

    /**
     * 关注成功后重置关注动画
     */
    public void onFollowSuccess() {
        mHostInfoView.resetFollowAnim();
    }

    /**
     * 初始化关注按钮的状态
     *
     * @param isFollow
     */
    public void initFollowBtnStatus(boolean isFollow) {
        // The follow button shows only while the viewer does not follow the host.
        mHostInfoView.setBtnFollowVisibility(!isFollow);
        if (FeatureFlags.disableRoomGuide) {
            return;
        }
        // After 1.4 seconds, a viewer who has not seen the room guide gets an overlay pointing at
        // follow, connect mic, gift and question. The overlay is added to the activity window and
        // removed again when dismissed.
        mHostInfoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsHost) {
                    return;
                }
                // This method only reads the guide pref and does not set it.
                Boolean isGuide = (Boolean) SpUtils.get(getContext(), "PrefsLiveRoomeGuideKey", false);
                if (isGuide) {
                    return;
                }
                //蒙层说明
                GuideView guideView = new GuideView(getContext());

                guideView.setTargetViews(mHostInfoView.getBtnFollow(),
                        mCustomBottomCtrl.getBtnConnectMicViewers(),
                        mCustomBottomCtrl.getBtnGiftViewers(),
                        mCustomBottomCtrl.getBtnQuestionViewers(),
                        new GuideView.GuideDismissListener() {
                            @Override
                            public void onDismiss() {
                                DensityUtils.removeViewFromWindow(mUi.getFragmentActivity(), guideView);
                            }
                        });
                DensityUtils.addViewToWindow(mUi.getFragmentActivity(), guideView);
            }
        }, 1400);

    }

    /**
     * 获取关注按钮可见状态
     *
     * @return
     */
    public boolean getBtnFollowStatus() {
        return mHostInfoView.getBtnFollowVisibility();
    }

    @Override
    public void onHeadClick() {
        // Viewers only. It opens the user card for the host, passing the room's host uid twice
        // along with the nickname.
        if (!mIsHost) {
            StatisticsUtils.onEvent(mContext, "click_liveroom_anchoravatar");
            getPresenter().showUserCardFragment(getPresenter().getDataLiveRoomInfo().getUid(), getPresenter()
                    .getDataLiveRoomInfo().getUid(), getPresenter().getDataLiveRoomInfo().getNickName());
        }
    }

    @Override
    public void onFollowClick() {
        // Follows only when presenter, room info and host user info exist and the host uid is
        // positive. Every other case returns before any request or analytics.
        long userId = -1;
        if (getPresenter() == null) {
            return;
        }
        DataLiveRoomInfo dataLiveRoomInfo = getPresenter().getDataLiveRoomInfo();
        if (dataLiveRoomInfo == null) {
            return;
        }

        if (dataLiveRoomInfo.getUserInfo() == null) {
            return;
        }
        if (dataLiveRoomInfo.getUserInfo().getUid() > 0) {
            userId = dataLiveRoomInfo.getUserInfo().getUid();
        } else {
            return;
        }

        getPresenter().onClickFollow(userId, true);

        StatisticsUtils.onEvent(mContext, "click_liveroom_audience_follow");

        //带上房间号和用户id
        AnalyticsManager.EventBuilder builder = AnalyticsManager.getInstance().createEvent("relation", "follow_click");
        // The follow event reports both the followed uid and the room id. When the screen is
        // present, current and source page ids are added.
        HashMap<String, String> params = new HashMap<>();
        params.put("user", String.valueOf(userId));
        params.put("living_room", String.valueOf(dataLiveRoomInfo.getId()));
        builder.withParams(params);
        if (mUi != null) {
            builder.withCurrentPage(mUi.getCurrentPageId()).withSourcePage(mUi.getSourcePageId());
        }
        builder.withType("1").report();
    }


    @Override
    public int getHostMicDB() {

        // A host gets their own mic level. A viewer outside PK gets the host's speaking level from
        // the presenter. During PK, a viewer sees the arc's maximum while the host is flagged as
        // speaking, and 0 otherwise.
        if (mIsHost) {
            return getPresenter().getMicDB();
        } else {
            if (mUi.isInPk()) {
                // PK 中的特殊处理
                if (mHostIsSpeakingOnMic) {
                    return mHostInfoView.getArcMaxProgress();
                }
                return 0;
            } else {
                return getPresenter().getHostSpeakDB();
            }
        }
    }

    public void onClickMuteMicFromLevel2Menu() {
        mCustomBottomCtrl.clickMuteMic();
    }

    public void setmHostIsSpeakingOnMic(boolean mHostIsSpeakingOnMic) {
        this.mHostIsSpeakingOnMic = mHostIsSpeakingOnMic;
    }

    public void setSynWeiBoVisibility(boolean visible) {
        // The sync button shows only when the feature is not disabled, the caller asks for it, and
        // a Weibo account is bound.
        if (FeatureFlags.disableWeiboSync || !visible || !ServiceHub.getInstance().getAccountService().isWeiboBound()) {
            mTvSynWeiBo.setVisibility(GONE);
        } else {
            mTvSynWeiBo.setVisibility(VISIBLE);
        }
    }
    public void updateSyncWeiboStatus(boolean status) {
        Drawable drawable = null;
        if (status) {
            drawable =  getResources().getDrawable(R.drawable.button_live_share2_highlight);
        } else {
            drawable =  getResources().getDrawable(R.drawable.button_live_share2);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvSynWeiBo.setCompoundDrawables(drawable, null, null, null);
    }

    public void setIvCloseVisibility(int noneLayoutVisibility) {
        mIvClose.setVisibility(noneLayoutVisibility);

    }

    public void setHostBottomCtrlVisibility(boolean visible) {
        if (visible) {
            mHostRlBottomCtrl.setVisibility(VISIBLE);
        } else {
            mHostRlBottomCtrl.setVisibility(GONE);
        }
    }

    public void setBtnHostConnectMicBg(int reqCount) {

        // Nothing changes during the music game or in WB video live. In OBS rooms the icon is
        // kept, and otherwise it switches between the pending and idle images.
        if (getPresenter().isInMEGame()) {
            return;
        }
        if (LiveSdkDelegate.getInstance().isWBVideoLive()) {
            return;
        }
        if (reqCount > 0) {
            if (!LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
                mBtnHostConnectMic.setImageResource(R.drawable.icon_bro_connect_linking_wired_high_n);
            }

        } else {
            if (!LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
                mBtnHostConnectMic.setImageResource(R.drawable.icon_bro_connect_linking_wired_n);
            }
        }
    }

    /**
     * PC video rooms always show the disabled question icon with no count. Other rooms switch
     * between the red icon, when requests are pending, and the normal icon.
     */
    public void setBtnHostQuestionBg(int reqCount) {
        if (getPresenter().isInMEGame()) {
            return;
        }

        if (reqCount > 0) {
            if (LiveSdkDelegate.getInstance().isPCVideoRoomType()) {
                mBtnHostQuestion.setImageResource(R.drawable.icon_room_question_disclick);
                setUnanswerNumVisibility(View.GONE);
            } else {
                mBtnHostQuestion.setImageResource(R.drawable.icon_bro_connect_ask_red_n);
            }

        } else {
            if (LiveSdkDelegate.getInstance().isPCVideoRoomType()) {
                mBtnHostQuestion.setImageResource(R.drawable.icon_room_question_disclick);
                setUnanswerNumVisibility(View.GONE);
            } else {
                mBtnHostQuestion.setImageResource(R.drawable.icon_bro_connect_ask_n);
            }
        }
    }

    /**
     * 设置未回答用户提问的数目
     *
     * @param count
     */
    public void setUnanswerQuestionNum(int count) {
        // With pending questions in OBS or PC video rooms, the red point is hidden and the icon
        // left unchanged. In other rooms the icon is refreshed and the count shown. A count of 0
        // or less resets the icon and hides the red point.
        if (count > 0) {
            if (LiveSdkDelegate.getInstance().isOBSVideoRoomType() || LiveSdkDelegate.getInstance().isPCVideoRoomType()) {
                mBtnHostQuestion.setRedPointVisibility(false);
            } else {
                setBtnHostQuestionBg(count);
                mBtnHostQuestion.setRedPointCount(count);
            }

        } else {
            setBtnHostQuestionBg(count);
            mBtnHostQuestion.setRedPointVisibility(false);
        }
    }

    /**
     * 设置问答用户未回答数目的可见性
     *
     * @param no_none 可见性
     */
    public void setUnanswerNumVisibility(int no_none) {
        // Only VISIBLE shows the red point. GONE and INVISIBLE both hide it.
        mBtnHostQuestion.setRedPointVisibility(no_none == View.VISIBLE);
    }

    /**
     * 设置主播界面连麦申请数目
     *
     * @param count
     */
    public void setUnReadMicNum(int count) {
        // Same rule as the question count, except that PC voice rooms also hide the mic request
        // red point.
        if (count > 0) {
            if (LiveSdkDelegate.getInstance().isOBSVideoRoomType() || LiveSdkDelegate.getInstance().isPCVoiceRoomType() || LiveSdkDelegate.getInstance().isPCVideoRoomType()) {
                mBtnHostConnectMic.setRedPointVisibility(false);
            } else {
                setBtnHostConnectMicBg(count);
                mBtnHostConnectMic.setRedPointCount(count);

            }
        } else {
            setBtnHostConnectMicBg(count);
            mBtnHostConnectMic.setRedPointVisibility(false);
        }
    }

    /**
     * Shows an unread count, with a right margin that shrinks as the text gets longer. For
     * example, 7 shows "7" with 12dp, 42 shows "42" with 9dp, and 150 shows the str_num_more_99
     * text with 3dp.
     */
    private void setUnReadMsgNum(int count, TextView tvUnreadMsg) {
        tvUnreadMsg.setVisibility(VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (count < 10) {
            layoutParams.setMargins(0, 0, DensityUtils.dip2px(mContext, 12), 0);
            tvUnreadMsg.setText("" + count);
            tvUnreadMsg.setLayoutParams(layoutParams);
        } else if (count <= 99) {
            layoutParams.setMargins(0, 0, DensityUtils.dip2px(mContext, 9), 0);
            tvUnreadMsg.setText(count + "");
            tvUnreadMsg.setLayoutParams(layoutParams);
        } else {
            layoutParams.setMargins(0, 0, DensityUtils.dip2px(mContext, 3), 0);
            tvUnreadMsg.setText(getString(R.string.str_num_more_99));
            tvUnreadMsg.setLayoutParams(layoutParams);
        }
    }

    /**
     * 根据房间类型设置连麦，提问和发图按钮的状态
     *
     * @param info
     */
    private void initConnectMicQuestionAndSendStatus(DataLiveRoomInfo info) {
        if (info != null) {
            Logger.d(TAG, "initConnectMicQuestionAndSendStatus: current user is host? " +
                    mIsHost + "\n" + "current room functype is: " + info.getFuncType());

            // Chooses button images by the room's function type value. Types not listed keep their
            // layout defaults.
            int type = info.getFuncType();
            switch (type) {
                case 9:
                    mBtnHostConnectMic.setBackgroundResource(R.drawable.icon_bro_connect_linking_wired_p);
                    break;
                // Type 5 has no break, so the type 6 branch runs right after it and sets the host
                // question button and unanswered count as well.
                case 5:
                    if (mIsHost) {
                        mBtnHostConnectMic.setImageResource(R.drawable.icon_bro_connect_linking_wired_n);
                        mBtnHostSendPic.setImageResource(R.drawable.icon_live_figure_prohibit_n);

                    } else {
                        mCustomBottomCtrl.setConnMicBackgroundResource(R.drawable.icon_bro_connect_linking_wired_n);
                        mCustomBottomCtrl.setQuestionImageResource(R.drawable.icon_bro_connect_ask_n);
                        mCustomBottomCtrl.setSelectPicImageResource(R.drawable.icon_live_figure_prohibit_n);
                    }
                    // 继续执行下一分支
                case 6:
                    if (mIsHost) {
                        mBtnHostConnectMic.setImageResource(R.drawable.icon_bro_connect_linking_wired_n);
                        mBtnHostQuestion.setImageResource(R.drawable.icon_room_question_disclick);
                        setUnanswerNumVisibility(View.GONE);
                        mBtnHostSendPic.setImageResource(R.drawable.icon_live_figure_prohibit_n);
                    } else {
                        mCustomBottomCtrl.setConnMicBackgroundResource(R.drawable.icon_bro_connect_linking_wired_n);
                        mCustomBottomCtrl.setQuestionImageResource(R.drawable.icon_bro_connect_ask_n);
                        mCustomBottomCtrl.setSelectPicImageResource(R.drawable.icon_live_figure_prohibit_n);
                    }
                    break;
                case 7:
                    if (mIsHost) {
                        mBtnHostConnectMic.setImageResource(R.drawable.icon_bro_connect_linking_wired_n);
                    } else {
                        mCustomBottomCtrl.setConnMicBackgroundResource(R.drawable.icon_bro_connect_linking_wired_n);
                        mCustomBottomCtrl.setQuestionImageResource(R.drawable.icon_bro_connect_ask_n);
                        mCustomBottomCtrl.setSelectPicImageResource(R.drawable.icon_live_figure_prohibit_n);
                    }
                    break;
                case 1:
                    if (mIsHost) {

                        setUnanswerNumVisibility(View.GONE);
                    } else {

                        mCustomBottomCtrl.setSelectPicImageResource(R.drawable.icon_live_figure_prohibit_n);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 控制结束pk按钮的显示隐藏
     *
     * @param specialEffect
     * @param visible
     */
    public void setBtnFinishPkVisibility(int specialEffect, boolean visible) {
        // Special effect 4 turns the button into a larger "hurry up" label. Any other value shows
        // "end PK". Hiding uses INVISIBLE, so the button keeps its space in the bar.
        if (visible) {
            if (specialEffect == 4) {
                mBtnHostFinishPK.setControlContent(getString(R.string.hurry_up));
                mBtnHostFinishPK.setTextSize(13);
            } else {
                mBtnHostFinishPK.setControlContent(getString(R.string.end_pk));
                mBtnHostFinishPK.setTextSize(11);
            }
            mBtnHostFinishPK.setVisibility(VISIBLE);
        } else {
            mBtnHostFinishPK.setVisibility(INVISIBLE);
        }
    }

    public void updateBottomMicStatus(boolean isGlobalMute) {
        if (getBottomCtrlBarViewer() != null) {
            getBottomCtrlBarViewer().setMicStatus(isGlobalMute);
        }
    }

    public void setVirtualFaceTagVisible() {
        if (mIvFaceTag != null) {
            mIvFaceTag.setVisibility(VISIBLE);
        }
    }

    public ImageView getFaceTagView() {
        return mIvFaceTag;
    }

    public void resetStatus() {
        mHostInfoView.stopMicAnim();
    }

    public void performGiftClick() {
        if (mBtnCustomGift != null) {
            mBtnCustomGift.performClick();
        }
    }

    public BottomControlView getGiftIconView() {
        return mBtnCustomGift;
    }

    public void setOnPkEventClick(OnPkEventListener clickListener) {
        mOnBtnPkClickListener = clickListener;
    }

    public void showMoreTips(boolean is) {
        if (is && (Boolean) SpUtils.get(mContext, AppConstants.showMorePromptHostFlag + ServiceHub.getInstance().getAccountService().getUid(), true)) {
            RoomTipsManager.getInstance().showTip(getContext(), mLlPromptContainerHost, mBtnHostMore, 4);
        } else {
            RoomTipsManager.getInstance().hideTip(4);
            SpUtils.put(mContext, AppConstants.showMorePromptHostFlag + ServiceHub.getInstance().getAccountService().getUid(), false);
        }
    }

    /**
     * 显示送礼红点
     * @param is
     */
    public void showOrHideBtnNewGiftRedPoint(boolean is) {
        mBtnCustomGift.setRedPointVisibility(is);
    }

    /**
     * 显示连麦者上传图片红点
     */
    public void showOrHidePicRedPointHost(boolean is) {
        mBtnHostSendPic.setRedPointVisibility(is);
    }

    /**
     * 显示连麦用户可以上传图片提示
     */
    public void showMicerSendPicProm(CharSequence sendPicStr) {
        RoomTipsManager.getInstance().showCustomTip(getContext(), mLlPromptContainerHost, mBtnHostSendPic,
                5, sendPicStr, R.drawable.rect_f2ffffff_c100);

        mLlPromptContainerHost.postDelayed(new Runnable() {
            @Override
            public void run() {
                RoomTipsManager.getInstance().hideTip(5);
            }
        }, 3000);
    }

    /**
     * 主播端发图提示
     */
    public void showOrHidePicTipsHost(boolean isHost) {
        if (isHost) {
            Boolean isShow = (Boolean) SpUtils.get(mContext, AppConstants.showSelectPicPromptHostFlag + ServiceHub.getInstance().getAccountService().getUid(), true);
            if (isShow) {
                RoomTipsManager.getInstance().showTip(getContext(), mLlPromptContainerHost, mBtnHostSendPic, 1);
            } else {
                RoomTipsManager.getInstance().hideTip(1);
            }
        } else {
            RoomTipsManager.getInstance().hideTip(1);
        }
    }

    public void showOrHideMicTipsHost(boolean isHost) {
        if (isHost) {
            Boolean isShow = (Boolean) SpUtils.get(mContext, AppConstants.showMicPromptHostFlag + ServiceHub.getInstance().getAccountService().getUid(), true);
            if (isShow) {
                RoomTipsManager.getInstance().showTip(getContext(), mLlPromptContainerHost, mBtnHostSendPic, 2);
            } else {
                RoomTipsManager.getInstance().hideTip(2);
            }
        } else {
            RoomTipsManager.getInstance().hideTip(2);
        }
    }

    public void showOrHidePicTipsViewer(boolean isHost) {
        if (isHost) {
            Boolean isShow = (Boolean) SpUtils.get(mContext,
                    AppConstants.showSelectPicPromptViewerFlag + ServiceHub.getInstance().getAccountService().getUid(), true);
            if (isShow) {
                LiveRoomPresenter presenter = getPresenter();
                if (!presenter.isPicVideoSwitcherOpend()) {
                    return;
                }

                LiveSdkDelegate liveSdkDelegate = LiveSdkDelegate.getInstance();
                if (liveSdkDelegate.isOBSVideoRoomType()
                        || liveSdkDelegate.isPCVoiceRoomType()
                        || liveSdkDelegate.isPCVideoRoomType()
                        || liveSdkDelegate.isMobileVideoLive()) {
                    return;
                }

                RoomTipsManager.getInstance().showTip(getContext(), mLlPromptContaineCustom, mCustomBottomCtrl.getSelectPicViewer(), 0);
            } else {
                RoomTipsManager.getInstance().hideTip(0);
            }
        } else {
            RoomTipsManager.getInstance().hideTip(0);
        }
    }

    public void setCusstomSelectPicVisible(boolean isVisible) {
        LiveSdkDelegate liveSdkDelegate = LiveSdkDelegate.getInstance();
        if (liveSdkDelegate.isOBSVideoRoomType() || liveSdkDelegate.isPCVoiceRoomType()
                || liveSdkDelegate.isPCVideoRoomType() || liveSdkDelegate.isVRVideoRoomType()
                || liveSdkDelegate.isMobileVideoLive()) {
            mCustomBottomCtrl.hideSelectPic();
        } else {
            mCustomBottomCtrl.setSelectPicVisible(isVisible);
        }
    }

    public void setCusstomMuteMicVisible(boolean isGlobalMute) {
        if (isGlobalMute) {
            mCustomBottomCtrl.setMuteMicVisible(true);//显示全局静麦
        } else {
            mCustomBottomCtrl.setMuteMicVisible(false);//隐藏全局静麦
        }
    }

    public void setCustomBottomCtrlVisibility(boolean isGlobalMute) {
        if (isGlobalMute) {
            mCustomBottomCtrl.setVisibility(VISIBLE);
        } else {
            mCustomBottomCtrl.setVisibility(GONE);
        }
    }

    public void showOrHideMoreRedPointViewerAtCustom(boolean isShow) {
        if (isShow) {
            mCustomBottomCtrl.updateRedPoint(true);
        } else {
            mCustomBottomCtrl.updateRedPoint(false);
        }
    }

    public BottomCtrlBarViewer getBottomCtrlBarViewer() {
        return mCustomBottomCtrl;
    }

    public boolean isMicerUploadPicVideoVisibleAtCustom() {
        return mCustomBottomCtrl.isMicerProgressVisible();
    }

    public void updateMicerImageStyle(boolean canUploadPicOrVideo) {
        if (mCustomBottomCtrl == null) {
            return;
        }

        if (canUploadPicOrVideo) {
            LiveSdkDelegate liveSdkDelegate = LiveSdkDelegate.getInstance();
            if (liveSdkDelegate.isOBSVideoRoomType() || liveSdkDelegate.isPCVoiceRoomType()
                    || liveSdkDelegate.isPCVideoRoomType()) {
                mCustomBottomCtrl.hideSelectPic();
            } else {
                mCustomBottomCtrl.setSelectPicImageResource(R.drawable.icon_bro_connect_picture_n);
            }

        } else {
            LiveSdkDelegate liveSdkDelegate = LiveSdkDelegate.getInstance();
            if (liveSdkDelegate.isOBSVideoRoomType() || liveSdkDelegate.isPCVoiceRoomType()
                    || liveSdkDelegate.isPCVideoRoomType()) {
                mCustomBottomCtrl.hideSelectPic();
            } else {
                mCustomBottomCtrl.setSelectPicImageResource(R.drawable.icon_live_figure_prohibit_n);
            }
        }
    }

    public void updateMicerUploadProgress(int progress) {
        if (mCustomBottomCtrl == null) {
            return;
        }

        // A progress of -1 marks a failed upload, and the progress label is hidden at once.
        if(progress == -1){//上传失败
            mCustomBottomCtrl.setMicerProgressVisible(false);
            return;
        }

        // Values of 0 or less and above 100 are ignored.
        if (progress <= 0 || progress > 100) {
            return;
        }

        // For 1 to 99 the label is the number followed by "%", for example "42%". At 100 it is "%"
        // alone, shown for one second and then hidden.
        String text = progress < 100 && progress != 0 ? String.valueOf(progress) : "";

        if (progress > 0) {
            text += "%";
        }
        mCustomBottomCtrl.setMicerProgressVisible(true);
        mCustomBottomCtrl.setMicerUploadProgress(text);

        if (progress == 100) {
            mCustomBottomCtrl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCustomBottomCtrl != null){
                        mCustomBottomCtrl.setMicerProgressVisible(false);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Opens the "more" panel as a fresh BottomCtrlBarFragment. Any existing instance is removed in
     * the same transaction, so only one panel exists at a time.
     */
    private void showBottomCtrlBarFragment() {
        if (mUi.getFragmentActivity() == null || getPresenter().getDataLiveRoomInfo() == null) {
            return;
        }
        FragmentManager fm = mUi.getFragmentActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("bottom_bar");
        if (null != fragment) {
            ft.remove(fragment);
        }
        BottomCtrlBarFragment bottomCtrlFragment = new BottomCtrlBarFragment();

        DataLiveRoomInfo info = getPresenter().getDataLiveRoomInfo();
        Bundle mBundle = new Bundle();
        mBundle.putLong("live_room_id", info.getRoomId());
        // A room status of 4 is passed on as is_living, the same test showScreenRecordFragment and
        // checkGrabMusic use.
        mBundle.putBoolean("is_living", info.getStatus() == 4);
        mBundle.putBoolean("is_host", mIsHost);
        mBundle.putBoolean("is_music_playing", mUi.isMusicPlaying());
        mBundle.putBoolean("is_mute_mode", getPresenter().getIsMuteMode());
        mBundle.putBoolean("is_is_in_avroom", getPresenter().getIsInRoom());
        mBundle.putBoolean("is_myself_onmic", getPresenter().isMySelfOnMic());
        mBundle.putBoolean("intent_is_show_grab_music", checkGrabMusic(info));
        mBundle.putBoolean("isInMEGame", getPresenter().isInMEGame());
        mBundle.putInt("current_room_functype", mUi.getLiveRoomInfo() == null ? 0 : mUi.getLiveRoomInfo().getFuncType());
        mBundle.putBoolean("is_rest_mode", info.isInRestModeInLive());
        mBundle.putBoolean("is_voice_connect", getPresenter().isGlobalVoiceConnectOpen());

        // 匹配中时传入状态7
        if (PkMatchFragment.matchStatus == 1) {
            // If PkMatchFragment reports matchStatus 1, the panel gets state 7. Otherwise it gets
            // the PK status state when one exists, or 1 or 0 from the match state when none does.
            mBundle.putInt("current_pk_state", 7);
        } else {
            mBundle.putInt("current_pk_state", mUi.getPkStatus() == null ? mUi.getPkMatchState() == 1 ? 1 : 0 : mUi.getPkStatus().getState());
        }

        // Type pattern 4 replaces the screen's pattern while voice connecting.
        mBundle.putInt("type_pattern", !mUi.isVoiceConnecting() ? mUi.getTypePattern() : 4);
        mBundle.putBoolean("type_pk", getPresenter().getPkType() == 3);
        mBundle.putBoolean("is_in_pia", mUi.isInPia());

        bottomCtrlFragment.setArguments(mBundle);
        // Taps inside the panel come back to this class's onClick.
        bottomCtrlFragment.setClickListener(this);
        ft.add(bottomCtrlFragment, "bottom_bar");
        // Committing with state loss allowed lets the panel open even after the activity has saved
        // its state.
        ft.commitAllowingStateLoss();
    }

    public void setBottomCtrlBarFragmentDisMiss() {
        if (mUi.getFragmentActivity() != null) {
            FragmentManager fm = mUi.getFragmentActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The fragment found under "bottom_bar" is cast to DialogFragment, then dismissed and
            // removed.
            DialogFragment bottomCtrlFragment = (DialogFragment) fm.findFragmentByTag("bottom_bar");
            if (null != bottomCtrlFragment) {
                bottomCtrlFragment.dismissAllowingStateLoss();
                ft.remove(bottomCtrlFragment);
                ft.commitAllowingStateLoss();
            }
        }
    }

    public void showScreenRecordFragment() {
        if (mUi.getFragmentActivity() != null) {
            // The screen prepares for recording before the fragment is added. Marking the
            // presenter as recording then blocks the swipe gesture until it is cleared.
            mUi.prepareScreenRecord();
            FragmentManager fm = mUi.getFragmentActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = fm.findFragmentByTag("screen_record");
            if (null != fragment) {
                ft.remove(fragment);
            }
            ScreenRecordFragment screenRecordFragment = new ScreenRecordFragment();
            screenRecordFragment.setCallback(getPresenter());
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("is_living", getPresenter().getDataLiveRoomInfo().getStatus() == 4);
            screenRecordFragment.setArguments(mBundle);
            ft.add(screenRecordFragment, "screen_record");
            ft.commitAllowingStateLoss();
            getPresenter().setInRecodScreen(true);
        }
    }


    /**
     * 捕获点击事件，在OnClick中针对不同的id作不同的处理
     * (包括主播和游客)
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Every tap is ignored until init has provided a presenter. Several ids handled here are
        // not registered in setListener; this listener is also handed to mCustomBottomCtrl and
        // BottomCtrlBarFragment.
        if (getPresenter() == null) {
            return;
        }
        DataLiveRoomInfo dataLiveRoomInfo = getPresenter().getDataLiveRoomInfo();
        int id = v.getId();
        // Tapping the new-message prompt jumps to the bottom and appends whatever the presenter
        // has cached.
        if (id == R.id.msg_prompt) {
            mChatAdapter.setScrollToBottom(true);
            mMsgPrompt.setVisibility(View.GONE);
            mChatAdapter.addMessages(getPresenter().getChatCaches());
        } else if (id == R.id.tv_sync_weibo) {//分享微博
            getPresenter().onClickSyncWeibo();
        } else if (id == R.id.btn_finish_pk) {//结束PK
            if (mOnBtnPkClickListener != null) {
                mOnBtnPkClickListener.onFinishPkClick();
            }
        } else if (id == R.id.btn_grab_music_host) {//欢遇
            // Grab music is refused in OBS rooms and during pia with a toast, and is silently
            // ignored in mobile video live. It then opens only if the presenter allows a new game,
            // and the first successful open clears that account's red point flag.
            if (LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.toast_megame_wrong_room_type_obs));
                return;
            }

            if (mUi.isInPia()) {
                ToastUtils.showToast(getContext().getString(R.string.live_pia_not_support));
                return;
            }

            if (LiveSdkDelegate.getInstance().isMobileVideoLive()){
                return;
            }

            if (getPresenter().checkCreateMEGameCondition()) {
                showPersonalMusicList();
                SpUtils.put(getContext(), AppConstants.showBtnGrabMusicRedPointFlag + ServiceHub.getInstance().getAccountService().getUid(), false);
                showOrHideBtnGrabMusicRedPointHost(false);
            }
        } else if (id == R.id.btn_live_msg_host) {//聊天
            // Landscape rooms switch to portrait before opening the input dialog. Viewers also get
            // a forbidden check.
            if (mUi.isLandscape()) {
                ActivityOrientationUtils.setPortrait(mUi.getFragmentActivity());
            }
            mUi.showInputDialog();
            if (mIsHost) {
                StatisticsUtils.onEvent(mContext, "click_liveroom_anchor_chat");
            } else {
                getPresenter().checkUserIsForbided();
                StatisticsUtils.onEvent(mContext, "click_liveroom_audience_chat");
            }
        } else if (id == R.id.btn_connect_mic_host) {// 主播连麦
            // Host mic requests are refused in OBS and WB video rooms and during the music game.
            // Each refusal shows a toast and returns before the presenter is called.
            if (LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.toast_mic_wrong_room_type_obs));
                return;
            }
            if (LiveSdkDelegate.getInstance().isWBVideoLive()) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.toast_mic_wrong_room_type_obs));
                return;
            }
            if (getPresenter().isInMEGame()) {
                ToastUtils.showToast(String.format(ResourceUtils.getString(R.string.music_encounter_condition),
                        getResources().getString(R.string.mic_connect)));
                return;
            }
            getPresenter().onClickMicHost(mBtnHostConnectMic); //点击主播连麦按钮
        } else if (id == R.id.btn_question_viewers_host) {
            if (LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.toast_question_wrong_room_type_obs));
                return;
            }
            if (LiveSdkDelegate.getInstance().isPCVideoRoomType()) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.functype_one_six_host_click_question));
                return;
            }
            if (mIsHost) {
                if (getPresenter().isInMEGame()) {
                    ToastUtils.showToast(String.format(ResourceUtils.getString(R.string.music_encounter_condition),
                            getResources().getString(R.string.qa)));
                    return;
                }
            }

            if (mUi.isInPia()) {
                ToastUtils.showToast(getContext().getString(R.string.live_pia_not_support));
                return;
            }
            getPresenter().onClickQuestionCtrl(mUi.getFragmentActivity());
            if (mIsHost) {
                StatisticsUtils.onEvent(mContext, "click_liveroom_anchor_checkanswer");
            } else {
                getPresenter().checkUserIsForbided();
                StatisticsUtils.onEvent(mContext, "click_liveroom_audience_checkquestion");
            }
        } else if (id == R.id.btn_select_pic_host) {
            // Picture sending is refused in every PC room type.
            if (LiveSdkDelegate.getInstance().isPCRoomType()) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.room_connect_mic_question_send_img_disclick));
                return;
            }
            getPresenter().onClickImage();
            StatisticsUtils.onEvent(mContext, "click_liveroom_anchor_upload_picture");
        } else if (id == R.id.ctrl_area_clear_btn_share) {
            // Sharing first tells the presenter it may not stop the screen record upload.
            getPresenter().setCanStopUploadScreenRecord(false);
            StatisticsUtils.onEvent(mContext, "click_liveroom_share");
            getPresenter().shareLiveRoom(true);
        } else if (id == R.id.btn_live_show_more_host) {//主播切换到更多
            // For the host, opening "more" also hides that tip and stores its flag as false for
            // the account. Then the panel is shown.
            if (mIsHost) {
                showMoreTips(false);
                SpUtils.put(getContext(), AppConstants.showBtnMoreRedPointFlag + ServiceHub.getInstance().getAccountService().getUid(), false);
            }
            showBottomCtrlBarFragment();
        } else if (id == R.id.btn_mute_mic_host) {//主播开麦/全局静麦
            getPresenter().onClickMuteMic(v);
        } else if (id == R.id.btn_live_music_effect) {
            if (LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
                return;
            }
            getPresenter().onClickMusicHost();//点击主播音乐按钮
        } else if (id == R.id.btn_live_pk) {
            if (mIsHost && getPresenter().isInMEGame()) {
                ToastUtils.showToast(String.format(getString(R.string.music_encounter_condition), "PK"));
                return;
            }
            if (mOnBtnPkClickListener != null) {
                mOnBtnPkClickListener.onPkClick(getPresenter().getPkType());
                StatisticsUtils.onEvent(getContext(), "click_enter_pk");
            }
        } else if (id == R.id.btn_live_msg_short_viewers
                || id == R.id.btn_live_msg_long_viewers) {//观众界面聊天
            if (mUi.isLandscape()) {
                ActivityOrientationUtils.setPortrait(mUi.getFragmentActivity());
            }
            mUi.showInputDialog();
            if (mIsHost) {
                StatisticsUtils.onEvent(mContext, "click_liveroom_anchor_chat");
            } else {
                getPresenter().checkUserIsForbided();
                StatisticsUtils.onEvent(mContext, "click_liveroom_audience_chat");
            }
            mUi.reportEvent("interact", "comment_click");
        } else if (id == R.id.btn_mute_mic_viewers) {// 观众开麦/全局静麦
            getPresenter().onClickMuteMic(v);
        } else if (id == R.id.tv_micer_upload_progress
                || id == R.id.btn_select_pic_viewer) {// 观众上传图片
            if (getBottomCtrlBarViewer() != null && isMicerUploadPicVideoVisibleAtCustom()) {
                ToastUtils.showToast(getString(R.string.current_uploading_video));
                return;
            }
            StatisticsUtils.onEvent(mContext, "click_sendpicture_toanchor");
            getPresenter().onClickSelectPicViewer();
        } else if (id == R.id.btn_connect_mic_viewers) {//观众连麦
            if (dataLiveRoomInfo != null && dataLiveRoomInfo.isInRestModeInLive()) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.toast_rest_mode_forbidden_connect_mic_viewer));
                return;
            }
            if (LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.toast_mic_wrong_room_type_obs));
                return;
            }
            if (getPresenter().isInMEGame()) {
                ToastUtils.showToast(String.format(ResourceUtils.getString(R.string.music_encounter_condition),
                        getResources().getString(R.string.mic_connect)));
                return;
            }

            if (LiveSdkDelegate.getInstance().isWBVideoLive()) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.toast_mic_wrong_room_type_obs));
                return;
            }

            getPresenter().checkUserIsForbided();
            getPresenter().onClickMicViewers(v);
        } else if (id == R.id.btn_question_viewers) {//观众提问
            if (dataLiveRoomInfo != null && dataLiveRoomInfo.isInRestModeInLive()) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.toast_rest_mode_forbidden_question_viewer));
                return;
            }
            if (LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.toast_question_wrong_room_type_obs));
                return;
            }
            if (getPresenter().isInMEGame()) {
                ToastUtils.showToast(String.format(ResourceUtils.getString(R.string.music_encounter_condition),
                        getResources().getString(R.string.qa)));
                return;
            }
            getPresenter().onClickQuestionCtrl(mUi.getFragmentActivity());
            if (mIsHost) {
                StatisticsUtils.onEvent(mContext, "click_liveroom_anchor_checkanswer");
            } else {
                getPresenter().checkUserIsForbided();
                StatisticsUtils.onEvent(mContext, "click_liveroom_audience_checkquestion");
            }
        } else if (id == R.id.btn_gift_viewers//观众送礼
                || id == R.id.btn_gift_host) {//主播送礼
            // Accounts with youth mode status 1 get the youth dialog instead of the gift panel.
            // Otherwise the panel opens for the room's host uid, or 0 without room info.
            if (((Integer) SpUtils.get(getContext(), "youth_model_status" + ServiceHub.getInstance().getAccountService().getUid(), 0)) == 1) {
                getPresenter().showYouthForbidDialog();
            } else {
                getPresenter().checkUserIsForbided();
                getPresenter().onClickGiftCtrl(getPresenter().getDataLiveRoomInfo() == null ? 0
                        : getPresenter().getDataLiveRoomInfo().getUid());//点击礼物按钮
            }
        } else if (id == R.id.btn_live_show_more_viewer) {//观众切换到更多
            if (mIsHost) {
                showMoreTips(false);
                SpUtils.put(getContext(), AppConstants.showBtnMoreRedPointFlag + ServiceHub.getInstance().getAccountService().getUid(), false);
            }
            showBottomCtrlBarFragment();
        } else if (id == R.id.btn_ctrl_area_screen_record) {//录屏直播
            onScreenRecordClick();
        } else if (id == R.id.btn_live_personal_msg_host//主播私信消息
                || id == R.id.btn_personal_msg_viewers) {//观众私信消息
            showPersonalMsgList();
            StatisticsUtils.onEvent(mContext, "message_center_streaming");
        } else if (id == R.id.iv_living_close) {//点击直播关闭
            mUi.onCloseClick();
        } else if (id == R.id.ctrl_area_clear_btn_host
                || id == R.id.ctrl_area_clear_btn_level_3
                || id == R.id.ctrl_area_clear_btn_host_level_3) {
            // All three clear buttons toggle between the full interface and pure mode.
            showOrHideAllUi();
        } else if (id == R.id.tv_guard_group) {
            getPresenter().clickGuardGroup();
        } else if (id == R.id.ctrl_area_clear_btn_voice_connect) {
            if (mIsHost && getPresenter().isInMEGame()) {
                ToastUtils.showToast(getString(R.string.end_game_first));
                return;
            }
            showVoiceConnectFragment();
        } else if (id == R.id.ctrl_area_clear_btn_pia) {
            // This repeats the null check already made at the top of onClick.
            if (getPresenter() == null) return;
            getPresenter().showScriptSearchFragment();
        }
    }

    /**
     * Runs the screen record request through PermissionAspect with requestCode 2. The aspect
     * receives a join point for this method and the method's NeedPermission annotation.
     */
    @NeedPermission(requestCode = 2)
    private void onScreenRecordClick() {
        // The static join point part is built once and shared by all instances of this view.
        if (screenRecordJoinPoint == null) {
            Factory factory = new Factory("LiveRoomLevelThreeContainer.java", LiveRoomLevelThreeContainer.class);
            screenRecordJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "onScreenRecordClick",
                    "com.solrino.room.core.view.LiveRoomLevelThreeContainer", "", "", "", "void"), 2145);
        }
        JoinPoint joinPoint = Factory.makeJP(screenRecordJoinPoint, this, this);
        // The closure is given this instance and the join point, and the aspect receives it as the
        // call to proceed with.
        ProceedingJoinPoint proceedingJoinPoint = new ScreenRecordClickClosure(new Object[]{this, joinPoint})
                .linkClosureAndJoinPoint(69648);
        // The annotation is read by reflection once and cached. If the method cannot be found,
        // nothing happens.
        if (screenRecordAnnotation == null) {
            try {
                screenRecordAnnotation = LiveRoomLevelThreeContainer.class.getDeclaredMethod("onScreenRecordClick")
                        .getAnnotation(NeedPermission.class);
            } catch (NoSuchMethodException e) {
                return;
            }
        }
        PermissionAspect.aspectOf().cutPermission(proceedingJoinPoint, (NeedPermission) screenRecordAnnotation);
    }

    /**
     * Caches filled by onScreenRecordClick on first use, kept static so every instance reuses
     * them.
     */
    private static JoinPoint.StaticPart screenRecordJoinPoint;
    private static Annotation screenRecordAnnotation;

    /**
     * Forwards the permission-guarded call to startScreenRecordRequest.
     */
    static final void onScreenRecordClick_aroundBody0(LiveRoomLevelThreeContainer container, JoinPoint joinPoint) {
        container.startScreenRecordRequest();
    }

    private void startScreenRecordRequest() {
        // While an earlier recording is still being processed, a new one is refused with a toast.
        if (ScreenRecordUploader.getInstance().isActive()) {
            ToastUtils.showToast(getString(R.string.toast_sceen_record_dealing));
            return;
        }
        if (mUi == null) {
            return;
        }
        // The activity is passed through a SoftReference. On grant, the presenter goes on to check
        // the floating window permission; denial does nothing.
        ActivityPermissionHelper.getInstance().requestPermission(new SoftReference<Activity>(mUi.getFragmentActivity()), true, new ActivityPermissionHelper.PermissionCallback() {
            @Override
            public void onGrantPermission() {
                getPresenter().startCheckFloatingWindowPermission();
            }

            @Override
            public void onDenyPermission() {

            }
        });

    }

    /** Recording asks for the microphone; once it is granted the recording panel opens. */
    public void checkRecordAudioPermission() {
        // mUi must be set, because its activity is read while building the request.
        ActivityPermissionHelper.getInstance().requestPermissions(new SoftReference<Activity>(mUi.getFragmentActivity()),
                new String[]{Manifest.permission.RECORD_AUDIO}, true, new LiveRoomLevelThreeContainer$2(this));
    }

    /**
     * 显示个人音乐库
     */
    private void showPersonalMusicList() {
        // Opens the music list only when the screen and its activity exist.
        if (mUi == null) {
            return;
        }

        FragmentActivity act = mUi.getFragmentActivity();
        if (act == null) {
            return;
        }

        GrabMusicManager.showMusicList(act, getPresenter());
    }


    /**
     * In mobile video live, the host's send-picture button is replaced by a placeholder that keeps
     * the bar layout. Other rooms show the button.
     */
    public void showBtnByFuncType(DataLiveRoomInfo dataLiveRoomInfo) {
        if (dataLiveRoomInfo == null) {
            return;
        }

        if (LiveSdkDelegate.isMobileVideoLive(dataLiveRoomInfo.getFuncType())) {
            mBtnHostSendPic.setVisibility(GONE);
            mFlHostPlaceholder.setVisibility(VISIBLE);
        } else {
            mBtnHostSendPic.setVisibility(VISIBLE);
            mFlHostPlaceholder.setVisibility(GONE);
        }
    }

    /**
     * 是否显示欢遇入口
     *
     * @return
     */
    private boolean checkGrabMusic(DataLiveRoomInfo info) {
        if (info == null) {
            return false;
        }
        // True when the room is live (status 4) or set to start immediately, its function type is
        // 0 or 7, and it is not in rest mode. For example, a live room of type 7 in rest mode
        // gives false.
        return (info.getStatus() == 4 || info.isImmeStart())
                && (info.getFuncType() == 0 || info.getFuncType() == 7) && !info.isInRestModeInLive();
    }

    /**
     * 控制直播间上层图层的显示和隐藏
     *
     * @param isVisibility
     */
    public void setNoneLayoutVisibility(boolean isVisibility) {
        // Hiding uses INVISIBLE, so the layer keeps its size and children keep their positions.
        if (isVisibility) {
            mRlNone.setVisibility(VISIBLE);
        } else {
            mRlNone.setVisibility(INVISIBLE);
        }
    }

    /**
     * 判断底部控制栏目是否可见(主播和观众都包括)
     */
    public boolean isClearLayoutVisibility() {
        // True if either the host or the viewer bottom layout is visible. showOrHideAllUi toggles
        // on this value.
        return mCtrlAreaClearLayoutCustom.getVisibility() == VISIBLE || mCtrlAreaClearLayoutHost.getVisibility() == VISIBLE;
    }

    /**
     * 设置主播界面底控可见性
     */
    public void setHostClearLayoutVisibility(boolean visibility) {
        if (visibility) {
            mCtrlAreaClearLayoutHost.setVisibility(VISIBLE);
        } else {
            mCtrlAreaClearLayoutHost.setVisibility(GONE);
        }
    }

    /**
     * 设置观众界面底控可见性
     */
    public void setCustomClearLayoutVisibility(boolean visibility) {
        if (visibility) {
            mCtrlAreaClearLayoutCustom.setVisibility(VISIBLE);
        } else {
            mCtrlAreaClearLayoutCustom.setVisibility(GONE);
        }
    }

    /**
     * 重置清屏按钮背景
     */
    public void setClearBtnBackBg() {
        mCtrlAreaClearBtn.setBackgroundResource(R.drawable.bottom_ctrl_empty2_n);
        mCtrlAreaClearBtnHost.setBackgroundResource(R.drawable.bottom_ctrl_empty2_n);
    }

    /**
     * Clicks the viewer clear button, which showOrHideAllUi handles for both roles. It acts only
     * while a bottom layout is visible, so it can only move into pure mode.
     */
    public void clearPerformClick() {
        if (isClearLayoutVisibility()) {
            mCtrlAreaClearBtn.performClick();
        }
    }

    /**
     * 显示或者隐藏主播和观众界面
     *
     */
    public void showOrHideAllUi() {
        // With both bottom layouts hidden, the interface is restored and pure mode ends. Otherwise
        // everything is hidden and pure mode starts. Only the current role's layout is toggled.
        if (!isClearLayoutVisibility()) {
            //显示
            mUi.setUiVisible(true);
            mUi.setPureMode(false);
            if (mIsHost) {
                mCtrlAreaClearLayoutHost.setVisibility(VISIBLE);
            } else {
                mCtrlAreaClearLayoutCustom.setVisibility(VISIBLE);
            }
        } else {
            //隐藏
            mUi.setUiVisible(false);
            mUi.setPureMode(true);
            if (mIsHost) {
                mCtrlAreaClearLayoutHost.setVisibility(GONE);
            } else {
                mCtrlAreaClearLayoutCustom.setVisibility(GONE);
            }

        }
        // Analytics fires on every toggle, in both directions.
        if (mIsHost) {
            StatisticsUtils.onEvent(mContext, "click_liveroom_anchor_puremode");//状态统计，用于统计主播界面的纯净模式
        } else {
            StatisticsUtils.onEvent(mContext, "click_liveroom_audience_puremode");//状态统计，用于统计观众界面的纯净模式
        }

    }


    @Override
    public void onGuardRankingClick() {
        goToGuardRanking();
        StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_liveroom_shouhuranklist");
    }

    private void goToGuardRanking() {
        // The guard ranking opens only with an activity, room info, a positive room id and a
        // positive host uid.
        if (mUi.getFragmentActivity() == null) {
            return;
        }

        DataLiveRoomInfo info = getPresenter().getDataLiveRoomInfo();
        if (info == null) {
            return;
        }
        if (info.getRoomId() <= 0) {
            return;
        }
        if (info.getUid() <= 0) {
            return;
        }

        ServiceHub.getInstance().getFrameworkService()
                .showGuardRanking(getContext(), info, mIsHost);
        // Fade transition applied to the screen opened by the framework service.
        mUi.getFragmentActivity().overridePendingTransition(R.anim.uxin_fade_in, R.anim.uxin_fade_out);

    }

    public void showGuardRankingAvatarsTop3(List<DataGuardRanking> dataGuardRanking) {
        mGuardRankView.setGuardRankings(dataGuardRanking);
    }

    /**
     * Both values are passed to the guard rank view unchanged.
     */
    public void setNetworkDelayStatus(int status, int realStatus) {
        mGuardRankView.setNetworkDelayStatus(status, realStatus);
    }

    /**
     * 设置主播排名信息
     *
     * @param anchorRankInfo
     */
    public void setAnchorRankInfo(DataLiveAhchorRank anchorRankInfo) {
        mHostRankView.setAnchorRankInfo(anchorRankInfo);
    }

    /**
     * 更新主播的钻石数量
     *
     * @param diamondCount
     */
    public void updateHostDiamonds(long diamondCount) {
        mHostRankView.setDiamonds(diamondCount);
    }

    @Override
    public void onRankViewClick(View v, int type, String pkult) {
        StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_liveroom_diamond");
        showRankTipsPopupWindow(v, type, pkult);
    }

    /**
     * 显示钻石数量触发的弹窗
     * @param v
     */
    private void showRankTipsPopupWindow(View v, int type, String pkRestult) {
        // An empty result string opens no popup.
        if (TextUtils.isEmpty(pkRestult)) {
            return;
        }
        View contentView = View.inflate(getContext(), R.layout.pop_window_for_rank_tips, null);
        TextView contentTv = (TextView) contentView.findViewById(R.id.tv_live_ahchor_rank_tips);
        //以下是对特殊字符进行改色
        int beginIndex = pkRestult.indexOf("^^");
        int lastIndex = pkRestult.lastIndexOf("^^");
        // Text between the first and last "^^" markers is coloured. For example, "ab^^cd^^ef"
        // gives begin 2 and last 6. After the markers are removed the text is "abcdef", and the
        // span runs from 2 to 4, which covers "cd".
        if (lastIndex > beginIndex) {
            String replacePkResult = pkRestult.replace("^^", "");
            SpannableString sp = new SpannableString(replacePkResult);
            sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF8383)), beginIndex, lastIndex - 2 - beginIndex + beginIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentTv.setTextColor(Color.BLACK);
            contentTv.setText(sp);
        } else {
            contentTv.setTextColor(Color.BLACK);
            contentTv.setText(pkRestult);
        }

        // The popup is focusable, so a tap outside dismisses it.
        mRankPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mRankPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The activity window is dimmed to half alpha while the popup shows. The dismiss listener
        // restores alpha 1 and clears the dim flag.
        WindowManager.LayoutParams lp = mUi.getFragmentActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        mUi.getFragmentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mUi.getFragmentActivity().getWindow().setAttributes(lp);
        mRankPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mUi.getFragmentActivity() == null) {
                    return;
                }
                Window window = mUi.getFragmentActivity().getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();

                lp.alpha = 1f;
                mUi.getFragmentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mUi.getFragmentActivity().getWindow().setAttributes(lp);
            }
        });

        final TextView tvCheckRank = (TextView) contentView.findViewById(R.id.tv_user_check_rank_at_room);
        ImageView ivLine = (ImageView) contentView.findViewById(R.id.iv_line);
        DataLogin dataLogin = ServiceHub.getInstance().getAccountService().getLoginUser();

        if (dataLogin != null) {
            // The "check rank" link and its divider are hidden when the logged-in user is the
            // host. Without a logged-in user, both are left as the layout defines them.
            if (dataLogin.getUid() == getPresenter().getDataLiveRoomInfo().getUid()) {
                ivLine.setVisibility(GONE);
                tvCheckRank.setVisibility(GONE);
            } else {
                ivLine.setVisibility(VISIBLE);
                tvCheckRank.setVisibility(VISIBLE);
                // The debounced listener keeps a quick double tap from sending two rank checks.
                // Dismissing after the check also restores the window.
                tvCheckRank.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        getPresenter().onCheckRankClick(type);
                        mRankPopupWindow.dismiss();
                    }
                });
            }
        }

        mRankPopupWindow.showAsDropDown(v);
    }

    /**
     * 手动取消钻石浮层
     */
    public void dismissRankPopupWindow() {
        // Safe to call at any time. It dismisses only a popup that is currently showing.
        if (mRankPopupWindow != null && mRankPopupWindow.isShowing()) {
            mRankPopupWindow.dismiss();
        }
    }

    /**
     * 更新房间标签
     *
     * @param liveLabels
     */
    public void updateRoomTags(List<String> liveLabels) {
        // A null or empty list hides the tag row.
        if (liveLabels == null || liveLabels.size() <= 0) {
            mFtlTags.setVisibility(GONE);
            return;
        }
        List<String> labelList = new ArrayList<>();
        // Keeps the first three non-empty labels. For example, ["", "a", "b", "c", "d"] gives a,
        // b, c, and a list of only empty labels hides the row.
        for (String label : liveLabels) {
            if (!TextUtils.isEmpty(label)) {
                labelList.add(label);
                if (labelList.size() >= 3) {
                    break;
                }
            }
        }

        if (labelList.size() > 0) {
            mFtlTags.setVisibility(VISIBLE);
            // A new adapter is built on each call, and updateGuardGroupName reuses its data to
            // rebuild the row.
            mTagsAdapter = new TagAdapter2(1);
            mFtlTags.setTagAdapter(mTagsAdapter);
            mTagsAdapter.setData(labelList);
        } else {
            mFtlTags.setVisibility(GONE);
        }
    }

    private void showVoiceConnectFragment() {
        if (mUi == null) {
            return;
        }

        FragmentActivity act = mUi.getFragmentActivity();
        if (act == null) {
            return;
        }

        DataPkUser dataPkUser = VoiceConnectManager.getInstance().getPkUser();
        // While voice connecting with a known partner, the waiting screen shows with that partner.
        // Otherwise the screen prepares for voice connect and opens the setup fragment.
        if (mUi.isVoiceConnecting() && dataPkUser != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataPkUser", dataPkUser);
            WaitVoiceConnectFragment.show(act, bundle);
        } else {
            mUi.prepareVoiceConnect();
            Bundle bundle = new Bundle();
            bundle.putBoolean("bundle_from_setting", false);

            VoiceConnectFragment.show(act, bundle);
        }
    }

    private void showPersonalMsgList() {
        if (mUi == null) {
            return;
        }
        FragmentActivity act = mUi.getFragmentActivity();
        if (act == null) {
            return;
        }
        // Opening the message center clears the red point on the current role's button.
        if (mIsHost) {
            mBtnHostPerMsg.setRedPointVisibility(false);
        } else {
            mTvUnReadPerMsgViewer.setRedPointVisibility(false);
        }

        ServiceHub.getInstance().getImModule().showMessageCenter(act);
    }

    public void setPerMsgUnReadNum(int noReadNum){
        // Shows the red point on the current role's private message button.
        if (mIsHost) {
            mBtnHostPerMsg.setRedPointVisibility(true);
        } else {
            mTvUnReadPerMsgViewer.setRedPointVisibility(true);
        }
    }

    private void clearPerUnReadMsg(){
        if (mIsHost) {
            mBtnHostPerMsg.setRedPointVisibility(false);
        } else {
            mTvUnReadPerMsgViewer.setRedPointVisibility(false);
        }
    }

    /**
     * Styles the guard group label from the style id, using the given name or, when the name is
     * empty, the default label text.
     */
    public void updateGuardGroupName(int styleId, String groupName) {
        if (mTvGuardGroup != null) {
            if (guardStyle == null) {
                guardStyle = new GuardStyle();
            }
            if (!TextUtils.isEmpty(groupName)) {
                guardStyle.setStyleId(styleId);
                guardStyle.setName(groupName);
                mTvGuardGroup.setBackgroundResource(guardStyle.getResId());
                mTvGuardGroup.setTextColor(mContext.getResources().getColor(guardStyle.getTxtColorId()));
                mTvGuardGroup.setText(groupName);
            } else {
                guardStyle.setStyleId(styleId);
                guardStyle.setName(mContext.getResources().getString(R.string.tv_guard_group));
                mTvGuardGroup.setBackgroundResource(guardStyle.getResId());
                mTvGuardGroup.setTextColor(mContext.getResources().getColor(guardStyle.getTxtColorId()));
                mTvGuardGroup.setText(mContext.getResources().getString(R.string.tv_guard_group));
            }


            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvGuardGroup.getLayoutParams();
            // Width is estimated as text size times character count plus 10dp. For example, 30px
            // text with 4 characters gives 120px plus 10dp.
            params.width = (int) (mTvGuardGroup.getTextSize() * mTvGuardGroup.getText().length()) + mDp10;
            mTvGuardGroup.setLayoutParams(params);
        }

        // The tag row is rebuilt with its current labels after the label width changes.
        if (mTagsAdapter != null) {
            updateRoomTags(mTagsAdapter.getData());
        }
    }

    /**
     * Returns null until init has set mUi. Callers that skip the null check depend on init having
     * run.
     */
    private LiveRoomPresenter getPresenter() {
        if (mUi == null) {
            return null;
        }

        return (LiveRoomPresenter) mUi.getPresenter();
    }

    /**
     * Releases the gift manager, header and identity layout, dismisses the rank popup, and stops
     * the slide, meteor and ring animations. The pending next-message post is removed so it cannot
     * fire after destruction.
     */
    public void destroy() {
        if (mLiveGiftAnimManager != null) {
            mLiveGiftAnimManager.release();
        }
        mHostInfoView.release();
        mCustomBottomCtrl.setOnClickListener(null);
        dismissRankPopupWindow();
        userLayout.release();
        if (rightInTranslationAnim != null) {
            rightInTranslationAnim.cancel();
        }
        if (lottieMeteor != null) {
            lottieMeteor.cancelAnimation();
        }
        if (rotate != null) {
            rotate.cancel();
        }

        if (tvSystemMsg != null) {
            tvSystemMsg.removeCallbacks(nextSystemMsgRunnable);
            nextSystemMsgRunnable = null;
        }
    }

    /**
     * Resolves strings through the view's context, used by click handling and tips.
     */
    final String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * 更新主播端连麦和提问按钮
     *
     * @param isMicing 是否在连麦中
     */
    public void updateHostButton(boolean isMicing) {
        // Exceptions while setting the images are swallowed, so the call never throws.
        try {
            mBtnHostConnectMic.setImageResource(isMicing ? R.drawable.icon_bro_connect_linking_wired_p : R.drawable.icon_bro_connect_linking_wired_n);
            mBtnHostQuestion.setImageResource(isMicing ? R.drawable.icon_bro_connect_ask_p : R.drawable.icon_bro_connect_ask_n);

        } catch (Exception e) {
        }
    }

    public int getChatListCount() {
        // Returns 0 when no adapter exists.
        return mChatAdapter == null ? 0 : mChatAdapter.getItemCount();
    }

    public void showJoinFansGroupGuide(DataFansGroupNotice dataFansGroupNotice) {
        // The join tap is ignored once mUi is null. Otherwise it opens the screen's fans group
        // join flow.
        mFansGroupGuideView
                .setData(dataFansGroupNotice, new FansGroupGuideView.OnJoinGroupClickListener() {
                    @Override
                    public void onJoinClick() {
                        if (mUi == null) {
                            return;
                        }
                        mUi.showFansGroupJoin();
                    }
                });
    }

    public View getJoinFansGuide() {
        return mFansGroupGuideView;
    }

    public void hideJoinGroupGuideView() {
        if (mFansGroupGuideView == null) {
            return;
        }
        // hide runs only when the view is fully opaque, that is, when it is shown and not already
        // fading.
        if (mFansGroupGuideView.getAlpha() == 1) {
            mFansGroupGuideView.hide();
        }
    }

    /**
     *初始化美丽靓号
     */
    private void initBindBeautifulNumber() {
        // Shows the host's bound number only when the context, presenter, room info, the host's
        // user data, its number info and a non-empty number all exist. Any missing piece leaves
        // the label as it is.
        if (mContext == null) {
            return;
        }
        if (getPresenter() == null || getPresenter().getDataLiveRoomInfo() == null) {
            return;
        }
        DataLogin userResp = getPresenter().getDataLiveRoomInfo().getUserResp();
        if (userResp == null) {
            return;
        }
        DataBindNumberInfo dataBindNumberInfo = userResp.getNumberInfo();
        if (dataBindNumberInfo == null) {
            return;
        }
        String bindNumber = dataBindNumberInfo.getBindNumber();
        if (TextUtils.isEmpty(bindNumber)) {
            return;
        }
        mBindBeautifulNumber.setBackgroundResource(R.drawable.kl_icon_live_engraved_mark);
        mBindBeautifulNumber.setTextColor(Color.WHITE);
        float[] positions = new float[2];
        positions[0] = 0f;
        positions[1] = 0.5f;
        int[] colors = new int[2];
        colors[0] = Color.parseColor("#CCFF8383");
        colors[1] = Color.parseColor("#ffffff");
        // Vertical gradient over 30px: semi-transparent red at the top blends to white halfway
        // down, and white continues below because of CLAMP.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, 30f, colors, positions, Shader.TileMode.CLAMP);
        TextGradientUtils.setGradientText(mContext.getApplicationContext(), mBindBeautifulNumber, bindNumber, linearGradient, 9f);
        mBindBeautifulNumber.setVisibility(VISIBLE);
        // The number is display-only, so the label is made non-clickable, non-focusable and
        // disabled.
        mBindBeautifulNumber.setClickable(false);
        mBindBeautifulNumber.setFocusable(false);
        mBindBeautifulNumber.setEnabled(false);
    }

    public void hideFansGroupGuideView() {
        if (mFansGroupGuideView == null) {
            return;
        }
        mFansGroupGuideView.setVisibility(GONE);
    }

    public void showOrHideChangePiaScriptBtn(boolean showOrHide) {
        // The pia change button is never looked up in initView, so this returns while the field is
        // null.
        if (mBtnPiaChange == null) {
            return;
        }
        mBtnPiaChange.setVisibility(showOrHide ? VISIBLE : GONE);
    }

    public ChatListAdapter getChatListAdapter() {
        return mChatAdapter;
    }

    public void showOrHideBtnGrabMusicRedPointHost(boolean isHost) {
    }
}
