/*
 * Shows a video post's detail page: a header with the author, intro, tags and an inline cover
 * player above the inherited comment list, plus group info, sharing, following and screenshot
 * sharing. Launch data comes from the activity intent and the fragment's bundle. When a timeline
 * item is passed, initHeaderData binds it and starts playback; otherwise the presenter loads the
 * post by id and showTimelineItem binds the result. Playback state is taken over from the
 * transition players and handed back to them on destroy, and scrolling pauses and resumes the
 * player. The comment-remind bar and the floating author card share the commentRemindEnabled and
 * floatShown flags.
 */
package com.solrino.group.dynamic.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.adapter.TagAdapter;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataGroupPartyTag;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataPiaShowTag;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataVideoMusicTag;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.image.ImageHelper;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.cache.RoomStatReporter;
import com.solrino.base.utils.CountDownHelper;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.WindowUtils;
import com.solrino.base.view.AvatarLayout;
import com.solrino.base.view.DetailFloatView;
import com.solrino.base.view.ShareDialog;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.span.ClickSpan;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.common.VideoRefreshEvent;
import com.solrino.dynamic.view.AnimeTagView;
import com.solrino.dynamic.view.AnimeUpdateTextView;
import com.solrino.group.R;
import com.solrino.group.comment.BaseMVPCommentFragment;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.gsylibrarysource.PlayerManager;
import com.solrino.gsylibrarysource.builder.PlayerOptions;
import com.solrino.gsylibrarysource.listener.BitmapCallback;
import com.solrino.gsylibrarysource.listener.PlayerUiView;
import com.solrino.gsylibrarysource.listener.SimplePlayerListener;
import com.solrino.gsylibrarysource.transition.TransitionManager;
import com.solrino.gsylibrarysource.utils.ActivityUtils;
import com.solrino.gsylibrarysource.utils.PlayerDensityUtils;
import com.solrino.gsylibrarysource.utils.PlayerLog;
import com.solrino.gsylibrarysource.video.SampleCoverVideo;
import com.solrino.gsylibrarysource.video.SampleCoverVideoBlack;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoControlView;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtil;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.live.network.entity.data.DataLogin;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 视频动态详情界面
 *
 */
public class VideoDetailFragment extends BaseMVPCommentFragment<VideoDynamicPresenter>
        implements CountDownHelper.ScreenShotListener, AttentionButton.AttentionClickListener, AttentionButton.AttentionChangeListener, VideoDynamicView,
        GSYVideoControlView.OutsideClickListener {
    /**
     * Launch sources read from the ARG_FROM_TYPE_KEY extra. playByFromType maps FROM_WHITE,
     * FROM_DYNAMIC_FEED and FROM_SEARCH to a handover from the transition player, and FROM_SCENE,
     * FROM_EXTRA_ID and FROM_DEFAULT to a fresh start.
     */
    public static final int FROM_WHITE = 0;
    public static final int FROM_DYNAMIC_FEED = 2;
    public static final int FROM_SEARCH = 6;
    public static final int FROM_DEFAULT = 7;
    public static final int FROM_SCENE = 5;
    public static final int FROM_EXTRA_ID = 9;//根据extraId来加载页面
    /**
     * Static, so every instance shares it. onPause pauses all players only while it is true and
     * then sets it back to true, so clearing it skips exactly the next pause.
     */
    public static boolean releaseOnPause = true;
    /** Set while a shared-element transition into the page is still running. */
    public static boolean isTransitionPending = false;
    public static final String REQUEST_PAGE = "Android_VideoDetailFragment";

    public static final String LOG_TAG = "VideoDetailFragment";

    public static final String ARG_FROM_TYPE_KEY = "FROM_TYPE_KEY";

    public static final String ARG_BIZ_TYPE_KEY = "BIZE_TYPE_KEY";
    public static final String ARG_VIDEO_INFO_KEY = "VIDEO_INFO_KEY";

    public static final String ARG_BLACK_SCENE_KEY = "dataLocalBlackScene";

    /**
     * Overwritten by initHeaderData from the bundle. It falls back to FROM_DEFAULT on a read error
     * and is forced to FROM_EXTRA_ID when no timeline item was passed.
     */
    private int fromType = FROM_DEFAULT;
    /**
     * Sent to the presenter for loading and sharing. For FROM_EXTRA_ID launches it is derived from
     * pageType instead of the bundle value.
     */
    private int bizType;

    private RelativeLayout videoInfoLayout;
    private AvatarLayout avatarLayout;
    private TextView dynamicTitleView;
    private TextView titleView;
    private TextView extraInfoView;
    private FlowTagLayout tagLayout;
    private FrameLayout videoContainer;
    private SampleCoverVideo coverVideo;
    /**
     * Measured once by a one-shot global layout listener in initHeaderViews.
     */
    private int headerHeight;
    /**
     * Height of the info block, measured once after the first layout. Two thirds of it is the
     * scroll distance at which the player pauses and resumes.
     */
    private int videoInfoHeight;
    private View currentItemView;
    /**
     * Set only when a scroll actually paused a playing video, so the idle handler resumes only
     * what the scroll paused.
     */
    private boolean pausedForScroll;
    /**
     * True while the last scroll delta was downward (dy > 0); the player resumes only while this
     * is false.
     */
    private boolean isScrolling;
    LinearLayout playCountLayout;
    TextView playCountView;
    AnimeUpdateTextView animeUpdateView;
    AnimeTagView animeTagView;
    private TagAdapter tagAdapter;


    /**
     * Last item given to showTimelineItem. getDynamicModel reads it and returns null until an item
     * arrives.
     */
    TimelineItemResp timelineItem;
    /**
     * Id used for loading, sharing, tracking and follow events. A value of 0 or less blocks both
     * requestDynamicInfo and the share button.
     */
    private long videoResId;
    /**
     * Taken from the author's getId(), not getUid(); the share button requires it to be positive.
     */
    private long ownerUserId;
    private boolean followed;

    private PlayerOptions playerOptions;

    private TimelineItemResp videoTimelineItem;

    private DataLocalBlackScene blackScene;

    /**
     * 0 when no black scene was passed, otherwise that scene's value. The scene-1 fallback built
     * by getBlackScene does not update it.
     */
    public int sceneType = 1;

    /**
     * Set for FROM_EXTRA_ID launches, for launches without a timeline item, and on reload.
     */
    private boolean isExtraSource;
    //封面播放器是否已初始化
    private boolean coverLoaded = false;

    private ShareDialog shareDialog;
    private CountDownHelper screenShotHelper;

    private View headerView;

    private View backView;

    private View contentView;

    private ImageView coverView;

    private ImageView bgView;

    private TextView titleTextView;

    private ImageView goLookView;  //进入群组

    private ImageView shareView; // 右上图分享

    private DataGroup groupInfo;

    protected DetailFloatView detailFloatView;

    /**
     * Latched only once the float view actually turns visible, so showFloatCard tries again on
     * later calls until then.
     */
    private boolean floatShown;

    /**
     * Optional item from the intent's extraData; it is handed to the float card.
     */
    private TimelineItemResp timelineItemFromBundle;

    private LinearLayout commentRemindLayout;

    private TextView commentRemindText;

    /**
     * Once false, the remind bar stays hidden for the rest of the page. It is cleared by tapping
     * the bar, by the first hide in refreshCommentRemind, and by the comment-icon path after the
     * list loads.
     */
    protected boolean commentRemindEnabled = true;

    protected DataLogin regimentLogin;

    /**
     * Read from extraData's "idouId" key (0 when absent) and forwarded to the avatar layout.
     */
    private long bindAnchorId;

    /**
     * Guards the bus unregister in onDestroy; onStart sets it.
     */
    private boolean started;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static VideoDetailFragment newInstance(Bundle bundle) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        // Passes the launch bundle to setData before the fragment is attached.
        fragment.setData(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.group_fragment_dynamic_detail;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screenshot helper is fetched and starts listening before the view exists;
        // releaseScreenShot in onDestroy undoes both steps.
        screenShotHelper = CountDownHelper.getInstance(getActivity());
        registerScreenShot();
        setLoadDelay(800);
        // Registers for bus events such as onShareEvent. onDestroy unregisters only when onStart
        // has run.
        BusProvider.getInstance().register(this);
        // The base class builds the layout and the comment list. initViews uses the inherited
        // recyclerView, layoutManager and commentAdapter, so it must run after this call.
        View view = super.onCreateViewExecute(inflater, container, savedInstanceState);
        initViews(view);
        WindowUtils.fitStatusBar(getActivity());
        return view;
    }



    /**
     * Wires the top bar, the share button and the comment-remind bar. It then reads group info and
     * extraData from the activity intent and adds a scroll listener that re-checks the remind bar
     * when scrolling stops.
     */
    private void initViews(View view) {
        backView = view.findViewById(R.id.iv_back);
        contentView = view.findViewById(R.id.rl_content);
        coverView = (ImageView) view.findViewById(R.id.cover_iv);
        bgView = (ImageView) view.findViewById(R.id.iv_bg);
        goLookView = (ImageView) view.findViewById(R.id.iv_go_look);
        shareView = (ImageView) view.findViewById(R.id.iv_share);
        titleTextView = (TextView) view.findViewById(R.id.tv_title);
        detailFloatView = view.findViewById(R.id.float_view);
        detailFloatView.setRequestPage(getRequestPage());

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs both a positive video id and a positive owner id, which exist only
                // after video info is bound. The fragment's hash is passed as the sender id so
                // onShareEvent can recognise its own results.
                if (getPresenter() != null) {
                    if (videoResId > 0 && ownerUserId > 0) {
                        getPresenter().shareVideo(videoResId, ownerUserId, bizType, REQUEST_PAGE, videoTimelineItem, VideoDetailFragment.this.hashCode());
                    }
                }
            }
        });
        commentRemindLayout = (LinearLayout) view.findViewById(R.id.ll_layout_comment_remind);
        commentRemindText = (TextView) view.findViewById(R.id.tv_comments_remind);
        commentRemindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls only when at least one item follows the headers. Position
                // getHeaderCount() is the first comment: with one header it scrolls to position 1
                // at scrollOffset.
                if (commentAdapter.getItemCount() > commentAdapter.getHeaderCount()) {
                    layoutManager.scrollToPositionWithOffset(commentAdapter.getHeaderCount(), scrollOffset);//滚动到评论区
                    isCommentIconClick = false;
                    commentRemindEnabled = false;
                }
                // Called even when nothing scrolled. With reminders now off, it hides the bar and
                // tries to show the float card.
                refreshCommentRemind();
            }
        });


        Intent intent = getActivity().getIntent();
        groupInfo = (DataGroup) intent.getSerializableExtra("groupInfo");
        // A group passed in the intent is shown at once and also given to the presenter.
        if (groupInfo != null) {
            getPresenter().setGroup(groupInfo);
            showGroup(groupInfo);
        }
        // Both the regiment login and the anchor id come from this nested bundle; without it they
        // stay null and 0.
        Bundle extraData = intent.getExtras().getBundle("extraData");
        if (extraData != null) {
            regimentLogin = (DataLogin) extraData.getSerializable("regimentMsg");
            bindAnchorId = extraData.getLong("idouId");
        }
        if (extraData != null) {
            Serializable serializable = extraData.getSerializable("timeline_item_resp");
            if (serializable instanceof TimelineItemResp) {
                timelineItemFromBundle = (TimelineItemResp) serializable;
            }
        }
        //单独处理评论文本提示功能
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Re-checks only when scrolling settles, and only while reminders are still
                // enabled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (commentRemindEnabled) {
                        refreshCommentRemind();
                    }
                }
            }
        });

    }

    @Override
    public void onCommentSendSuccess(DataComment parentComment, int position, boolean isLoadDone) {
        super.onCommentSendSuccess(parentComment, position, isLoadDone);
        //添加评论时刷新评论文本提示
        refreshCommentRemind();
    }

    /**
     * Shows the bar when the last visible row is not a comment, reminders are enabled and there is
     * at least one comment. Every other case hides the bar, tries the float card and turns
     * reminders off for good. For example, with the header filling the screen and 12 comments
     * below, getComment(last) is null, so the bar shows.
     */
    private void refreshCommentRemind() {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        Logger.d(LOG_TAG, "lastVisibleItemPosition:" + lastVisibleItemPosition);
        if (commentAdapter.getComment(lastVisibleItemPosition) == null && commentRemindEnabled && commentAdapter.getTotalCount() > 0) {
            commentRemindLayout.setVisibility(View.VISIBLE);
        } else {
            commentRemindLayout.setVisibility(View.GONE);
            showFloatCard();
            //展示后就不再展示提示文本
            commentRemindEnabled = false;
        }
    }


    /**
     * Binds the bundle's timeline item and registers this fragment as the follow callback on every
     * call until the card reports itself visible. Only then is floatShown latched and the remind
     * bar hidden.
     */
    protected void showFloatCard() {
        if (floatShown) {
            return;
        }
        detailFloatView.setData(timelineItemFromBundle,this);
        detailFloatView.attentionButton.setClickCallback(this);
        if (detailFloatView.getVisibility() == View.VISIBLE) {
            floatShown = true;
            commentRemindLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCommentListLoaded(final boolean listEmpty, final boolean hasMore) {
        // Puts the formatted total in front of the total-label string in the remind text. After
        // 500 ms it chooses between the float card and the remind bar.
        super.onCommentListLoaded(listEmpty, hasMore);
        if (commentAdapter != null) {
            if (commentAdapter.getTotalCount() > 0) {
                commentRemindText.setText(NumberFormatUtils.formatNumber(commentAdapter.getTotalCount())
                        + ResourceUtils.getString(R.string.group_comment_total));
            }
        }

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been removed during the delay.
                if (!isAdded()) {
                    return;
                }

                // Arriving through the comment icon with more pages to load skips the remind bar
                // and shows the float card. An icon arrival without more pages changes nothing.
                if (isCommentIconClick && commentAdapter != null && hasMore) {
                    commentRemindEnabled = false;
                    showFloatCard();
                } else if (!isCommentIconClick) {
                    refreshCommentRemind();
                }
            }
        }, 500);
    }

    @Override
    public void showGroup(final DataGroup group) {
        // Skipped once the fragment is detached or destroyed, because its views may be gone.
        if (isDetached() || isDestoryed()) {
            return;
        }

        // A null group paints the content area with a fallback colour and leaves groupInfo as it
        // was.
        if (null == group) {
            if (null != getContext()) {
                contentView.setBackgroundColor(getResources().getColor(R.color.group_color_46589a));
            }
            return;
        }
        groupInfo = group;
        if (!TextUtils.isEmpty(group.getCoverPicUrl())) {
            ImageHelper.getInstance().displayImage(coverView, group.getCoverPicUrl(), R.drawable.icon_default_group_pic, DensityUtils.dip2px(getContext(), 22), DensityUtils.dip2px(getContext(), 30));
        }
        if (!TextUtils.isEmpty(group.getBackGroundPic())) {
            // The background is set asynchronously; the getContext check drops it if the fragment
            // detached in the meantime.
            ImageLoader.load(group.getBackGroundPic(), new ImageLoadCallback<Bitmap>() {
                @Override
                public boolean onLoaded(Bitmap bitmap) {
                    if (null != getContext()) {
                        contentView.setBackground(new BitmapDrawable(VideoDetailFragment.this.getResources(), bitmap));
                    }

                    return super.onLoaded(bitmap);
                }
            });
        }
        titleTextView.setText(group.getName());
        goLookView.setVisibility(View.VISIBLE);
        // Opening the group also logs the group id, the dynamic id and whether the user has
        // joined.
        goLookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceHub.getInstance().getGroupModule().openGroup(getContext(), group.getId());

                HashMap<String, String> trackMap = new HashMap<>();
                trackMap.put("group", String.valueOf(group.getId()));
                trackMap.put("dynamic", String.valueOf(videoResId));
                HashMap<String, String> extMap = new HashMap<>();
                extMap.put("in_group", String.valueOf(group.getIsJoin()));
                AnalyticsManager.getInstance().builder("default", "feed_detail_group")
                        .setCurrentPageId(getCurrentPageId())
                        .setEventType("1")
                        .setDataMap(trackMap)
                        .setExtraMap(extMap)
                        .commit();
            }
        });
    }

    @Override
    protected View getHeaderView() {
        // Builds the list header and then, in order, binds its views, applies the launch data,
        // installs the scroll-pause listener and requests fresh data. initHeaderData needs the
        // header views, so this order must hold.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.group_head_video_detail, null);
        initHeaderViews(headerView);
        initHeaderData();
        initScrollListener();
        requestDynamicInfo();
        return headerView;
    }

    @Override
    public DynamicModel getDynamicModel() {
        if (timelineItem != null) {
            return timelineItem.getDynamicModel();
        } else {
            return null;
        }
    }

    private void initHeaderViews(View headerView) {
        videoInfoLayout = (RelativeLayout) headerView.findViewById(R.id.rl_video_detail_info);
        avatarLayout = (AvatarLayout) headerView.findViewById(R.id.avatar_view);
        titleView = (TextView) headerView.findViewById(R.id.tv_video_detail_title);
        dynamicTitleView = (TextView) headerView.findViewById(R.id.tv_video_dynamic_title);
        extraInfoView = (TextView) headerView.findViewById(R.id.tv_video_detail_extra_info);
        tagLayout = (FlowTagLayout) headerView.findViewById(R.id.ftl_video_detail_tags);
        coverVideo = (SampleCoverVideo) headerView.findViewById(R.id.scv_video_detail_player);
        videoContainer = (FrameLayout) headerView.findViewById(R.id.fl_video_container);
        playCountLayout = (LinearLayout) headerView.findViewById(R.id.ll_video_play_count);
        playCountView = (TextView) headerView.findViewById(R.id.tv_video_play_count);

        animeUpdateView = (AnimeUpdateTextView) headerView.findViewById(R.id.update_count_tv);
        animeTagView = (AnimeTagView)headerView.findViewById(R.id.anime_tag_tv);

        // One-shot listener that records the header's measured height after the first layout pass
        // and then removes itself. The pre-API-16 branch calls the older method name.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = headerView.getMeasuredHeight();
                if (Build.VERSION.SDK_INT >= 16) {
                    headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // The same one-shot measurement for the info block, whose height drives the scroll
        // thresholds.
        videoInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoInfoHeight = videoInfoLayout.getMeasuredHeight();
                if (Build.VERSION.SDK_INT >= 16) {
                    videoInfoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    videoInfoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Reads the launch type, biz type, timeline item and black scene from extraData and sets up
     * the tag adapter. It then either binds and plays the passed item or falls back to loading by
     * extraId.
     */
    private void initHeaderData() {
        // The video, its scene and where it was opened from come with the launcher's extras.
        Bundle dataBundle = getData().getBundle("extraData");
        try {
            fromType = dataBundle.getInt(ARG_FROM_TYPE_KEY);
            bizType = dataBundle.getInt(ARG_BIZ_TYPE_KEY);
            videoTimelineItem = (TimelineItemResp) dataBundle.getSerializable(ARG_VIDEO_INFO_KEY);
            blackScene = (DataLocalBlackScene) dataBundle.getSerializable(ARG_BLACK_SCENE_KEY);
            sceneType = blackScene == null ? 0 : blackScene.getScene();
            //根据pageType设置bizType
            if (fromType == FROM_EXTRA_ID) {
                isExtraSource = true;
                // pageType chooses bizType: 3 gives 12, 7 gives 4, 8 gives 13, and anything else
                // gives 107. For example, pageType 7 makes requestDynamicInfo send bizType 4.
                int pageType = dataBundle.getInt("pageType");
                if (pageType == 3) {
                    bizType = 12;
                } else if (pageType == 7) {
                    bizType = 4;
                } else if (pageType == 8) {
                    bizType = 13;
                } else {
                    bizType = 107;
                }
            }
        } catch (Exception exception) {
            Logger.e("initHeaderData", exception);
            fromType = FROM_DEFAULT;
        }
        tagAdapter = new TagAdapter(REQUEST_PAGE);
        tagLayout.setTagAdapter(tagAdapter);
        // With an item, its id is used directly. Without one, the page switches to extraId mode
        // and waits for showTimelineItem to bind and play.
        if (videoTimelineItem != null) {
            videoResId = videoTimelineItem.getVideoResId();
        } else {
            //没有视频信息时根据extraId加载
            fromType = FROM_EXTRA_ID;
            videoResId = dataBundle.getLong("extraId");
            isExtraSource = true;
        }
        // Binding, player setup and playback start all run here only when the item came with the
        // launch.
        if (videoTimelineItem != null) {
            bindVideoInfo(videoTimelineItem);
            setupCoverPlayer(videoTimelineItem);
            playByFromType();
        }
    }

    /**
     * Binds the author, title, intro, source line, play count, anime info, duration and tags. The
     * author part runs first; the rest runs only when both the video response and its user exist.
     */
    private void bindVideoInfo(TimelineItemResp timelineItem) {
        if (timelineItem == null) {
            return;
        }
        showError(false);
        DataLogin userInfo = null;
        if (timelineItem.getVideoResp() != null) {
            userInfo = timelineItem.getVideoResp().getUserResp();
            if (userInfo != null) {
                avatarLayout.attentionButton.bindUser(userInfo.getUid(), this);
                avatarLayout.attentionButton.setClickCallback(this);
                long currentUserId = ServiceHub.getInstance().getAccountService().getCurrentUid();
                // The follow button queries the follow state for other authors and is hidden on
                // the current user's own video.
                if (userInfo.getUid() != currentUserId) {
                    avatarLayout.attentionButton.queryFollowState();
                } else {
                    showLikeState(false);
                }
            }
        }
        DataHomeVideoContent videoInfo = timelineItem.getVideoResp();
        if (videoInfo == null || userInfo == null) {
            return;
        }
        ownerUserId = userInfo.getId();
        avatarLayout.setBindAnchorId(bindAnchorId);
        // A regiment login from extraData replaces the video author in the avatar, while taps
        // still open the author's page.
        if (regimentLogin != null) {
            avatarLayout.setData(regimentLogin);
        } else {
            avatarLayout.setData(userInfo);
        }
        final DataLogin user = userInfo;
        avatarLayout.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceHub.getInstance().getFrameworkService().openUserPage(getContext(), user.getUid());
            }
        });
        avatarLayout.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceHub.getInstance().getFrameworkService().openUserPage(getContext(), user.getUid());
            }
        });
        avatarLayout.setDownText(DateFormatUtils.format(videoInfo.getCreateTime()));

        String dynamicTitle = videoInfo.getTitle();
        if (!TextUtils.isEmpty(dynamicTitle)) {
            dynamicTitleView.setVisibility(View.VISIBLE);
            dynamicTitleView.setText(dynamicTitle);
        } else {
            dynamicTitleView.setVisibility(View.GONE);
        }
        //加载动态简介
        DataVideoTopicContent dataPiaShowInfo = videoInfo.getThemeResp();
        String introduce = videoInfo.getIntroduce();
        if (!TextUtils.isEmpty(introduce)) {
            titleView.setVisibility(View.VISIBLE);
            long source = videoInfo.getSource();
            // bizType 12 with source 0 or 1 prefixes the origin label and colours its first four
            // characters. bizType 4 with theme info does the same with the pia label. A failure
            // while building either span is caught, and the text is then not replaced.
            if (videoInfo.getBizType() == 12 && (source == 0L || source == 1L)) {
                try {
                    SpannableString originVideoSpan = new SpannableString(titleView.getResources().getString(R.string.origin_flag) + videoInfo.getIntroduce());
                    int originVideoColor = getResources().getColor(R.color.color_FF8383);
                    ForegroundColorSpan originForegroundColorSpan = new ForegroundColorSpan(originVideoColor);
                    originVideoSpan.setSpan(originForegroundColorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setText(originVideoSpan);
                } catch (Throwable e) {

                }

            } else if (videoInfo.getBizType() == 4 && dataPiaShowInfo != null) {
                try {
                    SpannableString originVideoSpan = new SpannableString(titleView.getResources().getString(R.string.pia_flag) + videoInfo.getIntroduce());
                    int originVideoColor = getResources().getColor(R.color.color_FE879D);
                    ForegroundColorSpan originForegroundColorSpan = new ForegroundColorSpan(originVideoColor);
                    originVideoSpan.setSpan(originForegroundColorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleView.setText(originVideoSpan);
                } catch (Throwable e) {
                }
            } else {
                titleView.setText(introduce);
            }
        } else {
            titleView.setVisibility(View.GONE);
        }

        //加载其他附加信息
        if (videoInfo.getBizType() == 13 && timelineItem.getRoomResp() != null && timelineItem.getRoomResp().getUserInfo() != null) {
            String roomHost = timelineItem.getRoomResp().getUserInfo().getNickname();
            // Names longer than 10 characters are cut to their first 11 plus an ellipsis, so a
            // 15-character name becomes 11 characters followed by "...".
            if (roomHost.length() > 10) {
                roomHost = roomHost.substring(0, 11) + "...";
            }
            String text = String.format(getContext().getString(R.string.group_home_video_form_info), roomHost);
            SpannableString str = new SpannableString(text);
            int grey = getResources().getColor(R.color.color_FB5D51);
            ForegroundColorSpan colorSpanHost = new ForegroundColorSpan(grey);
            ForegroundColorSpan colorSpanRoom = new ForegroundColorSpan(grey);
            // The spans rely on positions in the formatted text. The last three characters are the
            // clickable, coloured room link; the host is clickable from index 5 to length-6 and
            // coloured from 4 to length-5. For a 20-character text that gives room 17–20, host
            // click 5–14 and colour 4–15.
            str.setSpan(new ClickSpan(roomClickListener), text.length() - 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new NoUnderlineSpan(), text.length() - 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ClickSpan(userClickListener), 5, text.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new NoUnderlineSpan(), 4, text.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(colorSpanRoom, 4, text.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(colorSpanHost, text.length() - 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            extraInfoView.setText(str);
            // LinkMovementMethod lets the ClickSpans receive taps.
            extraInfoView.setMovementMethod(LinkMovementMethod.getInstance());
            // The room and user ids travel as Long tags on the view. roomClickListener and
            // userClickListener read them back and ignore values that are not positive.
            extraInfoView.setTag(R.id.group_video_from_room, Long.valueOf(timelineItem.getRoomResp().getRoomId()));
            extraInfoView.setTag(R.id.group_video_from_user, Long.valueOf(timelineItem.getRoomResp().getUserInfo().getId()));
            extraInfoView.setVisibility(View.VISIBLE);
            // Clears the background, drawables, padding and plain click listener so that only the
            // spans react to taps.
            extraInfoView.setBackgroundResource(0);
            extraInfoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            extraInfoView.setPadding(PlayerDensityUtils.dip2px(getContext(), 0), PlayerDensityUtils.dip2px(getContext(), 0), PlayerDensityUtils.dip2px(getContext(), 0), PlayerDensityUtils.dip2px(getContext(), 0));
            extraInfoView.setOnClickListener(null);
        } else {
            extraInfoView.setVisibility(View.GONE);
        }

        //加载视频相关信息
        playCountView.setText(NumberFormatUtils.formatCount(videoInfo.getPlayCount()));
        animeUpdateView.setData(videoInfo);
        animeTagView.setData(videoInfo);
        animeTagView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DataAnimeInfo animeInfo = videoInfo.getAnimeResp();
                if (animeInfo != null) {
                    ServiceHub.getInstance().getVideoModule().openAnime(getContext(), animeInfo);
                }
            }
        });
        // The duration is multiplied by 1000 before formatting, so 75 becomes 75000.
        coverVideo.totalTimeText.setText(TimeUtil.formatDuration(videoInfo.getDuration() * 1000));
        coverVideo.getBackButton().setVisibility(View.GONE);

        //加载标签信息
        List<DataTag> tags = new ArrayList<>();
        // The list is still empty here, so in both branches below the tag is added whenever its
        // title is non-empty.
        boolean hasDirectorCircle = false;
        if (videoInfo.getBizType() == 4 && dataPiaShowInfo != null) {
            if (!StringUtils.isEmpty(dataPiaShowInfo.getTitle())) {
                hasDirectorCircle = tags.size() > 0 && tags.get(0).getType() != -2;
                if (tags.size() == 0 || hasDirectorCircle) {
                    DataPiaShowTag tag = new DataPiaShowTag();
                    tag.setType(-2);
                    tag.setName(dataPiaShowInfo.getTitle());
                    tag.setPiaShowId(dataPiaShowInfo.getId());
                    tags.add(0, tag);
                }
            }
        } else if (videoInfo.getBizType() == 12 && videoInfo.getMaterialResp() != null) {
            MaterialResp videoMusicInfo = videoInfo.getMaterialResp();
            if (!StringUtils.isEmpty(videoMusicInfo.getTitle())) {
                hasDirectorCircle = tags.size() > 0 && tags.get(0).getType() != -3;
                if (tags.size() == 0 || hasDirectorCircle) {
                    DataVideoMusicTag tag = new DataVideoMusicTag();
                    tag.setType(-3);
                    // The music tag needs a title-with-nickname; without one nothing is added,
                    // even when the plain title is present.
                    if (!StringUtils.isEmpty(videoMusicInfo.getTitleWithNickname())) {
                        tag.setName(videoMusicInfo.getTitleWithNickname());
                        tag.setMaterialId(videoMusicInfo.getId());
                        tags.add(0, tag);
                    }
                }
            }
        }
        // The party tag is inserted at index 0 after the other tag, so it comes first. bizType 12
        // with a music title and a party gives [party, music].
        DataPartyInfo partyResp = videoInfo.getGroupActivityResp();
        if (partyResp != null) {
            DataGroupPartyTag tag = new DataGroupPartyTag();
            tag.setGroupId(partyResp.getGroupId());
            tag.setName(partyResp.getTitle());
            tag.setDataPartyInfo(partyResp);
            tag.setType(-4);
            tags.add(0, tag);
        }
        if (tags.size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            tagAdapter.setTags(tags);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        avatarLayout.refreshView();

    }

    /**
     * Turns on outside-click handling. It pauses the player when scrolling down moves the first
     * visible row two thirds of the info height out of view, and resumes it once scrolling stops
     * with that row back within the same distance. With an info height of 300, both thresholds are
     * 200 px.
     */
    private void initScrollListener() {
        showRefreshState(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recorded here and read later by onScrolled.
                currentItemView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
                if (currentItemView != null && newState == 0) {
                    int top = currentItemView.getTop();
                    // Resumes only what the scroll paused. State 5 is set, the start position is
                    // taken from the manager's current position, and playback resumes.
                    if (!isScrolling && Math.abs(top) <= (videoInfoHeight * 2 / 3) && pausedForScroll) {
                        coverVideo.setStateAndUi(5, "VideoDetailFragment.onScrollStateChanged");
                        coverVideo.seekOnStart = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                        coverVideo.onVideoResume();
                        pausedForScroll = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    isScrolling = true;
                    if (Math.abs(currentItemView.getTop()) >= ((videoInfoHeight * 2) / 3)) {
                        boolean playing = PlayerManager.getInstance().isPlaying();
                        // Only a playing video is paused and marked, so a video the user paused is
                        // not resumed later.
                        if (playing) {
                            pausedForScroll = true;
                            coverVideo.onVideoPause();
                        }
                    }
                } else {
                    isScrolling = false;
                }
            }
        });
    }

    private View.OnClickListener roomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object roomId = v.getTag(R.id.group_video_from_room);
            // Opens the room through the presenter only for a positive Long tag.
            if (roomId instanceof Long) {
                long roomRealId = (Long) roomId;
                if (roomRealId > 0) {
                    getPresenter().openDetail(roomRealId, REQUEST_PAGE);
                }
            }
        }
    };

    @Override
    public boolean onOutsideClick(int position, View view) {
        if (view.getId() == R.id.start || view.getId() == R.id.thumb || view.getId() == R.id.surface_container) {
            getPresenter().startVideoTransition(videoTimelineItem, coverVideo);
        }
        return false;
    }


    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object userId = v.getTag(R.id.group_video_from_user);
            if (userId instanceof Long) {
                long userRealId = (Long) userId;
                if (userRealId > 0) {
                    ServiceHub.getInstance().getFrameworkService().openUserPage(getContext(), userRealId);
                }
            }
        }
    };

    @Override
    public void showTimelineItem(TimelineItemResp timelineItemResp) {
        timelineItem = timelineItemResp;

        if (timelineItemResp == null || getActivity() == null) {
            return;
        }

        boolean liked = timelineItemResp.getIsLiked() == 1;
        updateLikeState(liked, timelineItemResp.getLikeCount());

        if (timelineItem != null) {
            videoResId = timelineItem.getVideoResId();
            videoTimelineItem = timelineItem;
            bindVideoInfo(videoTimelineItem);
            if (fromType == FROM_EXTRA_ID) {
                // setupCoverPlayer returns early once coverLoaded is set, so on later calls only
                // the start logic runs.
                setupCoverPlayer(videoTimelineItem);
                playByFromType();
            } else if (coverVideo != null && coverVideo.getCurrentState() == 0 || coverVideo.getCurrentState() == 6){
                setupCoverPlayer(timelineItem);
                playVideo();
            }
        }
    }

    /**
     * White, feed and search launches take over the transition player's state, each with its own
     * tag string. Scene, extraId and default launches start fresh, and any other value does
     * nothing.
     */
    private void playByFromType() {
        switch (fromType) {
            case FROM_WHITE:
                transitionPlayer(TransitionManager.getInstance().getWhitePlayer(), "fromVideoDetailToWhite");
                break;
            case FROM_DYNAMIC_FEED://从动态列表中过来的页面
                transitionPlayer(TransitionManager.getInstance().getWhitePlayer(), "fromVideoDetailToDynamicFeed");
                break;
            case FROM_SCENE:
            case FROM_EXTRA_ID:
            case FROM_DEFAULT:
                playVideo();
                break;
            case FROM_SEARCH://从搜索来的动态详情页
                transitionPlayer(TransitionManager.getInstance().getWhitePlayer(), "fromVideoDetailToSearchWhite");
            default:
                break;
        }
    }

    /**
     * Skips when the player is already in state 2. It turns sound on and starts playback only on
     * Wi-Fi, leaving the cover shown otherwise.
     */
    private void playVideo() {
        if (coverVideo != null && coverVideo.getCurrentState() != 2) {
            PlayerManager.getInstance().setSoundEnabled(true);
            //没有wifi不自动播放
            if (getContext() != null) {
                if (ActivityUtils.isWifiConnected(getContext())) {
                    coverVideo.startPlayLogic();
                }
            }
        }
    }

    /**
     * On Wi-Fi, copies the source player's state into coverVideo. State 5 then carries the
     * position over and pauses, states 1 and 2 keep the copied state, and any other state starts
     * playback. The source player is reset to state 0 in every case, on Wi-Fi or not.
     */
    private void transitionPlayer(StandardGSYVideoPlayer whitePlayer, String listener) {
        if (whitePlayer != null) {
            boolean isWifiConnected = ActivityUtils.isWifiConnected(getContext());
            if (isWifiConnected) {
                int currentState = whitePlayer.getCurrentState();
                coverVideo.cloneStateFrom(whitePlayer);
                if (currentState == 5) {
                    coverVideo.seekOnStart = whitePlayer.getCurrentPositionWhenPlaying();
                    coverVideo.onVideoPause();
                } else if (currentState != 2 && currentState != 1) {
                    coverVideo.startPlayLogic();
                }
            }
            whitePlayer.setStateAndUi(0, listener);
        }
    }

    /**
     * Sizes the container and player from the screen and the video's aspect, loads the cover, and
     * attaches options holding the URL and a listener. It runs once: coverLoaded is set only at
     * the end, so an item without a URL lets a later call try again.
     */
    private void setupCoverPlayer(final TimelineItemResp timelineItem) {
        if (coverLoaded) {
            return;
        }
        if (timelineItem == null) {
            return;
        }
        DataHomeVideoContent videoInfo = timelineItem.getVideoResp();
        if (videoInfo == null || coverVideo == null) {
            return;
        }
        playerOptions = new PlayerOptions();
        String coverUrl = videoInfo.getCoverPic();
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        int screenHeight = DensityUtils.getScreenHeight(getContext());
        ViewGroup.LayoutParams cParams = videoContainer.getLayoutParams();
        int videoWidth = videoInfo.getWidth();
        int videoHeight = videoInfo.getHeight();
        // The ratio numerator is 9 for landscape or unknown sizes and 16 when height is at least
        // width. With a 1080 px screen width, a 1920x1080 video gives 9*1080/16 = 607 px and a
        // 720x1280 video gives 1080 px.
        int verticalScreen = 9;
        if (videoWidth > 0 && videoHeight > 0 && videoHeight >= videoWidth) {
            verticalScreen = 16;
        }
        int videoHeightPlayer = verticalScreen * screenWidth / 16;
        cParams.height = videoHeightPlayer;
        videoContainer.setLayoutParams(cParams);
        FrameLayout.LayoutParams playerParams = (FrameLayout.LayoutParams) coverVideo.getLayoutParams();
        playerParams.width = screenWidth;
        playerParams.height = videoHeightPlayer;

        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PlayerDensityUtils.dip2px(getContext(), 2));
        progressBarParams.bottomMargin = 0;
        // A portrait player spans the full screen height, centred inside the square container. The
        // progress bar is raised by half the overflow, for example (2340-1080)/2 = 630 px.
        if (verticalScreen == 16) {
            playerParams.height = screenHeight;
            progressBarParams.bottomMargin = (screenHeight - screenWidth) / 2;
        }
        playerParams.gravity = Gravity.CENTER;
        coverVideo.setLayoutParams(playerParams);
        progressBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        coverVideo.bottomProgressBar.setMax(100);
        coverVideo.bottomProgressBar.setLayoutParams(progressBarParams);

        if (!TextUtils.isEmpty(coverUrl)) {
            // Uses the same test as the sizing: portrait covers fit inside the frame and landscape
            // covers are cropped, each with its own placeholder.
            if (videoWidth > 0 && videoHeight > 0 && videoHeight >= videoWidth) {
                //竖屏
                coverVideo.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                coverVideo.loadCoverImage(videoInfo.getCoverPic(), R.drawable.bg_video_equal_ratio);
            } else {
                //横屏
                coverVideo.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                coverVideo.loadCoverImage(videoInfo.getCoverPic(), R.drawable.icon_homecover_vacancy);
            }
        }

        final String videoURL = timelineItem.getVideoUrl();
        if (TextUtils.isEmpty(videoURL)) {
            return;
        }

        // The cache key is built by the options object from the video info, and Wi-Fi auto-play is
        // decided at setup time.
        playerOptions
                .setAutoRotate(false)
                .setVideoId(timelineItem.getVideoResId())
                .setVideoInfo(videoInfo)
                .setRequestPage(REQUEST_PAGE)
                .setUrl(videoURL)
                .setDescription(videoInfo.getIntroduce() == null ? "" : videoInfo.getIntroduce())
                .setWifiAutoPlay(ActivityUtils.isWifiConnected(getContext()))
                .setShowPauseCover(false)
                .setPlayKey(playerOptions.buildCacheKey(videoInfo))
                .setPlayTag("VideoDetailFragment")
                .setLooping(false)
                .setLockLand(false)
                .setPlayerListener(new SimplePlayerListener() {

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Sound is left unchanged when preparing in fullscreen. Entering
                        // fullscreen or the small widget mutes; quitting fullscreen and starting
                        // playback unmute.
                        if (!coverVideo.isIfCurrentIsFullscreen()) {
                            PlayerManager.getInstance().setSoundEnabled(true);
                        }
                        Logger.d(LOG_TAG, "onPrepared");
                        // Preparation and errors each report the video id with a success or a fail
                        // code.
                        ReportEvent.report(10, "200-success", timelineItem.getVideoResId());
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        PlayerManager.getInstance().setSoundEnabled(true);
                        Logger.d(LOG_TAG, "onQuitFullscreen");
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        PlayerManager.getInstance().setSoundEnabled(false);
                        Logger.d(LOG_TAG, "onEnterFullscreen");
                    }

                    @Override
                    public void onPlayStart(String url, Object... objects) {
                        super.onPlayStart(url, objects);
                        PlayerManager.getInstance().setSoundEnabled(true);
                    }

                    @Override
                    public void onEnterSmallWidget(String s, Object... objects) {
                        PlayerManager.getInstance().setSoundEnabled(false);
                        Logger.d(LOG_TAG, "onEnterSmallWidget");
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        ReportEvent.report(10, "300-fail", timelineItem.getVideoResId());
                    }
                }).attachTo(coverVideo);

        coverLoaded = true;
    }

    private void requestDynamicInfo() {
        // No request is made for ids of 0 or less, such as an extraId missing from the bundle.
        if (videoResId > 0) {
            getPresenter().requestDynamicInfo(videoResId, bizType, REQUEST_PAGE);
        }
    }

    @Override
    protected void onReloadData() {
        // Retries loading by id after the base reload and marks the page as extra-sourced.
        super.onReloadData();
        isExtraSource = true;
        requestDynamicInfo();
    }

    @Override
    public void showTags(List<DataTag> tags) {
        // Replaces the tags when the list is non-empty and hides the layout otherwise. It does not
        // make the layout visible again.
        if (tags != null && tags.size() > 0) {
            tagAdapter.setTags(tags);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLikeState(boolean follow) {
        // Shows the follow button for true and hides it for false.
        if (follow) {
            avatarLayout.attentionButton.setVisibility(View.VISIBLE);
        } else {
            avatarLayout.attentionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFollowState(boolean isAttent) {
        // Keeps the follow state so showLoading can include it in its event.
        followed = isAttent;
        avatarLayout.attentionButton.setFollowed(isAttent);
    }

    @Override
    public void showLoading() {
        // Posts a refresh event and a follow-change event on the default EventBus. The
        // follow-change event carries the current follow flag, bizType 12 and the video id.
        // onLikeChanged calls this after a follow tap.
        EventBus.getDefault().post(new VideoRefreshEvent());
        FollowChangeEvent followChangeEvent = new FollowChangeEvent();
        followChangeEvent.setFollowed(followed);
        followChangeEvent.setBizType(12);
        followChangeEvent.setContentId(videoResId);
        followChangeEvent.setContentType(FollowChangeEvent.ContentType.ContentTypeFollow);
        EventBus.getDefault().post(followChangeEvent);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (releaseOnPause) {
            PlayerManager.pauseAll();
        }
        releaseOnPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the page load with the video id and, when known, its bizType, then unmutes and
        // resumes all players.
        HashMap<String, String> feedDetailMap = new HashMap<>();
        feedDetailMap.put("dynamic", String.valueOf(videoResId));
        if (videoTimelineItem != null) {
            feedDetailMap.put("biz_type", String.valueOf(videoTimelineItem.getBizType()));
        }
        AnalyticsManager.getInstance().builder("consume", "feed_detail_load")
                .setCurrentPageId(getCurrentPageId())
                .setEventType("7")
                .setSourcePageId(getSourcePageId())
                .setDataMap(feedDetailMap)
                .commit();
        PlayerManager.getInstance().setSoundEnabled(true);
        PlayerManager.resumeAll();
        ServiceHub.getInstance().getPageService().onPageResume(getContext());
    }

    /**
     * 复位播放器状态
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StandardGSYVideoPlayer whitePlayer = TransitionManager.getInstance().getWhitePlayer();
        StandardGSYVideoPlayer blackPlayer = TransitionManager.getInstance().getBlackPlayer();
        PlayerUiView last = PlayerManager.getInstance().getLastListener();
        PlayerLog.log("resetGsyUIToOrigin whitePlayer = " + whitePlayer);
        PlayerLog.log("resetGsyUIToOrigin blackPlayer = " + blackPlayer);
        PlayerLog.log("resetGsyUIToOrigin listener() = " + PlayerManager.getInstance().getListener());
        PlayerLog.log("resetGsyUIToOrigin lastListener() = " + PlayerManager.getInstance().getLastListener());
        // When the previous player is still registered as the last listener, it takes over
        // coverVideo's state and is paused; sound is muted if it is a black player and unmuted
        // otherwise. When there is no such player, every video is released.
        if (last != null && last instanceof StandardGSYVideoPlayer) {
            StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) last;
            player.cloneStateFrom(coverVideo);
            player.onVideoPause();
            if (last instanceof SampleCoverVideoBlack) {
                //上一个是黑色视频
                PlayerManager.getInstance().setSoundEnabled(false);
            } else {
                //上一个是白色视频
                PlayerManager.getInstance().setSoundEnabled(true);
            }
        } else {
            GSYVideoPlayer.releaseAllVideos("VideoDetailFragment onDestroyView");
        }
        PlayerLog.log("resetGsyUIToOrigin listener = " + PlayerManager.getInstance().listener);
        PlayerLog.log("resetGsyUIToOrigin listener() = " + PlayerManager.getInstance().getListener());
        PlayerLog.log("resetGsyUIToOrigin lastListener = " + PlayerManager.getInstance().lastListener);
        PlayerLog.log("resetGsyUIToOrigin lastListener() = " + PlayerManager.getInstance().getLastListener());
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    protected VideoDynamicPresenter newPresenter() {
        return new VideoDynamicPresenter();
    }

    @Override
    public void showError(boolean show) {
    }

    @Override
    public void showShareState(boolean share) {
    }

    @Override
    public void showRefreshState(boolean show) {
        if (show) {
            coverVideo.setOnOutSideDealClickListener(this);
        } else {
            coverVideo.setOnOutSideDealClickListener(null);
        }
    }

    @Override
    public DataLocalBlackScene getBlackScene() {
        // Lazily creates a page-1, scene-1 value when none was passed and keeps it for later
        // calls.
        if (blackScene == null) {
            blackScene = DataLocalBlackScene.Builder.with()
                    .setPageNo(1)
                    .setScene(1).build();
        }
        return blackScene;
    }


    @Override
    public String getRequestPage() {
        return REQUEST_PAGE;
    }

    @Override
    public String getCurrentPageId() {
        return "feed_detail";
    }

    public void onLikeAnimFinished(boolean isLikeAnimCancel) {

    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected boolean needTitleBar() {
        return false;
    }

    @Override
    protected boolean isLikeEnabled() {
        return true;
    }

    protected boolean needBottomBar() {
        return true;
    }

    @Override
    protected boolean isCommentEnabled() {
        return true;
    }

    @Override
    protected void syncLikeState()
    {
        // Writes the current like flag (1 or 0), the comment total (0 without an adapter) and the
        // like count back into the item's video response.
        if (videoTimelineItem != null) {
            DataHomeVideoContent videoResp = videoTimelineItem.getVideoResp();
            if (videoResp != null) {
                videoResp.setIsLiked(isLiked() ? 1 : 0);
                videoResp.setCommentCount(commentAdapter != null ? commentAdapter.getTotalCount() : 0);
                videoResp.setLikeCount(getLikeCount());
            }
        }
    }

    @Override
    protected int getCommentSource() {
        // Uses the player's current position, cast to int, whenever a player exists.
        if (coverVideo != null) {
            return (int) coverVideo.getCurrentPositionWhenPlaying();
        }
        return super.getCommentSource();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share service after the base handling.
        ServiceHub.getInstance().getShareService().onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onShareEvent(ShareEvent event) {
        // Handles only events whose sender is 0 or this fragment's hash. Status 0 reports the
        // share, shows a toast, logs a per-platform event for platforms 1 to 5 and closes the
        // dialog. Statuses 1 and 2 only show a toast. Status 4 starts a download when a file name
        // exists, and any other status does nothing.
        if (event.getSenderId() != 0 && event.getSenderId() != hashCode()) {
            return;
        }
        switch (event.getStatus()) {
            case 0://成功
                // This local bizType shadows the field and stays 0 when there is no video
                // response.
                int bizType = 0;
                if (videoTimelineItem != null && videoTimelineItem.getVideoResp() != null) {
                    bizType = videoTimelineItem.getVideoResp().getBizType();
                }
                RoomStatReporter.report(21,
                        videoResId,
                        bizType,
                        0, REQUEST_PAGE);
                showToast(R.string.share_success);
                switch (event.getPlatform()) {
                    case 1:
                        StatisticsUtils.onEvent(getContext(), "click_share_weibo_success");
                        break;
                    case 2:
                        StatisticsUtils.onEvent(getContext(), "click_share_wechatfriends_success");
                        break;
                    case 3:
                        StatisticsUtils.onEvent(getContext(), "click_share_wechatcircle_success");
                        break;
                    case 4:
                        StatisticsUtils.onEvent(getContext(), "click_share_QQfriends_success");
                        break;
                    case 5:
                        StatisticsUtils.onEvent(getContext(), "click_share_Qzone_success");
                        break;
                    default:
                        break;
                }
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;
            case 1://失败
                showToast(R.string.share_fail);
                break;
            case 2://取消分享
                showToast(R.string.share_cancel);
                break;
            case 4://点击保存本地
                // The download is skipped without a video response or a file name.
                if (videoTimelineItem != null && videoTimelineItem.getVideoResp() != null
                        && !TextUtils.isEmpty(videoTimelineItem.getVideoResp().getDownLoadFileName())) {
                    ServiceHub.getInstance().getVideoModule()
                            .downloadVideo(getContext(), Integer.valueOf(getUI().hashCode()), event.getSenderId(),
                                    videoTimelineItem.getVideoResp().getDownLoadFileName(),
                                    videoTimelineItem.getVideoResp().getSize());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除截屏观察者
        releaseScreenShot();
        if (started) {
            BusProvider.getInstance().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.started = true;
    }

    @Override
    public void onShot(String imagePath) {
        captureShot();
    }

    public void captureShot() {
        // Grabs a frame and shows the share dialog; it does nothing without video info. In state
        // 2, the frame is laid over the player as an ImageView, and a posted runnable opens the
        // dialog with the full share content and then removes the overlay. In other states the
        // dialog gets only the id. The dialog is created once and reused.
        if (null == videoTimelineItem || null == videoTimelineItem.getVideoResp()) {
            return;
        }

        coverVideo.taskShotPic(new BitmapCallback() {
            @Override
            public void onBitmapReady(final Bitmap bitmap) {
                if (coverVideo.getCurrentState() == 2) {
                    final ImageView imageView = new ImageView(getContext());
                    imageView.setImageBitmap(bitmap);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    coverVideo.addView(imageView, params);
                    coverVideo.post(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may be gone by the time the runnable runs.
                            if (getActivity() == null) {
                                return;
                            }
                            if (shareDialog == null) {
                                shareDialog = new ShareDialog(getActivity(), screenShotHelper);
                            }
                            shareDialog.setShareContent(videoTimelineItem.getVideoResp().getId(),
                                    videoTimelineItem.getVideoResp().getBizType(), null, 12)
                                    .setSenderId(VideoDetailFragment.this.hashCode()).show();
                            coverVideo.removeView(imageView);
                        }

                    });
                } else {
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog(getActivity(), screenShotHelper);
                    }
                    shareDialog.setShareId(videoTimelineItem.getVideoResp().getId(), 12)
                            .setSenderId(VideoDetailFragment.this.hashCode()).show();
                }
            }
        });
    }

    public void releaseScreenShot() {
        // Stops listening and clears the listener, undoing registerScreenShot from
        // onCreateViewExecute.
        screenShotHelper.stopListen();
        screenShotHelper.setListener(null);
    }

    public void registerScreenShot() {
        screenShotHelper.startListen();
        screenShotHelper.setListener(this);
    }

    @Override
    public void onFollowResult(final boolean liked, final boolean isClickLike) {
        onLikeChanged(liked, isClickLike);
    }

    /**
     * Updates the follow state. A user tap broadcasts the change; otherwise the button is shown
     * when not followed and hidden when followed. A visible float card is hidden after 1500 ms.
     */
    public void onLikeChanged(boolean liked, boolean isClickLike) {
        showFollowState(liked);
        if (isClickLike) {
            showLoading();
        } else if (liked == false) {
            showLikeState(true);
        } else {
            showLikeState(false);
        }
        if (isAdded()) {
            if (detailFloatView != null && detailFloatView.getVisibility() == View.VISIBLE) {
                detailFloatView.hideDelayed(1500);
            }
        }
    }

    @Override
    public void onFollowClick(AttentionButton button, boolean isCurrentAttent) {
        // The event name depends on which button was tapped and on the state before the tap. The
        // float card's button tapped while not following logs "follow_click_foot"; the avatar
        // button tapped while following logs "unfollow_click".
        String footView = isCurrentAttent ? "unfollow_click_foot" : "follow_click_foot";
        String root = isCurrentAttent ? "unfollow_click" : "follow_click";
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("user", String.valueOf(ownerUserId));
        if (videoTimelineItem != null) {
            trackMap.put("dynamic", String.valueOf(videoTimelineItem.getRealId()));
            trackMap.put("biz_type", String.valueOf(videoTimelineItem.getBizType()));
        }
        AnalyticsManager.getInstance().builder("relation", button == detailFloatView.attentionButton ? footView : root)
                .setDataMap(trackMap)
                .setEventType("1")
                .setCurrentPageId(getCurrentPageId())
                .setSourcePageId(getSourcePageId())
                .commit();
    }
}
