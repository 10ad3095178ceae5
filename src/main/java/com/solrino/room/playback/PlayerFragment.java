/*
 * Runs the playback screen for a recorded room. It lays out the layered playback views, switches
 * between portrait and landscape layouts, and routes user actions to PlaybackPresenter. On
 * creation it inflates the layout, binds the views and has the presenter read room data from the
 * activity intent. The presenter then calls back through the PlayerView methods with seek
 * progress, follow state, gifts, chat and timeline messages. Timeline messages go through
 * showPlaybackView, are sorted by bizType and a uiType bit field, and are drawn across the level
 * one to five containers. Requested orientation changes are applied in onConfigurationChanged,
 * which moves the video and overlay views between the two layouts.
 */
package com.solrino.room.playback;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.AppNavigator;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.bean.data.DataLiveMsgContent;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataOfflineRoomInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataRoomTopicResp;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataWriteImage;
import com.solrino.base.bean.data.DataWriteMic;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.DataWriteQuestion;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.cache.DataCacheUtils;
import com.solrino.base.cache.RoomStatReporter;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.event.BackpackChangedEvent;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.event.GuardGroupJoinedEvent;
import com.solrino.base.event.MinimizeEvent;
import com.solrino.base.event.PlaybackFinishEvent;
import com.solrino.base.event.RoomCloseEvent;
import com.solrino.base.event.RoomExitEvent;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.gift.GiftManager;
import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.network.download.playback.DownloadPlayBackManager;
import com.solrino.base.permission.PermissionAspect;
import com.solrino.base.permission.annotation.NeedPermission;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;
import com.solrino.base.utils.AudioUtils;
import com.solrino.base.utils.CountDownHelper;
import com.solrino.base.utils.GestureFlingDetector;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.config.FeatureFlags;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.utils.network.NetStatusUtils;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.library.utils.activity.ActivityOrientationUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.player.UXVideoView;
import com.solrino.room.R;
import com.solrino.room.RoomFeatureFlags;
import com.solrino.room.core.LiveRoomFactory;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomConstants;
import com.solrino.room.core.gift.GiftController;
import com.solrino.room.core.holder.ChatMessageHolder;
import com.solrino.room.core.holder.GoodsHolder;
import com.solrino.room.core.message.LiveChatMessage;
import com.solrino.room.end.LiveEndFragment;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.manager.OperationRecommendManager;
import com.solrino.room.manager.RoomTipHelper;
import com.solrino.room.playback.view.PlayBackLevelFiveContainer;
import com.solrino.room.playback.view.PlayBackLevelFourContainer;
import com.solrino.room.playback.view.PlayBackLevelMusicEncounter;
import com.solrino.room.playback.view.PlayBackLevelOneContainer;
import com.solrino.room.playback.view.PlayBackLevelThreeContainer;
import com.solrino.room.playback.view.PlayBackLevelTwoContainer;
import com.solrino.room.screenrecord.ScreenRecordFragment;
import com.solrino.room.screenrecord.ScreenRecordUploader;
import com.solrino.room.usercard.RoomUserCardSingleton;
import com.solrino.room.view.FocusView;
import com.solrino.room.view.SplendidMomentLinearLayout;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 回放页
 */

public class PlayerFragment extends BaseMVPFragment<PlaybackPresenter> implements
        View.OnClickListener,
        CountDownHelper.ScreenShotListener,
        LiveMainViewsContainer.LiveViewsListener,
        PlayerActivity.TouchListener,
        PlayerView {

    private final String TAG = "PlayerFragment";
    /**
     * 18,000,000 ms. In download, a room whose funcType is not 1 and that runs longer than this
     * gets a warning toast instead of the start toast, but the download still starts.
     */
    private final long MS_FIVE_HOURS = 5 * 60 * 60 * 1000;
    /**
     * 10,800,000 ms. This is the same warning threshold, used for rooms whose funcType is 1.
     */
    private final long MS_THREE_HOURS = 3 * 60 * 60 * 1000;
    /**
     * Page tag passed to the backpack load, the share statistic report and the user card; the
     * share dialog is opened with the same literal string.
     */
    public static final String REQUEST_PAGE = "Android_PlayerFragment";
    /**
     * Media type label passed to reportPlayTime when the minimize path reports watch time.
     */
    public static final String MEDIA_PLAY_REPLAY = "replay";
    /**
     * 120,000 ms. Watch time, measured from view creation, must exceed this before the minimize
     * path reports play time.
     */
    public static final long APPSFLYER_REPORT_TIME = 2 * 60 * 1000;
    private View mLoadingView;
    /**
     * Overlay that shows the current and target time during a fast seek; its visibility gates
     * updateCurrentPosition and the show and hide methods below.
     */
    private View opentionView;
    private TextView tvCurrentPosition;
    private TextView tvTotalTime;
    /**
     * Built lazily on the first showExitDialog call and reused afterwards, so its two button
     * listeners are bound only once per fragment.
     */
    private CommonDialog mCloseDialog;

    private TextView mLiveTitleDescLandscape;
    private TextView mSeekNowLandscape;
    private TextView mSeekTotalLandscape;
    private SeekBar mSeekBarLandscape;
    private TextView mWatchCountLandscape;
    private View mCloseViewLandscape;
    private ImageView mPlayPauseViewLandscape;
    private ImageView mDanmuImageLandscape;
    private ImageView mShareIamgeLandscape;
    private ImageView mDownloadBtnLandscape;
    private ImageView mDotImageLandscape;
    private ImageView mScreenRecordLandscape;
    private ImageView mBtnGiftLandscape;
    /**
     * Parent that receives the level three chat list while in landscape; changeChatListParent
     * moves the list here and back.
     */
    private RelativeLayout rlLandChatContainer;
    /**
     * Wrapper of the portrait download button; it is looked up in initListener and its visibility
     * is set by showDownloadBtn.
     */
    private View mDownloadBtnRl;
    private ImageView ivShortVideoClose;
    private ImageView ivShortVideoMax;
    private LiveMainViewsContainer mLiveMainViewsContainer;
    private ImageView mSplendidmomentContentArrow;
    private SplendidMomentLinearLayout mSplendidmomentContent;
    private View mSplendidmomentContentWp;
    private LinearLayout mSplendidmomentContentBack;
    private RecyclerView mSplendidmomentRecycler;
    /**
     * Adapter of the highlight timeline. It is rebuilt every time showSplendidMoment gets a
     * non-empty list, and the resume action in showPlaybackInfo reads its item count.
     */
    private SplendidMomentAdapter splendidMomentRecyclerViewAdapter;
    /**
     * Player view handed in by addVideoView. In landscape it is moved into mLandscapeLayout; in
     * portrait it goes back through the level two container.
     */
    private UXVideoView mVideoView;
    /**
     * Size listener registered on mVideoView. It is cleared when the old view is detached from its
     * parent, so the next view registers its own.
     */
    private UXVideoView.VideoSizeCallback mVideoSizeCallback;
    private RelativeLayout rlVideoRootView;
    private FrameLayout flVideoContainer;

    private CommonDialog mLocalTransformOnlineDialog;
    /**
     * Set only in onConfigurationChanged and in the local-to-online confirm path. Rotation helpers
     * read it before the new configuration arrives, so it holds the current orientation, not the
     * requested one.
     */
    private boolean isLandscape;
    /**
     * Prefix joined to image paths from timeline messages when playback is online.
     */
    private String mPicturePath;
    private CommonDialog giftNotEnoughDialog;
    /**
     * When true, each configuration change also tells OperationRecommendManager whether landscape
     * is active.
     */
    private boolean hasRecommend;
    /**
     * Fed by onFragmentTouchEvent with touches forwarded from the activity; a qualifying swipe
     * opens the host's profile.
     */
    private GestureDetector gestureDetector;

    private PlayBackLevelOneContainer mLevelOneContainer; // 音视频回放背景底层
    private PlayBackLevelTwoContainer mLevelTwoContainer; // 回放麦序模式 & 问答模式
    private PlayBackLevelFourContainer mLevelFourContainer; // 回放点赞 & 关注 &弹幕容器
    private PlayBackLevelThreeContainer mLevelThreeContainer; // 回放个人信息底层
    private PlayBackLevelMusicEncounter mLevelMEContainer; // 音乐相遇游戏
    private PlayBackLevelFiveContainer mLevelFiveContainer; // 回放遮罩层
    private ViewGroup mLandscapeLayout; // 横屏layout
    private RelativeLayout mPortraitLayout; // 竖屏layout
    private View mTopControlPanel;
    private View mBottomControlPanel; // 横屏导航栏
    private ImageView mAuthorHeader; // 横屏头像
    private FocusView mFollowBtn; // 横屏关注关注按钮
    /**
     * Set when a show or hide pair of animators starts and cleared when the bottom animator ends;
     * while it is set, showOrHideControlPanel drops new requests.
     */
    private boolean isShowControlPanelAnimation; // 判断动画是否播放完
    private ObjectAnimator landTopContainerShowAnimator; // 显示横屏下头部布局动画
    private ObjectAnimator landTopContainerHideAnimator; // 隐藏横屏下头部布局动画
    private ObjectAnimator landBottomContainerShowAnimator;
    private ObjectAnimator landBottomContainerHideAnimator;
    //横屏点击导航礼物布局
    private LinearLayout llGiftContainerLandscape;
    /**
     * Replayed through showPlaybackView after each orientation change, so the rebuilt layout shows
     * the same background, mic or question state.
     */
    private DataLiveMsg mDataLiveMsg; // 最后显示ui数据
    /**
     * Set when a highlight item opens another screen; onResume clears it and resumes the player.
     */
    private boolean jumpToBlackFeed;
    /**
     * True only after Otto registration in onCreateViewExecute has completed; onDestroy
     * unregisters only when it is set.
     */
    private boolean isBusRegist;
    /**
     * True while the screen recording fragment is open. The sensor listener ignores orientation
     * changes while it is set, and screenRecordFragmentDismiss clears it.
     */
    private boolean isRecording;
    /**
     * True while LiveEndFragment information is shown over the playback; it also blocks sensor
     * rotation.
     */
    private boolean isShowPlayInfo;
    // 播放关于横竖屏切换
    private OrientationEventListener mOrientationEventListener;
    /**
     * Stays set until the sensor reports the orientation the user chose by hand, so the sensor
     * does not undo a manual rotation.
     */
    private boolean isChangedOrientataionByHand;// 通过手动切换屏幕方向
    /**
     * Set by updateVideoLayout; true when the last reported video height is smaller than its
     * width.
     */
    private boolean isFullScreenAble;// 视频宽高比
    private DataRoomTopicResp mDataRoomTopicResp;
    /**
     * True when the room's gold price is above zero. Download refuses such rooms, and the watch
     * count shows paying participants instead of viewers.
     */
    private boolean isPay;
    /**
     * Screenshot detector. It listens only between onResume and onPause, and is also stopped in
     * landscape and while recording.
     */
    private CountDownHelper mScreenShotManager;
    private Dialog screenShotDialog;
    /**
     * Cleared by showNoRecordDialog when the presenter reports that no recording exists.
     */
    private boolean hasPlayRecode = true;
    private boolean showBitmap = false;
    /**
     * Reset by resetShortVideoParamsFlag at the presenter's request.
     */
    private boolean hasSetVideoContainerParams = false;
    /**
     * Last progress value pushed by updateSeekBarTime. When landscape has no adopted player view,
     * a newly built player seeks to this value.
     */
    private int mCurPlayTime;
    /**
     * Set when the view is created; the minimize path subtracts it from the close time to get the
     * watch duration.
     */
    private long mStartTime;
    private long mEndTime;

    /**
     * Host tag names from the latest room info, handed to the level three container for display.
     */
    private List<String> tagList;

    /**
     * Puts the calling page's source id into the arguments when the context implements
     * PageIdProvider; otherwise the bundle stays empty.
     */
    public static PlayerFragment newInstance(Context context) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle bundle = new Bundle();
        if (context instanceof PageIdProvider) {
            bundle.putString("key_source_page",
                    ((PageIdProvider) context).getSourcePageId());
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates the playback layout and wires it up in a fixed order. initView and
     * initLandscapeView must run before initListener, which uses the seek bar, follow button and
     * main container they find, and initData needs the level containers bound. Any Throwable
     * during setup is logged, Otto registration is treated as absent, and the activity is asked to
     * finish; the returned view may then be null.
     */
    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedState) {
        View view = null;
        try {
            view =
                    inflater.inflate(com.solrino.room.R.layout.activity_live_playback, null);
            initView(view);
            initLandscapeView(view);
            initListener(view);
            initData();
            // The detector is created here but starts listening only in onResume.
            mScreenShotManager = CountDownHelper.create(getActivity());
            mScreenShotManager.setListener(this);
            BusProvider.getInstance().register(this);
            isBusRegist = true;

            // Starts a backpack load tagged with this page; later BackpackChangedEvent posts drive
            // the new-gift badge.
            BackpackManager.getInstance().loadBackpackList(0, REQUEST_PAGE, null);
            // Start of the watch-time measurement used when the page is minimized.
            mStartTime = System.currentTimeMillis();
        } catch (Throwable ignored) {
            isBusRegist = false;
            Logger.error(TAG, ignored);
            finishMySelf();
        }

        return view;
    }

    /**
     * Resumes screenshot detection and the orientation sensor. Playback also resumes when the user
     * returns from a highlight item opened by jumpToBlackFeed.
     */
    @Override
    public void onResume() {
        super.onResume();
        mScreenShotManager.startListen();
        mScreenShotManager.setListener(this);
        if (jumpToBlackFeed) {
            jumpToBlackFeed = false;
            getPresenter().resumePlayer();
        }
        ableOrientationListener();
        RoomConstants.hasShownBackpack = false;
    }

    /**
     * Stops screenshot detection and the orientation sensor, so neither fires while another screen
     * is in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        mScreenShotManager.stopListen();
        mScreenShotManager.setListener(null);
        disableOrientationListener();
    }

    @Override
    protected PlaybackPresenter createPresenter() {
        return new PlaybackPresenter();
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Looks up the landscape-only controls and registers this fragment as their click handler;
     * onClick dispatches on their ids.
     */
    private void initLandscapeView(View view) {
        llGiftContainerLandscape = (LinearLayout) view.findViewById(R.id.llayout_gift_container_landscape);
        mCloseViewLandscape = view.findViewById(R.id.live_playback_title_close_landscape);
        mCloseViewLandscape.setOnClickListener(this);
        mLiveTitleDescLandscape =
                (TextView) view.findViewById(R.id.live_playback_title_content_landscape);
        mWatchCountLandscape =
                (TextView) view.findViewById(R.id.tv_how_many_people_listening_landscape);
        mSeekNowLandscape = (TextView) view.findViewById(R.id.live_playback_seekbar_nowseek_landscape);
        mSeekTotalLandscape =
                (TextView) view.findViewById(R.id.live_playback_seekbar_totalseek_landscape);
        mSeekBarLandscape = (SeekBar) view.findViewById(R.id.live_playback_seekbar_landscape);
        mPlayPauseViewLandscape =
                (ImageView) view.findViewById(R.id.live_playback_play_pause_landscape);
        mPlayPauseViewLandscape.setOnClickListener(this);
        mDanmuImageLandscape =
                (ImageView) view.findViewById(R.id.live_playback_progress_danmu_landscape);
        mDanmuImageLandscape.setOnClickListener(this);
        mScreenRecordLandscape =
                (ImageView) view.findViewById(R.id.live_playback_screen_record_landscape);
        mScreenRecordLandscape.setOnClickListener(this);
        mDotImageLandscape =
                (ImageView) view.findViewById(R.id.live_playback_progress_dot_landscape);
        mDotImageLandscape.setOnClickListener(this);
        mBtnGiftLandscape = (ImageView) view.findViewById(R.id.btn_gift_landscape);
        mBtnGiftLandscape.setOnClickListener(this);
        mShareIamgeLandscape = (ImageView) view.findViewById(R.id.live_playback_share_landscape);
        mShareIamgeLandscape.setOnClickListener(this);
        mDownloadBtnLandscape =
                (ImageView) view.findViewById(R.id.live_playback_download_landscape);
        mDownloadBtnLandscape.setOnClickListener(this);
        rlLandChatContainer = (RelativeLayout) view.findViewById(R.id.rl_land_chat_container);
        // 获得横竖屏整个布局
        mPortraitLayout = (RelativeLayout) view.findViewById(R.id.portrait_layout);
        mLandscapeLayout = (ViewGroup) view.findViewById(R.id.landscape_layout);
        mTopControlPanel = view.findViewById(R.id.top_control_panel);
        mBottomControlPanel = view.findViewById(R.id.bottom_control_panel);
        mAuthorHeader = (ImageView) view.findViewById(R.id.iv_landscape_author_header);
        mFollowBtn = (FocusView) view.findViewById(R.id.tv_landscape_follow_status);
        RelativeLayout.LayoutParams mLayoutParams =
                (RelativeLayout.LayoutParams) mFollowBtn.getLayoutParams();
        // The follow button size is forced to 30 by 30 dp in code, overriding the layout file. At
        // a display density of 3, dip2px gives 90 px.
        mLayoutParams.width = DensityUtils.dip2px(getContext(), 30);
        mLayoutParams.height = DensityUtils.dip2px(getContext(), 30);
        mFollowBtn.setLayoutParams(mLayoutParams);
        view.findViewById(R.id.landscape_layout).setOnClickListener(this);
    }

    /**
     * 初始化设备旋转监听器
     */
    private void initOrientationEventListener() {
        mOrientationEventListener = new OrientationEventListener(getContext()) {

            @Override
            public void onOrientationChanged(int orientation) {
                if (isRecording || isShowPlayInfo) {
                    return; // 屏幕录制下，不允许横竖屏切换
                }
                // Sensor angles run from 0 to 359, with -1 when the device lies flat. This branch
                // takes -1, 0 and 10 to 350; within it only 81 to 99 and 261 to 279 count as
                // sideways and request landscape with argument 0. The else branch takes 1 to 9 and
                // 351 to 359, which is near upright, and requests portrait with argument 1. For
                // example, 270 asks for landscape, 5 asks for portrait, and 45 or 0 change
                // nothing.
                if (orientation <= 350 && (orientation >= 10 || orientation <= 0)) {
                    if (orientation > 260 && orientation < 280
                            || orientation > 80 && orientation < 100) {
                        // After a manual rotation, sideways readings are ignored while the user
                        // keeps portrait. Once the screen is already landscape, the manual flag is
                        // dropped and the sensor takes over again.
                        if (isChangedOrientataionByHand) {
                            if (!isLandscape) {
                                return;
                            }
                            isChangedOrientataionByHand = false;
                            return;
                        }
                        rotateScreenByOrientation(0);
                    }
                } else {
                    // Mirror of the sideways case: upright readings are ignored while the user
                    // keeps landscape by hand, and the flag is cleared once the screen is already
                    // portrait.
                    if (isChangedOrientataionByHand) {
                        if (isLandscape) {
                            return;
                        }
                        isChangedOrientataionByHand = false;
                        return;
                    }
                    rotateScreenByOrientation(1);
                }
            }
        };
    }

    /**
     * Applies a sensor request, where 0 means landscape and 1 means portrait; a request that
     * matches the current isLandscape is dropped. Before switching, it removes the gift, screen
     * record and progress-dot fragments, then asks the activity for the opposite orientation. The
     * chat list is moved for the target orientation right away, because isLandscape changes only
     * when onConfigurationChanged runs.
     */
    private void rotateScreenByOrientation(int screenOrientation) {
        if (isLandscape && screenOrientation == 0) {
            return;
        }
        if (!isLandscape && screenOrientation == 1) {
            return;
        }
        if (!isAdded() || getActivity() == null) {
            return;
        }
        dismissFragmentByTag("send_gift");
        dismissFragmentByTag("screen_record");
        dismissFragmentByTag("play_back_dot_fragment");
        if (isLandscape) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        changeChatListParent(!isLandscape);
    }

    /**
     * The argument is the orientation being entered. Landscape moves the level three chat list
     * into rlLandChatContainer and keeps the danmu toggle's visibility choice; portrait returns
     * the list to its own place.
     */
    private void changeChatListParent(boolean isLandscapeTemp) {
        if (isLandscapeTemp) {
            mLevelThreeContainer.moveChatList(rlLandChatContainer);
            mLevelThreeContainer.setLandChatListShow(isNeedShowChatList());
        } else {
            mLevelThreeContainer.showChatList();
        }
    }


    /**
     * Removes an activity-level fragment by tag when one exists; nothing happens without an
     * activity or a match. commitAllowingStateLoss lets this run during a rotation even after the
     * activity has saved its state, at the cost of the removal not being recorded in that state.
     */
    public void dismissFragmentByTag(String tag) {
        if (getActivity() != null) {
            FragmentManager fragmentManager =
                    getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction =
                    fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Finds the portrait views and the layered level containers; the short-video close and
     * maximize buttons start hidden.
     */
    private void initView(View view) {
        mLiveMainViewsContainer = (LiveMainViewsContainer) view.findViewById(R.id.rl_live_main_views_container);

        mLoadingView = view.findViewById(R.id.progress_bar);
        opentionView = view.findViewById(R.id.ll_play_progress_time);
        tvCurrentPosition = (TextView) opentionView.findViewById(R.id.tv_current_player_position);
        tvTotalTime = (TextView) opentionView.findViewById(R.id.tv_total_player_position);
        rlVideoRootView = (RelativeLayout) view.findViewById(R.id.rl_live_short_video_container);
        flVideoContainer = (FrameLayout) view.findViewById(R.id.fl_live_short_video_rootview);
        ivShortVideoClose = (ImageView) view.findViewById(R.id.iv_short_video_close);
        ivShortVideoClose.setVisibility(View.GONE);
        ivShortVideoMax = (ImageView) view.findViewById(R.id.iv_short_video_max_or_small_videoplay);
        ivShortVideoMax.setVisibility(View.GONE);
        mSplendidmomentContentArrow =
                (ImageView) view.findViewById(R.id.live_playback_content_arrow);
        mSplendidmomentContent = (SplendidMomentLinearLayout) view.findViewById(R.id.live_playback_content);
        mSplendidmomentContentWp = view.findViewById(R.id.live_playback_content_wp);
        mSplendidmomentRecycler =
                (RecyclerView) view.findViewById(R.id.live_playback_content_recycler);
        mSplendidmomentContentBack =
                (LinearLayout) view.findViewById(R.id.live_playback_content_back);
        mLevelOneContainer = (PlayBackLevelOneContainer) view.findViewById(R.id.level_one_container);
        mLevelTwoContainer = (PlayBackLevelTwoContainer) view.findViewById(R.id.level_two_container);
        mLevelFourContainer =
                (PlayBackLevelFourContainer) view.findViewById(R.id.level_four_container);
        mLevelThreeContainer =
                (PlayBackLevelThreeContainer) view.findViewById(R.id.level_three_container);
        mLevelMEContainer =
                (PlayBackLevelMusicEncounter) view.findViewById(R.id.level_music_encounter_container);
        mLevelFiveContainer =
                (PlayBackLevelFiveContainer) view.findViewById(R.id.level_five_container);

        // A swipe reported with true opens the host's profile through a deep link built with the
        // slide option. It is ignored until room info with user info has loaded. canSwipe accepts
        // every motion, so GestureFlingDetector alone decides what counts as a swipe.
        gestureDetector = new GestureDetector(getContext(), new GestureFlingDetector(
                new GestureFlingDetector.SwipeListener() {
                    @Override
                    public void onSwipe(boolean b) {
                        if (b && getPresenter().getRoomInfo() != null
                                && getPresenter().getRoomInfo().getUserInfo() != null) {
                            SchemeJumpUtil.openUrl(getContext(),
                                    DeepLinkBuilder.buildUserInfoUrlWithSlide(getPresenter().getRoomInfo()
                                            .getUserInfo().getUid(), true));
                        }
                    }

                    @Override
                    public boolean canSwipe(float v, float v1) {
                        return true;
                    }
                }));
    }

    private void initListener(View view){
        // The presenter is the landscape seek bar listener itself, so drag events go straight to
        // it.
        mSeekBarLandscape.setOnSeekBarChangeListener(getPresenter());
        mFollowBtn.setOnClickListener(this);

        // The main views container reports touch down and touch up back to this fragment, which
        // feeds onMainViewActionUp.
        mLiveMainViewsContainer.setActionDownUpListener(this);
        mDownloadBtnRl = view.findViewById(R.id.live_playback_download_rl);
    }

    @Override
    public void onClick(View v){
        // Dispatches landscape control taps by view id; most branches forward to the presenter or
        // to the level three container.
        int id = v.getId();
        if (id == R.id.live_playback_title_close_landscape) {
            rotateScreen();
        } else if (id == com.solrino.room.R.id.tv_landscape_follow_status) {
            mFollowBtn.startFollowAnim();
            getPresenter().followAnchor();
        } else if (id == R.id.btn_gift_landscape) {
            // Youth mode is read per account from preferences, under a key ending in the current
            // uid; a missing value defaults to 0. Status 1 shows the youth dialog instead of
            // starting the gift flow.
            int youthModelStatus = (Integer) SpUtils.get(getContext(),
                    "youth_model_status"
                    + ServiceHub.getInstance().getAccountService().getUid(), 0);
            if (youthModelStatus == 1) {
                getPresenter().showYouthDialog();
            } else {
                getPresenter().bindCoreListeners();
            }
        } else if (id == com.solrino.room.R.id.live_playback_share_landscape) {
            // Playback pauses before the share dialog opens. The activity hash passed here is the
            // value onShareResult compares against.
            getPresenter().pausePlayer();
            ServiceHub.getInstance().getShareService().showShareDialog(getContext(), "Android_PlayerFragment", true,
                    getPresenter().getRoomInfo(), getActivity().hashCode());
            StatisticsUtils.onEvent(getActivity(), "click_playback_share");
        } else if (id == R.id.live_playback_play_pause_landscape) {
            getPresenter().startPlayback();
        } else if (id == R.id.live_playback_screen_record_landscape) {
            recordScreen();
        } else if (id == R.id.live_playback_progress_dot_landscape) {
            getPresenter().showPlaybackDotFragment(getActivity());
            StatisticsUtils.onEvent(getActivity(), "click_playback_anchor");
        } else if (id == R.id.live_playback_progress_danmu_landscape) {
            // Inverts the chat-list visibility currently stored in the danmu icon's tag.
            hideOrShowDanmu(!isNeedShowChatList());
        } else if (id == R.id.live_playback_download_landscape) {
            mLevelThreeContainer.triggerDownload();
        }
    }

    /**
     * Reads the danmu toggle state from the icon tag that hideOrShowDanmu sets. Before the first
     * toggle there is no tag, and the chat list counts as shown.
     */
    private boolean isNeedShowChatList(){
        return mDanmuImageLandscape.getTag() != null ? (Boolean) mDanmuImageLandscape.getTag() : true;
    }

    /**
     * Runs the download checks in order: already cached, no network, paid room, not enough space,
     * then Wi-Fi. On Wi-Fi, a length warning replaces the start toast for funcType 1 rooms over
     * three hours or other rooms over five hours, but onDownloadClick(false) runs either way. Off
     * Wi-Fi, a confirmation dialog decides and passes true on confirm. For example, a two-hour
     * funcType 1 room on Wi-Fi shows the start toast and downloads.
     */
    @Override
    public void download() {
        if (getPresenter().checkOfflineCache()) {
            ToastUtils.show(getString(R.string.download_already));
            return;
        }
        Logger.info("refer_down", "--undown--");
        // The network and low-space failures are also recorded as statistics events with a reason
        // string; the cached and paid-room cases only show a toast.
        if (!DensityUtils.isNetworkConnected(getContext())) {
            ToastUtils.show(getString(R.string.download_no_network));
            StatisticsUtils.onEventValue(AppContextHolder.getInstance().getContext(),
                    "click_playback_download", "no network");
            return;
        }
        if (isPay) {
            ToastUtils.show(getString(R.string.download_no_permission));
            return;
        }
        if (FileUtils.hasEnoughSpace(524288000L)) {
            if (NetworkUtils2.isWifi(getContext())) {
                if (getRoomInfo().getFuncType() == 1) {
                    if (getRoomInfo().getDuration() > MS_THREE_HOURS) {
                        ToastUtils.show(getContext().getResources().getString(
                                R.string.toast_video_more_than_three_hours));
                    } else {
                        ToastUtils.show(getString(R.string.download_start));
                    }
                } else {
                    if (getRoomInfo().getDuration() > MS_FIVE_HOURS) {
                        ToastUtils.show(getContext().getResources().getString(
                                R.string.toast_audio_more_than_five_hours));
                    } else {
                        ToastUtils.show(getString(R.string.download_start));
                    }
                }
                getPresenter().onDownloadClick(false);
            } else {
                noWifiCheckDialog();
            }
        } else {
            ToastUtils.show(getString(R.string.download_no_space));
            StatisticsUtils.onEventValue(AppContextHolder.getInstance().getContext(),
                    "click_playback_download", "memory low");
        }
    }

    /**
     * 录屏
     */
    @Override
    @NeedPermission(requestCode = 2)
    public void recordScreen() {
        // Permission handling for the NeedPermission annotation is done here by hand. A static
        // join point that describes this method is built once and cached. It is then joined with
        // this instance into a ProceedingJoinPoint wrapped in a RecordScreenAroundBody closure.
        // PermissionAspect.cutPermission receives that join point with the method's annotation and
        // decides whether the body proceeds.
        if (recordScreenJoinPoint == null) {
            Factory factory = new Factory("PlayerFragment.java", PlayerFragment.class);
            recordScreenJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "recordScreen",
                    "com.solrino.room.playback.PlayerFragment", "", "", "", "void"), 664);
        }
        JoinPoint joinPoint = Factory.makeJP(recordScreenJoinPoint, this, this);
        ProceedingJoinPoint proceedingJoinPoint = new RecordScreenAroundBody(new Object[]{this, joinPoint})
                .linkClosureAndJoinPoint(69648);
        // The annotation is read by reflection once and cached. If the method cannot be found, the
        // call returns and nothing is recorded.
        if (recordScreenAnnotation == null) {
            try {
                recordScreenAnnotation = PlayerFragment.class.getDeclaredMethod("recordScreen")
                        .getAnnotation(NeedPermission.class);
            } catch (NoSuchMethodException e) {
                return;
            }
        }
        PermissionAspect.aspectOf().cutPermission(proceedingJoinPoint, (NeedPermission) recordScreenAnnotation);
    }

    /**
     * Static caches for recordScreen, filled on first use and shared by every instance.
     */
    private static JoinPoint.StaticPart recordScreenJoinPoint;
    private static Annotation recordScreenAnnotation;

    /**
     * Static body for recordScreen; it only forwards to requestRecordScreen on the given fragment.
     */
    static final void recordScreen_aroundBody0(PlayerFragment fragment, JoinPoint joinPoint) {
        fragment.requestRecordScreen();
    }

    /**
     * Asks ActivityPermissionHelper for permission, passing the activity through a soft reference.
     * realRecordScreen starts only from the granted callback; a denial has no handling here.
     */
    private void requestRecordScreen() {
        ActivityPermissionHelper.getInstance().request(
                new SoftReference<Activity>(getActivity()), true,
                new ActivityPermissionHelper.Callback() {
                    @Override
                    public void onGranted() {
                        realRecordScreen();
                    }
                });
    }

    /**
     * Gates screen recording. The tap is logged first; then the method stops with a toast below
     * Lollipop or while an upload is active. Without storage write permission it requests it with
     * code 110 and returns, so the user must tap again. With permission and mounted storage, the
     * free size divided twice by 1024 must exceed 300; a raw 314,572,800 gives exactly 300 and is
     * refused. If storage is not mounted, nothing happens.
     */
    final void realRecordScreen() {
        StatisticsUtils.onEventValue(AppContextHolder.getInstance().getContext(),
                "click_replay_record", "audience");
        // 版本判断
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.show(getString(R.string.toast_sceen_record_system_vertion_too_low));
            return;
        }
        // 录视频中进行录屏时的提示
        if (ScreenRecordUploader.getInstance().isActive()) {
            ToastUtils.show(getString(R.string.toast_sceen_record_dealing));
            return;
        }
        // 权限判断
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(com.solrino.opensource.R.string.mis_permission_rationale_write_storage),
                    110);
        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Double availableSize =
                        AudioUtils.getAvailableStorageSize(AppContextHolder.getInstance().getContext())
                                / 1024.0 / 1024.0;
                if (availableSize > 300) {
                    // The bottom controls and the close button are hidden before the recording
                    // fragment opens.
                    mLevelThreeContainer.setBottomAreaVisibility(false);
                    showOrHideIvClose(View.INVISIBLE);
                    showScreenRecordFragment();
                } else {
                    ToastUtils.show(getString(R.string.toast_sceen_record_sdcard_not_available));
                }
            }
        }
    }

    /**
     * 下载无wifi弹框
     */
    private void noWifiCheckDialog() {
        new CommonDialog(getContext()).hideTitle().setMessageRes(R.string.download_no_wifi_des)
                .setConfirmTextRes(R.string.download_yes).setCancelTextRes(R.string.download_no)
                .setOnConfirmClickListener(
                new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        getPresenter().onDownloadClick(true);
                    }
                }).setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                ToastUtils.show(getString(R.string.download_cancel));
            }
        }).show();
    }

    @Override
    public void onClickClose() {
        // 处于屏幕录制时点击关闭显示是否退出屏幕录制提示框
        if (ScreenRecordUploader.getInstance().isActive()) {
            getPresenter().showScreenRecordExitDialog();
            return;
        } else {
            showExitDialog();
        }
    }

    /**
     * Without room info, the page closes at once as a minimize. With room info, one cached dialog
     * offers two exits. The cancel button fully leaves: it saves the position, exits the room in
     * the background, clears GiftController.roomActive, posts RoomExitEvent and finishes without
     * the minimize flag. The confirm button minimizes: it posts MinimizeEvent, releases player
     * listeners and ends with finishMySelf(true).
     */
    private void showExitDialog() {
        if (getPresenter().getRoomInfo() != null) {
            if (mCloseDialog == null) {
                mCloseDialog = new CommonDialog(getContext());
                mCloseDialog.setTitle(getString(com.solrino.room.R.string.close_live_room));
                mCloseDialog.setMessage(getString(com.solrino.room.R.string.close_live_room_msg));
                mCloseDialog.setCancelText(getString(com.solrino.room.R.string.close_room));
                mCloseDialog.setStyle(0);
                mCloseDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override public void onCancelClickListener(View v) {
                        mCloseDialog.dismiss();
                        if (getPresenter().getPlayer() != null) {
                            // The current position is saved under the room id before the room is
                            // exited; no position is saved when there is no player.
                            DataCacheUtils.savePlaybackProgress(getRoomInfo().getRoomId(),
                                    getPresenter().getPlayer().getCurrentPosition());
                        }

                        getPresenter().exitRoomInBackground();
                        StatisticsUtils.onEvent(getActivity(), "click_playback_close");
                        if (getUI() != null) {
                            HashMap<String, String> current = new HashMap<>();
                            current.put("living_room",
                                    String.valueOf(getRoomInfo().getRoomId()));
                            AnalyticsManager.getInstance()
                                    .builder("default", "click_live_room_quit")
                                    .eventType("1")
                                    .currentPage("live_room_play_back")
                                    .sourcePage(getSourcePageId())
                                    .extras(current)
                                    .report();
                        }
                        GiftController.roomActive = false;
                        EventBus.getDefault().post(new RoomExitEvent());
                        finishMySelf();
                    }
                });
                mCloseDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override public void onConfirmClick(View v) {
                        EventBus.getDefault().post(new MinimizeEvent());
                        mCloseDialog.dismiss();
                        getPresenter().releasePlayerListeners();
                        if (getUI() != null) {
                            final HashMap<String, String> current = new HashMap<>();
                            current.put("living_room",
                                    String.valueOf(getRoomInfo().getRoomId()));
                            AnalyticsManager.getInstance()
                                    .builder("consume", "click_live_room_minimize")
                                    .eventType("1")
                                    .currentPage("live_room_play_back")
                                    .sourcePage(getSourcePageId())
                                    .extras(current)
                                    .report();
                        }
                        // Watch time is reported only beyond APPSFLYER_REPORT_TIME, in whole
                        // minutes by integer division: 150,000 ms reports 2, and exactly 120,000
                        // ms reports nothing.
                        mEndTime = System.currentTimeMillis();
                        if (mEndTime - mStartTime > APPSFLYER_REPORT_TIME) {
                            ServiceHub.getInstance()
                                    .getCommonService()
                                    .reportPlayTime(MEDIA_PLAY_REPLAY, getRoomInfo().getRoomId(),
                                            getRoomInfo().getTitle(),
                                            (mEndTime - mStartTime) / (60 * 1000));
                        }
                        StatisticsUtils.onEvent(getActivity(), "click_playback_close");
                        finishMySelf(true);
                    }
                });
                mCloseDialog.setConfirmText(getString(R.string.min));
            }
            mCloseDialog.show();
        } else {
            getPresenter().releasePlayerListeners();
            StatisticsUtils.onEvent(getActivity(), "click_playback_close");
            finishMySelf(true);
        }
    }
    /**
     * When Android says a rationale should be shown, a dialog explains first and the request is
     * made only after OK; cancel leaves the permission unrequested. Otherwise it requests
     * directly. ActivityCompat delivers the result to the activity's permission callback with the
     * given request code.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            new AlertDialog.Builder(getContext()).setTitle(R.string.mis_permission_dialog_title).setMessage(
                    rationale).setPositiveButton(R.string.mis_permission_dialog_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{
                                    permission
                            }, requestCode);
                        }
                    }).setNegativeButton(R.string.mis_permission_dialog_cancel, null).create().show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    permission
            }, requestCode);
        }
    }

    /**
     * Otto handler. A minimize posted on this bus closes the page through finishMySelf(), which
     * sets the background-playing flag to false.
     */
    @Subscribe
    public void onEventMainThread(MinimizeEvent event) {
        finishMySelf();
    }

    @Override
    public void onMainViewActionDown() {

    }

    @Override
    public void onMainViewActionUp(int x, int y) {
        // 竖屏下点击加入粉丝团引导以外的区域时隐藏引导
        if(isLandscape){
            mLevelFourContainer.onLandscapeActionUp();
        }else{
            if (!DensityUtils.isTouchInView(getJoinFansGuideView(), x, y)){
                hideJoinFansGroupGuide();
            }
            mLevelFourContainer.onPortraitActionUp();
        }
    }

    @Override
    public void showOrHideHeadView() {
    }

    /**
     * Releases the level three container and unregisters from Otto only if registration completed.
     * It also tears down the GiftManager singleton when one exists, clearing its queue and cache.
     * The static gift-list tab is reset so the next gift panel opens on the normal tab.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mLevelThreeContainer) {
            mLevelThreeContainer.release();
        }

        if (isBusRegist) {
            BusProvider.getInstance().unregister(this);
        }
        if (GiftManager.isCreated()) {
            GiftManager giftManager = GiftManager.getInstance();
            giftManager.clearQueue();
            giftManager.clearCache();
            giftManager.release();
        }
        GiftListFragment.currentTabId = R.id.rb_normal_tab_title;
    }

    /**
     * The presenter must read the intent first, because the level one container receives
     * getRoomInfo() right after. onNewIntent calls this again to rebind the containers to the new
     * room.
     */
    private void initData() {
        mPicturePath = ServiceHub.getInstance().getAccountService().getPicturePath();

        getPresenter().initFromIntent(getActivity().getIntent());
        mLevelOneContainer.init(this, getRoomInfo());
        mLevelTwoContainer.init(this);
        mLevelThreeContainer.bindPlayer(this);
        mLevelFourContainer.init(this);
        mLevelFiveContainer.init(this);
        //首充
        DataLogin loginData = ServiceHub.getInstance().getAccountService().getUserInfo();
        // The first-charge query runs only with the feature flag on and a logged-in user whose
        // isRecharge is true.
        if (RoomFeatureFlags.firstChargeEnabled && loginData != null && loginData.isRecharge()) {
            getPresenter().queryFirstCharge();
        }
    }

    /**
     * Copies room info into both layouts; null input is ignored. A null or empty title leaves the
     * landscape title blank.
     */
    @Override
    public void updateByDataLiveRoomInfo(DataLiveRoomInfo dataLiveRoomInfo) {
        if (dataLiveRoomInfo == null) {
            return;
        }

        mLevelThreeContainer.setRoomInfo(dataLiveRoomInfo);

        String roomTitle = "";
        if (!TextUtils.isEmpty(dataLiveRoomInfo.getTitle())) {
            roomTitle = dataLiveRoomInfo.getTitle();
        }
        mLiveTitleDescLandscape.setText(roomTitle);
        // A paid room, with a gold price above zero, shows its pay count with the participation
        // string; other rooms show the watch count. Both counts are formatted by
        // NumberFormatUtils.
        isPay = dataLiveRoomInfo.getGoldPrice() > 0;
        if (isPay) {
            mLevelThreeContainer.setWatchCount(String.format(getString(R.string.live_end_num_participate),
                    NumberFormatUtils.format(dataLiveRoomInfo.getPayNumber())));
            mWatchCountLandscape.setText(String.format(getString(R.string.live_end_num_participate),
                    NumberFormatUtils.format(dataLiveRoomInfo.getPayNumber())));
        } else {
            mLevelThreeContainer.setWatchCount(String.format(getString(R.string.watch_number),
                    NumberFormatUtils.format(dataLiveRoomInfo.getWatchNumber())));
            mWatchCountLandscape.setText(String.format(getString(R.string.watch_number),
                    NumberFormatUtils.format(dataLiveRoomInfo.getWatchNumber())));
        }

        if (dataLiveRoomInfo.getUserInfo() != null) {
            mLevelThreeContainer.setHostNickname(dataLiveRoomInfo.getUserInfo().getNickname());
            ImageLoader.displayImage(dataLiveRoomInfo.getUserInfo().getHeadPortraitUrl(),
                    mAuthorHeader, com.solrino.room.R.drawable.pic_me_avatar);
        }

        // Only funcType 1 rooms create the orientation listener, and each call replaces it with a
        // new one. It starts receiving readings only when ableOrientationListener enables it.
        if (dataLiveRoomInfo.getFuncType() == 1) {
            initOrientationEventListener();
        }
        tagList = dataLiveRoomInfo.getUserTagName();
        mLevelThreeContainer.showTags(tagList);
        // The background image is set only online; offline, the local background comes from
        // showLocalHostInfo.
        if (!getPresenter().isOfflineMode()) {
            mLevelOneContainer.setBgImg(getRoomInfo().getDefaultBackgroundPicUrl());
        }
    }

    /**
     * Adopts a player view. The new view is detached from any parent, and the previous view is
     * removed from its parent with its size callback cleared, so a fresh callback is registered.
     */
    @Override
    public void addVideoView(View videoRootView) {
        if (videoRootView == null) {
            return;
        }
        if (videoRootView.getParent() != null) {
            ((ViewGroup) videoRootView.getParent()).removeView(videoRootView);
        }
        if (mVideoView != null) {
            ViewGroup parent = (ViewGroup) mVideoView.getParent();
            if (parent != null) {
                parent.removeView(mVideoView);
                mVideoSizeCallback = null;
            }
        }
        mVideoView = (UXVideoView) videoRootView;
        mLevelTwoContainer.setVideoView(mVideoView);

        if (mVideoSizeCallback == null) {
            // The callback receives width and then height, while updateVideoLayout takes height
            // first, hence the swapped arguments.
            mVideoSizeCallback = new UXVideoView.VideoSizeCallback() {
                @Override public void onVideoSizeChanged(int width, int height) {
                    updateVideoLayout(height, width);
                }
            };
            mVideoView.setVideoSizeCallback(mVideoSizeCallback);
        }
        // The current video size is applied at once; while either dimension is still zero,
        // updateVideoLayout does nothing.
        if (mVideoView != null) {
            int mVideoWidth = mVideoView.getVideoWidth();
            int mVideoHeight = mVideoView.getVideoHeight();
            updateVideoLayout(mVideoHeight, mVideoWidth);
        }
    }

    @Override
    public void updateViewWithUserData(DataLogin dataLoginUserInfo) {
        mLevelThreeContainer.setHostNickname(dataLoginUserInfo.getNickname());
        mLevelThreeContainer.setHostHeadImage(dataLoginUserInfo.getHeadPortraitUrl());
    }

    /**
     * True means playing: the landscape button then shows the pause icon, and the level five
     * overlay gets the same flag.
     */
    @Override
    public void updateVideoViewStatus(boolean status) {
        mLevelFiveContainer.setIvPauseBg(status);
        if (status) {
            mPlayPauseViewLandscape.setImageResource(R.drawable.icon_playback_pause);
        } else {
            mPlayPauseViewLandscape.setImageResource(R.drawable.icon_playback_play);
        }
    }

    /**
     * Tells the user that no recording exists and closes the page when the message is
     * acknowledged; the call is skipped when the fragment is detached.
     */
    @Override
    public void showNoRecordDialog() {
        if (getActivity() != null && isAdded()) {
            hasPlayRecode = false;
            new CommonDialog(getActivity()).hideTitle().setMessageRes(R.string.create_playback_prompt)
                    .hideCancelButton().setConfirmTextRes(R.string.known)
                    .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                        @Override public void onConfirmClick(View v) {
                            finishMySelf();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void showLoadingView(boolean isShow) {
        if (isShow) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets both seek bars' range to the total frame count before restorePlaybackProgress runs,
     * since a SeekBar clamps progress to its max. The total time string goes to both layouts.
     */
    @Override
    public void initSeekBar(int framesTotal, String totalTime) {
        mSeekBarLandscape.setMax(framesTotal);

        mSeekTotalLandscape.setText(totalTime);
        getPresenter().restorePlaybackProgress();
        mLevelFiveContainer.setTotalTime(totalTime);
        mLevelFiveContainer.setSeekBarMax(framesTotal);
    }

    /**
     * Mirrors one progress tick to both layouts and keeps it in mCurPlayTime for rebuilding a
     * player on rotation.
     */
    @Override
    public void updateSeekBarTime(int framesNums, String nowPlaytime) {
        mCurPlayTime = framesNums;
        mSeekBarLandscape.setProgress(framesNums);
        mSeekNowLandscape.setText(nowPlaytime);
        mLevelFiveContainer.setCurrentTime(nowPlaytime);
        mLevelFiveContainer.setProgress(framesNums);
    }

    /**
     * Adds or clears the window's keep-screen-on flag; the call is ignored when there is no
     * activity.
     */
    @Override
    public void keepScreenOn(boolean v) {
        if (getActivity() == null) {
            return;
        }
        if (v) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Followed hides the portrait follow button and marks level four as followed; otherwise both
     * show their follow buttons. updateLandFollowStatus handles the landscape button separately.
     */
    @Override
    public void updateFollowStatus(boolean isFollowed) {
        if (isFollowed) {
            mLevelThreeContainer.setFollowButtonHidden(true);
            mLevelFourContainer.setFollowed(true);
        } else {
            mLevelThreeContainer.setBtnFollowVisibility(true);
            mLevelFourContainer.showFollowButton();
        }
    }

    @Override
    public boolean isFollowedAnchor() {
        // Follow state is read back from the level three button, not from the presenter.
        return mLevelThreeContainer.getBtnFollowStatus();
    }

    @Override
    public void updateLandFollowStatus(boolean isFollowed) {
        // INVISIBLE rather than GONE keeps the landscape header row laid out the same whether or
        // not the host is followed.
        if (!isFollowed) {
            mFollowBtn.setVisibility(View.VISIBLE);
        } else {
            mFollowBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Renders one timeline message and keeps it in mDataLiveMsg for replay after rotation; null
     * and unknown bizType values are ignored. Type 8 handles mic lists, 2 and 32 questions, 16 the
     * host head, and 1 and 64 backgrounds. Types 8, 32 and 64 read URL-decoded content, while 2,
     * 16 and 1 read plain content. Old-version messages use their direct fields; newer ones carry
     * a DataUIContent that goes to showUiByContent.
     */
    @Override
    public void showPlaybackView(DataLiveMsg msgBean) {
        if (msgBean == null) {
            return;
        }
        mDataLiveMsg = msgBean;
        switch (msgBean.bizType) {
            case 8: {
                showBitmap = false;
                DataLiveMsgContent content = msgBean.getContentUrlDecoded();
                if (content.isOldImVersion()) {
                    mLevelTwoContainer.showMicList(content.ml);
                } else {
                    DataUIContent dataBgContent = content.getUc();
                    if (dataBgContent != null) {
                        if (getPresenter().isOfflineMode()
                                && dataBgContent.getQuestion() != null) {
                            String downDir =
                                    DownloadPlayBackManager.getInstance().getDownloadDir(getRoomInfo());
                            dataBgContent.getQuestion()
                                    .setAnswerHeadUrl("file://" + downDir + "/"
                                            + content.answerHeadUrl);
                            dataBgContent.getQuestion()
                                    .setQuestionHeadUrl("file://" + downDir + "/"
                                            + content.questionHeadUrl);
                        }
                        showUiByContent(dataBgContent);
                    }
                }
                break;
            }
            case 2:
            case 32: {
                DataLiveMsgContent content = null;
                if (msgBean.bizType == 2) {
                    content = msgBean.getContent();
                } else if (msgBean.bizType == 32) {
                    content = msgBean.getContentUrlDecoded();
                }
                if (content == null) {
                    break;
                }
                // Old-version question messages are shown only when the question text is
                // non-empty.
                if (content.isOldImVersion()) {
                    if (!TextUtils.isEmpty(content.question)) {
                        showBitmap = false;
                        DataQuestionBean questionBean = new DataQuestionBean(content);
                        mLevelTwoContainer.showQuestion(questionBean);
                    }
                } else {
                    DataUIContent dataBgContent = content.getUc();
                    if (dataBgContent != null) {
                        if (getPresenter().isOfflineMode()
                                && dataBgContent.getQuestion() != null) {
                            String downDir =
                                    DownloadPlayBackManager.getInstance().getDownloadDir(getRoomInfo());
                            dataBgContent.getQuestion()
                                    .setAnswerHeadUrl("file://" + downDir + "/"
                                            + content.answerHeadUrl);
                            dataBgContent.getQuestion()
                                    .setQuestionHeadUrl("file://" + downDir + "/"
                                            + content.questionHeadUrl);
                        }
                        showUiByContent(dataBgContent);
                    }
                }
                break;
            }
            case 16: {
                // Old-version host-head messages clear the cards, overlay image and music game.
                // Newer ones go through showUiByContent. In both cases the same message is then
                // processed again by the background case below.
                DataLiveMsgContent content = msgBean.getContent();
                if (content.isOldImVersion()) {
                    showHostHead();
                } else {
                    DataUIContent dataBgContent = content.getUc();
                    if (dataBgContent != null) {
                        showUiByContent(dataBgContent);
                    }
                }
                // 不中断，继续按背景消息处理
            }
            case 1:
            case 64: {
                DataLiveMsgContent content;
                if (msgBean.bizType == 64) {
                    content = msgBean.getContentUrlDecoded();
                } else {
                    content = msgBean.getContent();
                }
                // Old-version backgrounds join the picture path prefix with picUrl; this path does
                // not switch to local files offline.
                if (content.isOldImVersion()) {
                    String imgUrl = content.picUrl;
                    mLevelOneContainer.setDisplayImg(mPicturePath + imgUrl);
                } else {
                    DataUIContent dataBgContent = content.getUc();
                    if (dataBgContent != null) {
                        if (getPresenter().isOfflineMode()
                                && dataBgContent.getQuestion() != null) {
                            String downDir =
                                    DownloadPlayBackManager.getInstance().getDownloadDir(getRoomInfo());
                            dataBgContent.getQuestion()
                                    .setAnswerHeadUrl("file://" + downDir + "/"
                                            + content.answerHeadUrl);
                            dataBgContent.getQuestion()
                                    .setQuestionHeadUrl("file://" + downDir + "/"
                                            + content.questionHeadUrl);
                        }
                        showUiByContent(dataBgContent);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Applies a DataUIContent according to its uiType bits: 1 is the background image, 2 the
     * question, 4 the mic or the music game when present, and 8 a background effect. Bit 8 is
     * applied first and then removed, so 8 alone only changes the effect, and 11 applies the
     * effect and then renders as 3, image plus question. The music-game flag on level two is
     * cleared first and set again only in the branches that show the game.
     */
    private void showUiByContent(DataUIContent dataUIContent) {
        if (dataUIContent != null) {
            mLevelTwoContainer.setInMEGame(false);
            int uiType = parseUiType(dataUIContent);
            if ((uiType & 0x08) == 0x08) {
                updateBgEffect(dataUIContent);
                uiType = uiType ^ 0x08;
                if (uiType == 0) {
                    return;
                }
            }
            switch (uiType) {
                // No image, question or mic: clears the overlay image and cards, hides the game
                // and resets the chat list to the top.
                case 0: // 使用替代背景
                default:
                    removeDisplayImage();
                    hideMicAndQuestion();
                    if (mLevelMEContainer.getVisibility() == View.VISIBLE) {
                        mLevelMEContainer.hide();
                    }
                    setChatListTopLocation(0);
                    break;
                // The chat list is moved back to the top only when the music game was showing,
                // because only showMEGame moves it down.
                case 1:// 使用背景
                    showImage(dataUIContent);
                    hideMicAndQuestion();
                    if (mLevelMEContainer.getVisibility() == View.VISIBLE) {
                        mLevelMEContainer.hide();
                        setChatListTopLocation(0);
                    }
                    break;
                case 2:// 展示提问
                    showQuestion(dataUIContent);
                    removeDisplayImage();
                    if (mLevelMEContainer.getVisibility() == View.VISIBLE) {
                        mLevelMEContainer.hide();
                    }
                    break;
                case 3:// 展示背景+提问
                    showImage(dataUIContent);
                    showQuestion(dataUIContent);
                    if (mLevelMEContainer.getVisibility() == View.VISIBLE) {
                        mLevelMEContainer.hide();
                        setChatListTopLocation(0);
                    }
                    break;
                // A music game payload replaces the mic list; without one, any visible game is
                // hidden and the mic list is shown.
                case 4:// 开启连麦，不显示替代背景
                    if (dataUIContent.getDataMusicEncounter() != null) {
                        mLevelTwoContainer.setInMEGame(true);
                        showMEGame(dataUIContent);
                    } else {
                        if (mLevelMEContainer.getVisibility() == View.VISIBLE) {
                            mLevelMEContainer.hide();
                        }
                        showMic(dataUIContent);
                    }
                    break;
                case 5:// 显示背景+开启连麦
                    showImage(dataUIContent);
                    if (dataUIContent.getDataMusicEncounter() != null) {
                        mLevelTwoContainer.setInMEGame(true);
                        showMEGame(dataUIContent);
                    } else {
                        if (mLevelMEContainer.getVisibility() == View.VISIBLE) {
                            mLevelMEContainer.hide();
                        }
                        showMic(dataUIContent);
                    }
                    break;
                // A question and a mic together become one combined card built by
                // buildMicAndQuestionBean, which returns null when the content has neither.
                case 6:// 显示问答+开启连麦，不显示替代背景
                    DataWriteMic mic = dataUIContent.getMic();
                    DataWriteQuestion question = dataUIContent.getQuestion();
                    DataMicAndQuestionBean micAndQuestionBean = buildMicAndQuestionBean(mic, question);
                    showMicAndQuestionCard(micAndQuestionBean);
                    removeDisplayImage();
                    if (mLevelMEContainer.getVisibility() == View.VISIBLE) {
                        mLevelMEContainer.hide();
                    }
                    break;
                case 7:// 显示背景+问答+开启连麦，不显示替代背景
                    DataWriteMic mic7 = dataUIContent.getMic();
                    DataWriteQuestion question7 = dataUIContent.getQuestion();
                    DataMicAndQuestionBean micAndQuestionBean7 = buildMicAndQuestionBean(mic7, question7);
                    showImage(dataUIContent);
                    showMicAndQuestionCard(micAndQuestionBean7);
                    if (mLevelMEContainer.getVisibility() == View.VISIBLE) {
                        mLevelMEContainer.hide();
                    }
                    break;
            }
        }
    }

    /**
     * Passes the content's effect id to the level one background; a null content is ignored.
     */
    private void updateBgEffect(DataUIContent dataUIContent) {
        if (dataUIContent != null) {
            int effectId = dataUIContent.getEffect().getEffectId();
            if (mLevelOneContainer != null) {
                mLevelOneContainer.setEffect(effectId);
            }
        }
    }

    /**
     * Keeps only the four low bits of uiType: OR-ing the separately masked bits equals uiType &
     * 0x0F, so 0x1D (29) gives 0x0D (13).
     */
    private int parseUiType(DataUIContent dataBgContent) {
        return dataBgContent.getUiType() & 0X01 | 0 | dataBgContent.getUiType() & 0X04
                | (dataBgContent.getUiType() & 0X02) |dataBgContent.getUiType() & 0X08;
    }

    /**
     * Converts the written mic entries into DataMicBean items for level two. A missing mic block
     * or list leaves the current display unchanged.
     */
    private void showMic(DataUIContent dataBgContent) {
        DataWriteMic micInfo = dataBgContent.getMic();
        if (micInfo != null) {
            List<DataWriteMicInfo> micInfoList = micInfo.getMicList();
            if(micInfoList != null){
                List<DataMicBean> list = new ArrayList<>();
                for (DataWriteMicInfo dataWriteMicInfo : micInfoList) {
                    DataMicBean dataMicBean = new DataMicBean(dataWriteMicInfo);
                    list.add(dataMicBean);
                }
                mLevelTwoContainer.showMicList(list);
            }
        }
    }

    /**
     * Shows the music encounter game. For game states 912 and 901 the chat list stays at the top.
     * Any other state hides the short video and the mic and question cards, and pushes the chat
     * list down 361 dp.
     */
    private void showMEGame(DataUIContent dataUIContent) {
        DataMusicEncounter me = dataUIContent.getDataMusicEncounter();
        mLevelMEContainer.show(me);
        if(me.state == 912 ||
                me.state == 901){
            setChatListTopLocation(DensityUtils.dip2px(getContext(), 0));
        }else{
            mLevelTwoContainer.hideShortVideo();
            mLevelTwoContainer.hideMicAndQuestion();
            setChatListTopLocation(DensityUtils.dip2px(getContext(), 361));
        }
    }

    private void removeDisplayImage() {
        mLevelOneContainer.setDisplayImg(null);
    }

    private void showQuestion(DataUIContent dataBgContent) {
        DataWriteQuestion question = dataBgContent.getQuestion();
        if (question != null) {
            mLevelTwoContainer.showQuestion(new DataQuestionBean(question));
        }
    }

    private void hideMicAndQuestion() {
        mLevelTwoContainer.hideMicAndQuestion();
    }

    private void showImage(DataUIContent dataBgContent) {
        if (dataBgContent != null) {
            DataWriteImage imageBean = dataBgContent.getImage();
            if (imageBean != null) {
                if (getPresenter().isOfflineMode()) {
                    String downDir = DownloadPlayBackManager.getInstance().getDownloadDir(getRoomInfo());
                    mLevelOneContainer.setDisplayImg(
                            "file://" + downDir + "/" + imageBean.getImageUrl());
                } else {
                    mLevelOneContainer.setDisplayImg(mPicturePath + imageBean.getImageUrl());
                }
            }
        }
        mLevelMEContainer.hide();
    }

    /**
     * Clears the cards, overlay image and game. The host head is refreshed only once the presenter
     * reports the player as prepared.
     */
    private void showHostHead() {
        mLevelTwoContainer.hideMicAndQuestion();
        if (getPresenter().isPrepared()) {
            mLevelTwoContainer.refreshHostHead();
        }
        mLevelOneContainer.hideDisplayImage();
        mLevelMEContainer.hide();
    }

    @Override public void showHeadView() {
        mLevelTwoContainer.hideMicAndQuestion();
    }

    /**
     * Clears everything that timeline messages can draw: overlay image, mic and question cards,
     * and the music game.
     */
    @Override
    public void hidePlaybackView() {
        mLevelOneContainer.hideDisplayImage();
        mLevelTwoContainer.hideMicAndQuestion();
        mLevelMEContainer.hide();
    }

    /**
     * Random praise animations go to the landscape or the portrait effect area of level four,
     * depending on the current orientation.
     */
    @Override
    public void showRandomPraise(int rd) {
        if (isLandscape) {
            mLevelFourContainer.showLandscapePraise(rd);
        } else {
            mLevelFourContainer.showPraise(rd);
        }
    }

    /**
     * Updates the icon, the landscape chat-list visibility, the icon tag read by
     * isNeedShowChatList and a stored preference together, so a tap on the icon toggles all four.
     */
    @Override
    public void hideOrShowDanmu(boolean isShow) {
        if (isShow) {
            mDanmuImageLandscape.setImageResource(R.drawable.bottom_ctrl_empty_n);
        } else {
            mDanmuImageLandscape.setImageResource(R.drawable.bottom_ctrl_empty2_n);
        }

        mLevelThreeContainer.setLandChatListShow(isShow);
        mDanmuImageLandscape.setTag(isShow);
        SpUtils.put(getContext(), "PrefsIsShowLandChatList", isShow);
    }

    /**
     * Shows the low-volume warning and clears AppConstants.showVolumeLowerTip so later checks can
     * skip it; the call is ignored when detached.
     */
    @Override
    public void showVolumeLowerDialog() {
        if (getContext() == null || !isAdded()) {
            return;
        }
        new CommonDialog(getContext()).hideTitle().setMessageRes(R.string.volume_too_lower_msg)
                .hideCancelButton().setConfirmTextRes(R.string.has_known)
                .show();
        AppConstants.showVolumeLowerTip = false;
    }

    /**
     * Only the first call of a seek gesture sets the target text. Later calls while the overlay is
     * visible leave it as it is, and updateCurrentPosition changes the other label.
     */
    @Override
    public void showFastBackOrForwardView(String targetText) {
        if (opentionView.getVisibility() != View.VISIBLE) {
            opentionView.setVisibility(View.VISIBLE);
            tvTotalTime.setText(targetText);
        }
    }

    @Override
    public void updateCurrentPosition(String targetText) {
        if (opentionView.getVisibility() == View.VISIBLE) {
            tvCurrentPosition.setText(targetText);
        }
    }

    @Override
    public void hideFastBackOrForwardView() {
        if (opentionView.getVisibility() == View.VISIBLE) {
            opentionView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isFastBackOrForwardVisiable() {
        // False when the overlay view has not been bound yet.
        return opentionView != null? opentionView.getVisibility() == View.VISIBLE : false;
    }

    @Override
    public void updatePlayContrlBackground(boolean play) {
        mLevelThreeContainer.setPlayCtrlBg(play);
    }

    @Override
    public void updatePreviousAndNextStatus(boolean hasPrevious, boolean hasNext) {
    }

    @Override
    public ViewGroup getSeekbarDotView() {
        return mLevelThreeContainer.getSeekbarDotView();
    }

    @Override
    public void resetArcProgress() {
        mLevelThreeContainer.resetArcProgress();
    }

    @Override
    public void refreshDiamonsCount(DataLiveAhchorRank rank) {
        mLevelThreeContainer.setAnchorRankInfo(rank);
    }

    /**
     * Event handler for the end of playback: it releases player listeners before closing the page.
     */
    public void onEventMainThread(PlaybackFinishEvent event) {
        getPresenter().releasePlayerListeners();
        finishMySelf();
    }

    /**
     * Reloads from the activity's new intent: the presenter reads it, playback resets, and
     * initData rebinds the containers, which makes the presenter read the intent a second time.
     */
    public void onNewIntent() {
        getPresenter().initFromIntent(getActivity().getIntent());
        getPresenter().resetPlayback();
        initData();
    }

    /**
     * Screenshot callback; nothing happens before room info loads.
     */
    @Override
    public void onShot(String path) {
        DataLiveRoomInfo roomInfo = getPresenter().getRoomInfo();
        if (roomInfo == null) {
            return;
        }
        // For funcType 0 rooms whose video box is hidden, the share dialog opens at once.
        if (roomInfo.getFuncType() == 0 && rlVideoRootView.getVisibility() != View.VISIBLE) {
            showShotDialog();
            return;
        }
        // When the SDK video view is attached and visible, the dialog waits for that view's
        // onShotFinished callback; in every other case it opens immediately.
        if (LiveSdkDelegate.getInstance().getUxVideoView() != null
                && LiveSdkDelegate.getInstance().getUxVideoView().getParent() != null
                && LiveSdkDelegate.getInstance().getUxVideoView().getVisibility()
                == View.VISIBLE) {
            LiveSdkDelegate.getInstance()
                    .getUxVideoView()
                    .setVideoShot2backgroundListener(
                            new UXVideoView.VideoShotBackgroundListener() {
                                @Override public void onShotFinished() {
                                    showShotDialog();
                                }
                            });
        } else {
            showShotDialog();
        }
    }


    /**
     * Built once from the share service with this fragment's hash and the room info of that
     * moment, then reused; later room changes do not rebuild it.
     */
    private void showShotDialog() {
        if (getActivity() == null) {
            return;
        }
        if (screenShotDialog == null) {
            screenShotDialog =
                    ServiceHub.getInstance().getShareService().createScreenShotDialog(getActivity(),
                            getPresenter().getRoomInfo(), hashCode(), false, null);
        }
        if (screenShotDialog != null) {
            screenShotDialog.show();
        }
    }

    /**
     * Otto handler for share results.
     */
    @Subscribe public void onShareResult(ShareEvent event) {
        // Events with a sender hash other than zero and other than this activity's hash are
        // skipped.
        if (event.getSenderHash() != 0 && event.getSenderHash() != getActivity().hashCode()) {
            return;
        }
        switch (event.getType()) {
            // Success shows a toast, reports statistic 21 for the room when room info exists, and
            // dismisses the screenshot dialog.
            case 0: {
                Logger.debug(TAG, "onShareResult#ShareBusEvent.TYPE_SUCCESS "
                        + event.getPlatform()
                        + " "
                        + event.getSenderHash());
                showToast(R.string.share_success);
                DataLiveRoomInfo roomInfo = getPresenter().getRoomInfo();
                if (roomInfo != null) {
                    RoomStatReporter.report(21, roomInfo.getRoomId(), 1, 0, REQUEST_PAGE);
                }
                if (screenShotDialog != null) {
                    screenShotDialog.dismiss();
                }
                break;
            }
            case 1:
                Exception exception = event.getException();
                Logger.debug(TAG, "onShareResult#ShareBusEvent.TYPE_FAILURE "
                        + event.getPlatform()
                        + " "
                        + exception.toString());
                showToast(R.string.share_fail);
                break;
            case 2:
                Logger.debug(TAG, "onShareResult#ShareBusEvent.TYPE_CANCEL "
                        + event.getPlatform()
                        + " ");
                showToast(R.string.share_cancel);
                break;
            // The QR code type opens the screenshot dialog again through onShot.
            case 3:
                onShot("");
                Logger.debug(TAG, "onShareResult#ShareBusEvent.TYPE_QRCODE");
                break;
            default:
                break;
        }
    }

    /**
     * Gift animations and queued go-wall messages are both drawn by the level three container.
     */
    @Override public void showGiftAnim(ArrayList<DataGoods> arrayList,
                                       ArrayList<DataGoods> srcGiftList) {
        mLevelThreeContainer.showGiftAnim(arrayList, srcGiftList);
    }

    @Override public void showGoWallAnim(ArrayList<LiveChatMessage> arrayList) {
        mLevelThreeContainer.showGiftQueue(arrayList);
    }

    /**
     * Manual rotation marks the change as made by hand and turns the sensor off, so it cannot
     * rotate straight back; ableOrientationListener turns it on again after the configuration
     * change. The chat list is moved for the target orientation before the change arrives.
     */
    @Override
    public void rotateScreen() {
        isChangedOrientataionByHand = true;
        disableOrientationListener();
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (isLandscape()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        changeChatListParent(!isLandscape);
    }

    @Override
    public FragmentManager getChildrenFragmentManager() {
        return getChildFragmentManager();
    }

    private void disableOrientationListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    /**
     * Enables sensor rotation only when a listener exists (funcType 1 rooms), the system
     * auto-rotate setting is on, room info has loaded and the presenter is prepared.
     */
    private void ableOrientationListener() {
        if (mOrientationEventListener != null) {
            DataLiveRoomInfo dataLiveRoomInfo = getPresenter().getRoomInfo();
            if (DensityUtils.isAutoRotateOn(AppContextHolder.getInstance().getContext())
                    && dataLiveRoomInfo != null
                    && getPresenter().isPrepared()) {
                mOrientationEventListener.enable();
            }
        }
    }

    @Override
    public void startScreenShotListen() {
        if (mScreenShotManager != null) {
            mScreenShotManager.startListen();
            mScreenShotManager.setListener(this);
        }
    }

    public void stopScreenShotListen() {
        if (mScreenShotManager != null) {
            mScreenShotManager.stopListen();
            mScreenShotManager.setListener(null);
        }
    }

    /**
     * Opens the recording UI as a fragment with no container, tagged screen_record. Any existing
     * one is removed in the same transaction, the presenter is the new fragment's callback, and
     * is_living is set when the room status is 4. Screenshot detection stops, and isRecording
     * blocks sensor rotation until screenRecordFragmentDismiss.
     */
    public void showScreenRecordFragment() {
        if (getActivity() != null) {
            getPresenter().toggleControlPanel();
            stopScreenShotListen();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment screenRecordFragment =
                    fragmentManager.findFragmentByTag("screen_record");
            if (screenRecordFragment != null) {
                fragmentTransaction.remove(screenRecordFragment);
            }
            ScreenRecordFragment fragment = new ScreenRecordFragment();
            fragment.setCallback(getPresenter());
            Bundle data = new Bundle();
            DataLiveRoomInfo roomInfo = getPresenter().getRoomInfo();
            if (roomInfo != null) {
                data.putBoolean("is_living", roomInfo.getStatus() == 4);
            }
            fragment.setArguments(data);
            fragmentTransaction.add(fragment, "screen_record");
            fragmentTransaction.commitAllowingStateLoss();
            isRecording = true;
        }
    }

    @Override
    public void showOrHideIvClose(int visibility) {
        mLevelThreeContainer.setCloseVisibility(visibility);
    }

    @Override
    public void screenRecordFragmentDismiss() {
        isRecording = false;
    }

    @Override
    public boolean isLandscape() {
        return isLandscape;
    }

    /**
     * Parses a chat message's content string and appends it to the chat list; empty content or a
     * message that does not parse is dropped.
     */
    @Override
    public void generChatData(DataLiveMsg msgBean) {
        String content = msgBean.getContentString();
        if (!TextUtils.isEmpty(content)) {
            LiveRoomFactory.LiveBeanBuilder beanBuilder = LiveRoomFactory.parseMessage(content);
            if (beanBuilder == null) {
                return;
            }
            LiveChatMessage message = beanBuilder.parseToBean();
            if (message != null) {
                mLevelThreeContainer.appendChatMessage(message);
            }
        }
    }

    @Override public BasePresenter obtainPresenter() {
        return getPresenter();
    }

    /**
     * In landscape the control panels also slide in; the level three bottom area is shown in both
     * orientations.
     */
    @Override public void showCtrlArea() {
        if (isLandscape) {
            showOrHideControlPanel(true);
        }
        mLevelThreeContainer.setBottomAreaVisibility(true);
    }

    @Override public void finishMySelf() {
        finishMySelf(false);
    }

    /**
     * Sets LiveSdkDelegate's background-playing flag to isMinimum before asking the activity to
     * exit; the exit runs only when the host is a PlayerActivity.
     */
    private void finishMySelf(boolean isMinimum) {
        LiveSdkDelegate.getInstance().setBackgroundPlaying(isMinimum);
        if (getActivity() != null && getActivity() instanceof PlayerActivity) {
            ((PlayerActivity) getActivity()).exit(isMinimum);
        }
    }

    @Override public DataLiveRoomInfo getRoomInfo() {
        return getPresenter().getRoomInfo();
    }

    /**
     * The portrait video box spans the screen width at 16:9, below a 120 dp top margin. A width of
     * 1080 px gives a height of 1080 * 9 / 16 = 607 px after integer division.
     */
    private void setVideoContainerPortraitParams() {
        Context context = getContext();
        int widthPx = DensityUtils.getScreenWidth(context);
        int heightPx = widthPx * 9 / 16;
        RelativeLayout.LayoutParams rlParams =
                new RelativeLayout.LayoutParams(widthPx, heightPx);
        rlParams.topMargin = DensityUtils.dip2px(context, 120);
        rlVideoRootView.setLayoutParams(rlParams);

        RelativeLayout.LayoutParams flParams =
                new RelativeLayout.LayoutParams(widthPx, heightPx);
        flVideoContainer.setLayoutParams(flParams);
    }

    /**
     * The landscape video box and its inner frame both fill the whole screen.
     */
    private void setShortVideoContainerLandscapeParams() {
        Context context = getContext();
        int widthPx = DensityUtils.getScreenWidth(context);
        int heightPx = DensityUtils.getScreenHeight(context);
        RelativeLayout.LayoutParams rlParams =
                new RelativeLayout.LayoutParams(widthPx, heightPx);
        rlVideoRootView.setLayoutParams(rlParams);

        RelativeLayout.LayoutParams flParams =
                new RelativeLayout.LayoutParams(widthPx, heightPx);
        flVideoContainer.setLayoutParams(flParams);
    }

    /**
     * Touches forwarded from PlayerActivity feed the swipe detector built in initView.
     */
    @Override
    public void onFragmentTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
    }

    @Override public void setChatListTopLocation(int height) {
        mLevelThreeContainer.setChatListTopLocation(height);
    }

    /**
     * Hiding slides the landscape top panel up and the bottom panel down by 120 dp over 500 ms;
     * showing slides them back to rest. Calls in portrait or while an animation runs are dropped.
     * Only the bottom animator's end clears the busy flag and tells the presenter the new
     * visibility; both animators share the same duration.
     */
    @Override
    public void showOrHideControlPanel(boolean isShow) {
        if (isShowControlPanelAnimation || !isLandscape) {
            return;
        }
        if (isShow) {
            landTopContainerShowAnimator =
                    ObjectAnimator.ofFloat(mTopControlPanel, "translationY",
                            -DensityUtils.dip2px(getContext(), 120), 0).setDuration(500);
            landBottomContainerShowAnimator =
                    ObjectAnimator.ofFloat(mBottomControlPanel, "translationY",
                            DensityUtils.dip2px(getContext(), 120), 0).setDuration(500);
            landBottomContainerShowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isShowControlPanelAnimation = false;
                    getPresenter().setControlPanelVisible(true);
                }
            });
            landTopContainerShowAnimator.start();
            landBottomContainerShowAnimator.start();
        } else {
            landTopContainerHideAnimator =
                    ObjectAnimator.ofFloat(mTopControlPanel, "translationY", 0,
                            -DensityUtils.dip2px(getContext(), 120))
                            .setDuration(500);
            landBottomContainerHideAnimator =
                    ObjectAnimator.ofFloat(mBottomControlPanel, "translationY", 0,
                            DensityUtils.dip2px(getContext(), 120))
                            .setDuration(500);
            landBottomContainerHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isShowControlPanelAnimation = false;
                    getPresenter().setControlPanelVisible(false);
                }
            });
            landTopContainerHideAnimator.start();
            landBottomContainerHideAnimator.start();
        }
        isShowControlPanelAnimation = true;
    }

    @Override
    public void resetShortVideoParamsFlag() {
        hasSetVideoContainerParams = false;
    }

    @Override
    public void showDownloadBtnStatus(boolean isDownloaded) {
        // The downloaded state swaps the download icons in both layouts together.
        if (isDownloaded) {
            mLevelThreeContainer.setDownloadBtnBg(R.drawable.icon_end_downloaded_big);
            mDownloadBtnLandscape.setImageResource(R.drawable.icon_end_downloading_n);
        } else {
            mLevelThreeContainer.setDownloadBtnBg(R.drawable.icon_bro_connect_guest_download_circle);
            mDownloadBtnLandscape.setImageResource(R.drawable.icon_bro_connect_guest_download_n);
        }
    }

    @Override
    public void showDownloadBtn(boolean isShow) {
        // With downloads disabled by FeatureFlags, the portrait button is removed and isShow is
        // ignored.
        if (!FeatureFlags.downloadEnabled) {
            mLevelThreeContainer.setDownloadBtnGone();
        } else {
            if (mDownloadBtnRl != null) {
                mDownloadBtnRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
            if (mDotImageLandscape != null) {
                mDownloadBtnLandscape.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void addShortVideoView(View view) {
        mLevelTwoContainer.addShortVideoView(view);
    }

    @Override
    public void toggleShortVideoSurfaceShow(boolean isShow) {
        DataLiveRoomInfo roomInfo = getPresenter().getRoomInfo();
        // FuncType 6 and 7 rooms and mobile video rooms do not use the short video surface; the
        // call returns for them.
        if (roomInfo != null && (roomInfo.getFuncType() == 6 || roomInfo.getFuncType() == 7
                || LiveSdkDelegate.isMobileVideoLive(roomInfo.getFuncType()))) {
            return;
        }
        if (isShow) {
            mLevelTwoContainer.showShortVideo();
        } else {
            // Hiding the surface from landscape rotates back to portrait first.
            if (isLandscape) {
                rotateScreen();
            }
            mLevelTwoContainer.hideShortVideo();
        }
    }

    /**
     * With a video URL, the end information is skipped: the action runs at once, resuming playback
     * and expanding the highlights when there are any. Online without a video URL, LiveEndFragment
     * opens with no action listener, and isShowPlayInfo blocks sensor rotation. Offline without a
     * video URL, nothing is shown. The highlights are updated in every case.
     */
    @Override
    public void showPlaybackInfo(DataEndLive live, boolean isShow) {
        if (isShow) {
            LiveEndFragment.EndActionListener playListener = null;
            if (live.isHasVideoUrl()) {
                playListener = new LiveEndFragment.EndActionListener() {
                    @Override
                    public void onAction() {
                        isShowPlayInfo = false;
                        getPresenter().resumePlayer();
                        if (splendidMomentRecyclerViewAdapter != null
                                && splendidMomentRecyclerViewAdapter.getItemCount() > 0
                                && mSplendidmomentContent != null) {
                            mSplendidmomentContent.expand();
                        }
                    }
                };
                playListener.onAction();
            }
            if (!getPresenter().isOfflineMode() && !live.isHasVideoUrl()) {
                LiveEndFragment.showAsViewerWithListener(getActivity(), live, true, playListener);
                isShowPlayInfo = true;
            }
        }
        showSplendidMoment(live.getTimelineItemRespList());
    }

    /**
     * A null list leaves the panel unchanged, and an empty one hides it. Otherwise a horizontal
     * list is built, and the handle is measured with unspecified specs to get its natural width
     * before layout. The panel is then shifted so only the handle shows at the right edge: a 1080
     * px screen and a 120 px handle give translationX 960. Content width is 75 dp per item, so
     * four items give 300 dp.
     */
    private void showSplendidMoment(List<TimelineItemResp> list) {
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            mSplendidmomentContentWp.setVisibility(View.GONE);
            return;
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSplendidmomentRecycler.setLayoutManager(manager);
        splendidMomentRecyclerViewAdapter = new SplendidMomentAdapter(getContext());
        splendidMomentRecyclerViewAdapter.setData(list);
        splendidMomentRecyclerViewAdapter.setItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                jumpToBlackFeed((TimelineItemResp) splendidMomentRecyclerViewAdapter.getItem(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        mSplendidmomentRecycler.setAdapter(splendidMomentRecyclerViewAdapter);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mSplendidmomentContentBack.measure(widthMeasureSpec, heightMeasureSpec);
        int contentWidth = DensityUtils.dip2px(getContext(), 75) * list.size();
        mSplendidmomentContent.setTranslationX(DensityUtils.getScreenWidth(getContext())
                - mSplendidmomentContentBack.getMeasuredWidth());
        mSplendidmomentContent.setHandleWidth(mSplendidmomentContentBack.getMeasuredWidth());
        mSplendidmomentContent.setScreenWidth(DensityUtils.getScreenWidth(getContext()));
        mSplendidmomentContent.setContentWidth(contentWidth);
        mSplendidmomentContent.setContentArrow(mSplendidmomentContentArrow);
        mSplendidmomentContentWp.setVisibility(View.VISIBLE);
    }

    /**
     * Pauses playback and sets the flag that makes onResume resume it when the user comes back.
     */
    private void jumpToBlackFeed(TimelineItemResp resp) {
        jumpToBlackFeed = true;
        getPresenter().pausePlayer();
        AppNavigator frameworkService = ServiceHub.getInstance().getFrameworkService();
        if (frameworkService != null) {
            frameworkService.openBlackFeed(getContext(), resp);
        }
    }

    public void onBackPressed() {

    }

    /**
     * Back in landscape rotates to portrait and consumes the key. Back in portrait opens the exit
     * dialog but returns false, leaving the key unconsumed. Other keys are not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isLandscape()) {
                    rotateScreen();
                    return true;
                } else {
                    showExitDialog();
                }
        }
        return false;
    }

    @Override public RelativeLayout getGiftAnimContainer() {
        return mLevelFourContainer.getRlContainer();
    }

    @Override public void generGiftData(DataLiveMsg msgBean) {
        if (null == msgBean) {
            return;
        }
        String content = msgBean.getContentString();
        if (!TextUtils.isEmpty(content)) {
            LiveRoomFactory.LiveBeanBuilder beanBuilder = LiveRoomFactory.parseMessage(content);
            if (beanBuilder == null) {
                return;
            }
            DataGoods goods = beanBuilder.toGoods();
            LiveChatMessage message = beanBuilder.parseToBean();
            if (goods != null) {
                if (getPresenter().isOfflineMode()) {
                    String downDir = DownloadPlayBackManager.getInstance().getDownloadDir(getRoomInfo());
                    goods.setPic("file://" + downDir + "/" + goods.getPic());
                }
                getPresenter().handleGiftMessage(goods);
            } else if (message != null) {
                getPresenter().addGoWallAnim(message);
            }
        }
    }

    /**
     * big_gift_fragment lives in this fragment's child manager; every other tag is searched in the
     * activity's manager, and null is returned when there is no activity.
     */
    @Override public Fragment findFragmentByTag(String tag) {
        if ("big_gift_fragment".equals(tag)) {
            return getChildrenFragmentManager().findFragmentByTag(tag);
        }
        if(getActivity() == null){
            return null;
        }
        return getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Rebuilds the screen for the new orientation, handling only portrait and landscape, and turns
     * the sensor listener back on at the end.
     */
    @Override // 横竖屏切换处理
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isAdded()){
            return;
        }
        // Open gift, recording and progress-dot fragments are removed so none of them stays open
        // across the layout swap.
        dismissFragmentByTag("send_gift");
        dismissFragmentByTag("screen_record");
        dismissFragmentByTag("play_back_dot_fragment");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            ActivityOrientationUtils.enterFullScreen(getActivity());

            // FuncType 0 rooms only move the short video into the full-screen box. Other rooms
            // reload the chat messages and move the main player into the landscape layout.
            if(getPresenter().getRoomInfo().getFuncType() == 0) {
                setShortVideoContainerLandscapeParams();
                View videoView = mLevelTwoContainer.getVideoView();
                if (videoView != null && videoView.getParent() != null) {
                    ((ViewGroup)videoView.getParent()).removeView(videoView);
                }
                mLevelTwoContainer.setVideoContainerLandNormal();
                flVideoContainer.addView(videoView);
                rlVideoRootView.setVisibility(View.VISIBLE);
            }else {
                getPresenter().reloadChatMsgs();

                if (mVideoView != null && mVideoView.getParent() != null) {
                    ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
                }
                // Without an adopted player view, the presenter's player is reused. If there is
                // none, a new player is created for the room's video URL and seeks to the last
                // progress tick. In every case the view is inserted at index 0, so it draws
                // beneath the landscape controls.
                if (mVideoView == null){
                    View delegate = (View) getPresenter().getPlayer();
                    if (delegate == null){
                        // 构建一个新的播放器
                        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(getRoomInfo(), false);
                        MediaController.MediaPlayerControl _player =
                                LiveSdkDelegate.getInstance().createAliVcMediaPlayer(getPresenter().getVideoUrl());
                        if (_player != null){
                            _player.seekTo(mCurPlayTime);
                        }
                        mLandscapeLayout.addView((View) _player,0);
                    }else {
                        if (delegate.getParent() != null){
                            ((ViewGroup) delegate.getParent()).removeView(delegate);
                        }
                        mLandscapeLayout.addView(delegate, 0);
                    }
                }else {
                    mLandscapeLayout.addView(mVideoView,0);
                }
                // Praise, follow and gift overlays move into the landscape layout and the panels
                // are shown. The last timeline message is replayed so the picture matches what
                // portrait showed.
                mLevelFourContainer.moveToLandscape((RelativeLayout) mLandscapeLayout);
                mLevelThreeContainer.setGiftLayout(llGiftContainerLandscape);
                mLevelThreeContainer.setGiftAnimContainer((RelativeLayout) mLandscapeLayout);
                getPresenter().showControlPanel();

                // 显示消息列表
                showPlaybackView(mDataLiveMsg);
            }
            mPortraitLayout.setVisibility(View.GONE);
            mLandscapeLayout.setVisibility(View.VISIBLE);

            // 取消监听截屏
            stopScreenShotListen();
            mLevelThreeContainer.setPlayCtrlBg(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            ActivityOrientationUtils.exitFullScreen(getActivity());
            // Portrait for funcType 0 restores the 16:9 box and hides it. Other rooms return the
            // player through level two, move the overlays back, hide the landscape panels, replay
            // the last message and restart screenshot detection.
            if(getPresenter().getRoomInfo().getFuncType() == 0) {
                setVideoContainerPortraitParams();
                mLevelTwoContainer.restoreVideoContainer();
                rlVideoRootView.setVisibility(View.GONE);
            }else {
                if (mVideoView != null) {
                    mLevelTwoContainer.placeVideoView(mVideoView);
                }
                mLevelFourContainer.moveToPortrait();
                mLevelThreeContainer.setGiftLayout();
                getPresenter().hideControlPanel();

                // 显示消息列表
                showPlaybackView(mDataLiveMsg);
                startScreenShotListen();
            }


            mPortraitLayout.setVisibility(View.VISIBLE);
            mLandscapeLayout.setVisibility(View.GONE);
        }

        if(hasRecommend) {
            OperationRecommendManager.getInstance().setOperationVisible(isLandscape);
        }

        ableOrientationListener();
    }

    @Override public String getCurrentPageId() {
        return "live_room_play_back";
    }

    @Override protected BaseView getUI() {
        return this;
    }

    @Override protected boolean isBindEventBus() {
        return true;
    }

    /**
     * When the event concerns the current user, only the landscape follow button hides. Otherwise
     * all three follow buttons take the event's follow state.
     */
    public void onEventMainThread(FollowChangeEvent followChangeEvent) {
        DataLogin currentUser = ServiceHub.getInstance().getAccountService().getUserInfo();
        if (currentUser != null && currentUser.getId() == followChangeEvent.getUid()) {
            mFollowBtn.setVisibility(View.INVISIBLE);
        } else {
            mLevelThreeContainer.setFollowButtonHidden(followChangeEvent.isFollowed());
            mLevelFourContainer.setFollowed(followChangeEvent.isFollowed());
            if (followChangeEvent.isFollowed()) {
                mFollowBtn.setVisibility(View.INVISIBLE);
            } else {
                mFollowBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses where the video goes from its shape; sizes of zero or less are ignored. A
     * wider-than-tall video, with ratio below 1, goes to level two and refreshes the host head,
     * except in funcType 7 or mobile video rooms. Otherwise level one shows it as the background.
     * For example, 1280 by 720 gives 0.5625 and goes to level two; 720 by 1280 gives about 1.78
     * and goes to level one.
     */
    private void updateVideoLayout(int height, int width) {
        if (width > 0 && height > 0) {
            float ratio = height * 1.0f / width;
            isFullScreenAble = ratio < 1;
            if (isFullScreenAble) {
                DataLiveRoomInfo roomInfo = getPresenter().getRoomInfo();
                if (roomInfo != null && (roomInfo.getFuncType() == 7
                        || LiveSdkDelegate.isMobileVideoLive(roomInfo.getFuncType()))) {
                    return;
                }
                mLevelTwoContainer.placeVideoView(mVideoView);
                mLevelTwoContainer.refreshHostHead();
            } else {
                mLevelOneContainer.showVideo(mVideoView, width, height);
            }
        }
    }

    private boolean hasDanmuInitStart;

    /**
     * Decodes the URL-encoded content as UTF-8 and formats it into the go-wall text before
     * appending it. UTF-8 is a charset every Java platform must support, so the catch branch is
     * not reached in practice.
     */
    public void onEventMainThread(ChatMessageHolder holder) {
        if (holder != null && holder.message != null) {
            LiveChatMessage msg = holder.message;
            try {
                msg.content =
                        AppContextHolder.getInstance().getContext()
                                .getString(R.string.send_go_wall_for_anchor,
                                        URLDecoder.decode(msg.content, "UTF-8"));
                mLevelThreeContainer.appendChatMessage(msg);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A room close exits the room in the background and then finishes without the minimize flag.
     */
    public void onEventMainThread(RoomCloseEvent event) {
        getPresenter().exitRoomInBackground();
        finishMySelf();
    }

    /**
     * Sends a gift chosen elsewhere to the room owner; the owner's uid and head image are filled
     * in when room info exists. goods.getCount() is passed for both count arguments, together with
     * the current time.
     */
    public void onEventMainThread(GoodsHolder goodsHolder) {
        if (goodsHolder != null) {
            DataGoods goods = goodsHolder.getGoods();
            if (goods != null) {
                DataLiveRoomInfo roomInfo = getPresenter().getRoomInfo();
                if (roomInfo != null) {
                    goods.setGiftReceiverID(roomInfo.getUid());
                    goods.setReceiverHeadImageUrl(roomInfo.getUserResp().getHeadPortraitUrl());
                }
                getPresenter().onGiftClickSend(goods, goods.getCount(), goods.getCount(),
                        System.currentTimeMillis(), false, false, -1L, false);
            }
        }
    }

    private boolean danmuConfigInited;
    private DanmakuContext mDanmuContext;
    /**
     * 弹幕解析器
     */
    private BaseDanmakuParser mParser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    /**
     * Registers with the host activity for touch forwarding; the cast requires the host to be a
     * PlayerActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getActivity() != null){
            ((PlayerActivity) getActivity()).addTouchListener(this);
        }
    }

    /**
     * Otto handler: after a membership purchase, the level three container starts its download.
     */
    @Subscribe
    public void onEventMainThread(GuardGroupJoinedEvent event) {
        Logger.info(TAG, "onEventMainThread: 收到办理会员成功的event，开始下载");
        mLevelThreeContainer.downloadAfterVip();
    }

    /**
     * Merges mic and question data into one bean. The result is null when neither is present,
     * holds only the mic list when there is no question, and holds only question fields when there
     * is no mic list.
     */
    private DataMicAndQuestionBean buildMicAndQuestionBean(DataWriteMic mic, DataWriteQuestion question) {
        List<DataWriteMicInfo> micList;
        DataMicAndQuestionBean bean;
        if (mic != null && (micList = mic.getMicList()) != null) {
            List<DataMicBean> list = transToDataMicBeans(micList);
            bean = new DataMicAndQuestionBean();
            bean.ml = list;
        } else {
            bean = null;
        }
        if (question != null) {
            if (bean == null) {
                bean = new DataMicAndQuestionBean();
            }
            bean.setQuestionId(question.getQuestionId());
            bean.setQuestionUid(question.getQuestionUid());
            bean.setAnswerHeadUrl(question.getAnswerHeadUrl());
            bean.setAnswerNickname(question.getAnswerNickname());
            bean.setQuestionNickname(question.getQuestionNickname());
            bean.setQuestionHeadUrl(question.getQuestionHeadUrl());
            bean.setContent(question.getContent());
        }
        return bean;
    }

    /**
     * Returns an empty list for null or empty input, so the caller never gets null.
     */
    private List<DataMicBean> transToDataMicBeans(List<DataWriteMicInfo> micInfoList) {
        List<DataMicBean> list = new ArrayList<>();
        if (micInfoList != null && micInfoList.size() > 0) {
            for (DataWriteMicInfo dataWriteMicInfo : micInfoList) {
                list.add(new DataMicBean(dataWriteMicInfo));
            }
        }
        return list;
    }

    private void showMicAndQuestionCard(DataMicAndQuestionBean micAndQuestionBean) {
        mLevelTwoContainer.showMicAndQuestion(micAndQuestionBean);
    }

    /**
     * Opens the guard group page and logs the click only when the framework service is available.
     */
    @Override public void clickGuardGroup() {
        if (getContext() == null) {
            return;
        }
        AppNavigator frameworkService = ServiceHub.getInstance().getFrameworkService();
        if (frameworkService != null) {
            frameworkService.openGuardGroup(getContext(), getRoomInfo());
            AnalyticsManager.getInstance()
                    .builder("consume", "click_guide_join_guard")
                    .currentPage(getCurrentPageId())
                    .eventType("1")
                    .report();
        }
    }

    /**
     * Fills host info for offline playback from the local room record, posted to the UI thread.
     * Rank and diamond strings are parsed only when non-empty, so a missing value leaves the
     * DataLiveAhchorRank default.
     */
    @Override public void showLocalHostInfo(final DataOfflineRoomInfo dataOfflineRoomInfo) {
        if (dataOfflineRoomInfo == null) {
            return;
        }
        ((PlayerActivity) getContext()).runOnUiThread(new Runnable() {
            @Override public void run() {
                mLevelOneContainer.setLocalBg(getRoomInfo(), dataOfflineRoomInfo.getBackGround());
                mLevelThreeContainer.updateHostInfo(getRoomInfo(), dataOfflineRoomInfo.getHeadPortrait());

                DataLiveAhchorRank liveAhchorRank = new DataLiveAhchorRank();
                if (!TextUtils.isEmpty(dataOfflineRoomInfo.getRank())) {
                    liveAhchorRank.setRank(Integer.parseInt(dataOfflineRoomInfo.getRank()));
                }

                if (!TextUtils.isEmpty(dataOfflineRoomInfo.getDiamonds())) {
                    liveAhchorRank.setDiamond(Integer.parseInt(dataOfflineRoomInfo.getDiamonds()));
                }

                mLevelThreeContainer.setAnchorRankInfo(liveAhchorRank);

                List<String> avatorUrls = dataOfflineRoomInfo.getRankHeads();

                mLevelThreeContainer.setGuardRankingData(getRoomInfo(), avatorUrls);
            }
        });

    }

    @Override public void updateUserBuyGroupInfo(final boolean guardStatus, final int buyType,
                                                 final String name, final int levelType) {

        // The guard style is applied to the view even without a logged-in user; the cached login
        // record is updated only when one exists.
        mLevelThreeContainer.setGuardGroupStyle(buyType, name);
        DataLogin login = ServiceHub.getInstance().getAccountService().getUserInfo();
        if (login == null) return;
        login.setFansGroupName(name);
        login.setBuyFansGroup(guardStatus);
        login.setStyleId(buyType);
        login.setGuardLevel(levelType);
    }

    /**
     * Stops every player and resets the saved position for this room to 0 before asking. Only one
     * dialog shows at a time, and back cannot dismiss it.
     */
    @Override public void showLocalTransformOnlineDialog(final long roomId, final int sourceType) {
        //停止回放
        LiveSdkDelegate.getInstance().releaseAllPlayer();
        DataCacheUtils.savePlaybackProgress(roomId, 0);
        if (mLocalTransformOnlineDialog != null && mLocalTransformOnlineDialog.isShowing()) return;
        mLocalTransformOnlineDialog = new CommonDialog(getContext());
        mLocalTransformOnlineDialog.hideTitle();
        mLocalTransformOnlineDialog.setMessage(
                getContext().getString(R.string.msg_local_transform_online));
        mLocalTransformOnlineDialog.setCancelText(getContext().getString(R.string.cancel));
        mLocalTransformOnlineDialog.setConfirmText(
                getContext().getString(R.string.confirm_local_transform_online));
        mLocalTransformOnlineDialog.setMessageGravity(Gravity.CENTER);

        mLocalTransformOnlineDialog.setCancelable(false);
        mLocalTransformOnlineDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override public void onConfirmClick(View view) {
                // Confirm needs a network connection. From landscape it swaps to the portrait
                // layout by hand, requests rotation and clears isLandscape at once; it then loads
                // the online room info. Without a network it only shows a toast.
                if (NetStatusUtils.isConnected(getContext())) {
                    if (isLandscape) {
                        mPortraitLayout.setVisibility(View.VISIBLE);
                        mLandscapeLayout.setVisibility(View.GONE);
                        if (hasRecommend) {
                            OperationRecommendManager.getInstance().setOperationVisible(isLandscape);
                        }
                        rotateScreen();
                        isLandscape = false;
                    }
                    getPresenter().loadRoomInfo(roomId, sourceType);
                    mLocalTransformOnlineDialog.dismiss();
                } else {
                    ToastUtils.show(
                            getContext().getString(R.string.live_tips_hang_up_time_out_host));
                }
            }
        });

        mLocalTransformOnlineDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override public void onCancelClickListener(View view) {
                // Cancel resets playback and closes the dialog.
                getPresenter().resetPlayback();

                mLocalTransformOnlineDialog.dismiss();
            }
        });

        mLocalTransformOnlineDialog.show();
    }

    /**
     * Opens the shared user card for id and tells it whether the current account owns the room.
     * The close-room and remove callbacks below show a RoomTipHelper tip of the matching kind and
     * dismiss the card.
     */
    @Override public void showUserCard(long mUid, final long id, final String nickname) {
        if(getUI() == null || getUI().isDetached()){
            return;
        }
        final RoomUserCardSingleton userCard = RoomUserCardSingleton.getInstance();
        userCard.show(getContext(), id,
                getRoomInfo().getUid() == ServiceHub.getInstance()
                        .getAccountService().getUid(), mUid, getRoomInfo().getRoomId(), REQUEST_PAGE, false,
                new RoomUserCardSingleton.UserCardListener() {
            // The playback card has no chat or gift panel and nobody to mute.
            @Override
            public void onGiftClick() {
            }

            @Override
            public void onPrivateChat(String loginNickName, long opposeUid, boolean isAnchor, boolean isForbidden,
                                      boolean isManager) {
            }

            @Override
            public void onMuteClick() {
            }

            @Override
            public boolean isPanelVisible() {
                return false;
            }

            @Override
            public void onPanelClose() {
            }

            @Override
            public boolean hasPanelOpen() {
                return false;
            }

            @Override
            public void onPanelExpand() {
            }

            public void onMentionClick(String name, long uid, boolean checked, boolean success, boolean fromCard) {
            }

            @Override
            public void onFollowChanged(AttentionButton attentionButton, boolean isFollowed) {
            }

            public boolean isAnchor() {
                return false;
            }

            public void onDismiss() {
            }

            public boolean isInMic() {
                return false;
            }

            @Override
            public void onReportClick() {
            }

            @Override
            public void onManageClick() {
            }

            public void onCloseLiveRoomClick() {
                RoomTipHelper.showTip(getContext(), 10, ServiceHub
                        .getInstance().getAccountService().getUid(), nickname);
                userCard.dismiss();
            }

            public void onRemoveGuestClick() {
                RoomTipHelper.showTip(getContext(), 20,
                        id, nickname);
                userCard.dismiss();
            }

            public void onRemoveAdminClick() {
                RoomTipHelper.showTip(getContext(), 40,
                        id, nickname);
                userCard.dismiss();
            }
        });

    }

    /**
     * Marks the gift panel as open in the presenter before bindCoreListeners runs.
     */
    @Override public void showGiftListFragment() {
        getPresenter().setGiftPanelOpen(true);
        getPresenter().bindCoreListeners();
    }

    public void onEventMainThread(BackpackChangedEvent event) {
        showOrHideBtnNewGiftRedPoint(event.hasNew());
    }

    @Override public void showOrHideBtnNewGiftRedPoint(boolean hasNew) {
        if (mLevelThreeContainer != null) {
            mLevelThreeContainer.setBadgeVisible(hasNew);
        }
    }

    /**
     * A visible not-enough dialog is dismissed and replaced by a new one. Confirm opens the gift
     * panel; cancel only dismisses.
     */
    @Override public void showGiftNotEnoughDialog() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (giftNotEnoughDialog != null && giftNotEnoughDialog.isShowing()) {
            giftNotEnoughDialog.dismiss();
        }
        giftNotEnoughDialog = new CommonDialog(getContext());
        giftNotEnoughDialog.hideTitle();
        giftNotEnoughDialog.setMessage(ResourceUtils.getString(R.string.tip_gift_not_enough));
        giftNotEnoughDialog.setCancelText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_cancel));
        giftNotEnoughDialog.setConfirmText(ResourceUtils.getString(R.string.go_gashapon));
        giftNotEnoughDialog.setStyle(0);
        giftNotEnoughDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override public void onCancelClickListener(View view) {
                giftNotEnoughDialog.dismiss();
            }
        });

        giftNotEnoughDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override public void onConfirmClick(View view) {
                showGiftListFragment();
            }
        });
        giftNotEnoughDialog.show();
    }

    /**
     * Shows the fans-group guide and logs a show event. A portrait tap outside the guide hides it
     * again through onMainViewActionUp.
     */
    @Override public void showJoinFansGroupGuide(DataFansGroupNotice notice) {
        if (mLevelThreeContainer != null) {
            mLevelThreeContainer.showFansGroupGuide(notice);
            AnalyticsManager.getInstance()
                    .builder("consume", "guide_join_guard_show")
                    .currentPage("live_room_play_back")
                    .eventType("7")
                    .report();
        }
    }

    public View getJoinFansGuideView() {
        return mLevelThreeContainer.getJoinFansGuide();
    }

    public void hideJoinFansGroupGuide() {
        if (mLevelThreeContainer != null) {
            mLevelThreeContainer.hideFansGroupGuide();
        }
    }

    @Override
    public PlaybackPresenter getPresenter() {
        return super.getPresenter();
    }
}
