/*
 * Drives a video detail screen: a header with the video player, author row, title, source line and
 * tags, placed above the comment list that the base comment fragment manages. Arguments come from
 * the fragment's extraData and the host activity's intent. initHeaderData either binds a passed
 * video at once or keeps only an id, and loadVideoDetail then asks the presenter, whose reply
 * arrives in showVideoInfo and rebinds the header. Scroll listeners share the pausedByScroll,
 * isScrolledDown and autoScrollEnabled flags to pause or resume playback and to switch between the
 * comment banner and the float view. Share results come back as bus events that are matched
 * against this fragment's hashCode, and a screenshot opens the share dialog.
 */
package com.solrino.kilanovel.tabhome.tabvideos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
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

import com.squareup.otto.Subscribe;
import com.solrino.analytics.AnalyticsBuilder;
import com.solrino.base.ContainerActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataGroupPartyTag;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.event.bus.EventBusHolder;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLogger;
import com.solrino.base.log.PlayLogReporter;
import com.solrino.base.report.ShareReporter;
import com.solrino.base.share.ShareContent;
import com.solrino.base.tag.TagType;
import com.solrino.base.utils.ActivityUtils;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.ImageUrlUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ScreenShotManager;
import com.solrino.base.view.DetailFloatView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.span.ClickableTextSpan;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.gsylibrarysource.video.SampleCoverVideo;
import com.solrino.gsylibrarysource.video.SampleCoverVideoBlack;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoControlView;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.anime.detail.AnimeDetailFragment;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.app.manager.ActivityResultManager;
import com.solrino.kilanovel.comment.BaseMVPCommentFragment;
import com.solrino.kilanovel.navigation.ActivityJumper;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper2;
import com.solrino.kilanovel.user.login.event.LiveQuitEvent;
import com.solrino.kilanovel.user.login.event.LoginEvent;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.kilanovel.video.DownloadHelper;
import com.solrino.dynamic.view.AnimeTagView;
import com.solrino.kilanovel.view.AvatarLayout;
import com.solrino.kilanovel.view.ShareDialog;
import com.solrino.kilanovel.view.tag.TagAdapter;
import com.solrino.dynamic.view.AnimeUpdateTextView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.library.view.OnLeftClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.utils.TimeFormatUtils;

import de.greenrobot.event.EventBus;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频详情 界面.
 */
public class VideoDetailFragment extends BaseMVPCommentFragment<VideoDetailPresenter> implements ScreenShotManager.OnScreenShotListener, AttentionButton.FollowCallback, AttentionButton.AttentionListener, GSYVideoControlView.b_2, VideoDetailCallback {

    /**
     * Identifies this page to the presenter queries, share requests, share reports and the float
     * view's request page.
     */
    public static final String PAGE_ID = "Android_VideoDetailFragment";
    public static final String TAG = "VideoDetailFragment";
    /**
     * Bundle keys read by initHeaderData from extraData; a missing key yields 0 or null from the
     * Bundle getters.
     */
    public static final String KEY_FROM_TYPE = "FROM_TYPE_KEY";
    public static final String KEY_BIZ_TYPE = "BIZE_TYPE_KEY";
    public static final String KEY_VIDEO_INFO = "VIDEO_INFO_KEY";
    public static final String KEY_BLACK_SCENE = "dataLocalBlackScene";
    /**
     * Read in onPause: while true, onPause calls b_2.e(). It is reset to true after every pause,
     * so any other code that sets it to false skips that call for exactly one pause.
     */
    public static boolean shouldReleasePlayer = true;

    /**
     * The bundle goes to setData, and the header code later reads its arguments from extraData.
     */
    public static VideoDetailFragment newInstance(Bundle extraData) {
        VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
        videoDetailFragment.setData(extraData);
        return videoDetailFragment;
    }

    /**
     * Values of fromType that handleTransition switches on: 0, 2 and 6 hand playback over from the
     * player held by the transition b_2 singleton, while 5, 7 and 9 call startPlayback.
     */
    public static final int FROM_TYPE_WHITE = 0;
    public static final int FROM_TYPE_DYNAMIC = 2;
    public static final int FROM_TYPE_FIVE = 5;
    public static final int FROM_TYPE_SIX = 6;
    public static final int FROM_TYPE_SEVEN = 7;
    public static final int FROM_TYPE_NINE = 9;

    protected DetailFloatView floatView;

    /**
     * Default and fallback value; initHeaderData restores it if reading the extras throws.
     */
    private int fromType = FROM_TYPE_SEVEN;
    /**
     * Taken from blackScene when one was passed, otherwise 0.
     */
    public int scene = 1;

    /**
     * Latest item delivered by the presenter; getDynamicModel returns null until it arrives.
     */
    TimelineItemResp timelineResp;
    /**
     * Set once initVideoPlayer has fed a non-empty video URL to the player, so later calls return
     * early and the player is configured only once.
     */
    private boolean videoLoaded = false;

    private AvatarLayout avatarLayout;
    private TextView tvDetailTitle;
    private TextView tvExtraInfo;
    private FlowTagLayout tagLayout;
    private TagAdapter tagAdapter;
    private RelativeLayout detailInfoLayout;

    /**
     * True while the last onScrolled delta was downward; resuming on idle is only allowed when it
     * is false.
     */
    private boolean isScrolledDown;
    /**
     * Measured height of the detail info block; two thirds of it is the scroll distance that
     * pauses or resumes playback.
     */
    private int detailInfoHeight;
    private View firstVisibleView;
    /**
     * Set when scrolling paused the video, so that only a pause caused by scrolling is undone on
     * idle.
     */
    private boolean pausedByScroll;
    private View headView;
    private long videoResId;
    private long authorId;
    private TextView tvCommentsRemind;
    protected DataLogin regimentInfo;
    /**
     * Passed to avatarLayout in bindVideoInfo.
     */
    private long bindAnchorId;
    private boolean isFollowed;
    private SampleCoverVideo coverVideo;
    private com.solrino.gsylibrarysource.b.a_2 videoOptionBuilder;
    private int headViewHeight;
    TextView tvPlayCount;
    AnimeTagView animeTagView;
    AnimeUpdateTextView updateCountText;
    LinearLayout llPlayCount;
    private FrameLayout videoContainer;
    /**
     * Video item currently shown: starts from the KEY_VIDEO_INFO extra and is replaced by each
     * showVideoInfo call.
     */
    private TimelineItemResp videoInfo;
    private DataLocalBlackScene blackScene;
    private int bizType;
    /**
     * Set when the page works from an id only (from type nine, no video object, or a refresh).
     */
    private boolean fromExtraId;
    private ScreenShotManager screenShotListener;
    private ShareDialog shareDialog;
    /**
     * Only set in onStart; onDestroy unregisters from the event bus only when it is true.
     */
    private boolean isStarted;
    private DownloadHelper downloadHelper;

    private View ivBack;
    /**
     * 内容区。主要用户设置背景
     */
    private View contentLayout;
    /**
     * 封面
     */
    private ImageView coverImage;
    private ImageView ivGoLook;
    private ImageView ivShare;
    private ImageView ivBg;
    private TextView tvTitle;
    /**
     * Becomes true once showFloatView finds the float view visible, after which showFloatView does
     * nothing.
     */
    private boolean hasShownFloat;
    /**
     * Item from the nested intent bundle, handed to the float view when it is first shown.
     */
    private TimelineItemResp timelineItem;
    private DataGroup dataGroup;
    private LinearLayout llCommentRemind;

    @Override
    protected BasePresenter createPresenter() {
        return createDetailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dynamic_detail;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screenshot manager is created and started before the view exists; onDestroy stops it
        // and clears its listener.
        screenShotListener = ScreenShotManager.newInstance(getActivity());
        registerScreenShot();
        setLoadDelay(800);
        // Registers this fragment for the @Subscribe onShareEvent handler.
        EventBusHolder.getInstance().register(this);
        // The root comes from the base class; bindViews looks up every view from it afterwards.
        View root = super.onCreateViewExecute(inflater, container, savedInstanceState);

        bindViews(root);

        ActivityUtils.init(getActivity());

        return root;
    }

    /**
     * Binds the top bar and the comment banner, reads the group, regiment and timeline item from
     * the activity intent, and adds the listener that keeps the banner in step with scrolling.
     */
    private void bindViews(View rootView) {
        ivBack = rootView.findViewById(R.id.iv_back);
        contentLayout = rootView.findViewById(R.id.rl_content);
        coverImage = rootView.findViewById(R.id.cover_iv);
        ivBg = rootView.findViewById(R.id.iv_bg);
        ivGoLook = rootView.findViewById(R.id.iv_go_look);
        ivShare = rootView.findViewById(R.id.iv_share);
        tvTitle = rootView.findViewById(R.id.tv_title);
        floatView = rootView.findViewById(R.id.float_view);
        floatView.setRequestPage(getRequestPage());

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Sharing waits until both the video id and the author id are positive, i.e. until a video
        // with an author has been bound; hashCode() is passed so the resulting ShareEvent can be
        // matched in onShareEvent.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null && videoResId > 0 && authorId > 0) {
                    getPresenter().share(videoResId, authorId,
                            bizType, PAGE_ID, videoInfo, hashCode());
                }
            }
        });
        llCommentRemind = rootView.findViewById(R.id.ll_layout_comment_remind);
        tvCommentsRemind = rootView.findViewById(R.id.tv_comments_remind);
        // When comments exist, the list jumps to the first comment row and both scroll flags are
        // cleared; updateRemindVisibility then takes its else branch because autoScrollEnabled is
        // false, which hides the banner and tries the float view.
        llCommentRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentAdapter.getItemCount() > commentAdapter.getCommentStartPosition()) {
                    layoutManager.scrollToPositionWithOffset(commentAdapter.getCommentStartPosition(), scrollOffset);
                    isCommentIconClick = false;
                    autoScrollEnabled = false;
                }
                updateRemindVisibility();
            }
        });

        // Reads the host activity's intent, not the fragment arguments passed to newInstance.
        Intent intent = getActivity().getIntent();
        // A group is optional; when present it goes to the presenter and fills the top bar.
        dataGroup = (DataGroup) intent.getSerializableExtra("groupInfo");
        if (dataGroup != null) {
            getPresenter().setGroup(dataGroup);
            showGroupInfo(dataGroup);
        }

        // Regiment and timeline data sit in a nested bundle stored under "extraData".
        Bundle extraData = intent.getExtras().getBundle("extraData");
        if (extraData != null) {

            regimentInfo = (DataLogin) extraData
                    .getSerializable("regimentMsg");
            bindAnchorId = this.extraData.getLong("idouId");
        }
        if (extraData != null) {
            // The instanceof check leaves timelineItem null when the entry is missing or has
            // another type.
            Serializable serializable = extraData.getSerializable("timeline_item_resp");
            if (serializable instanceof TimelineItemResp) {
                timelineItem = (TimelineItemResp) serializable;
            }
        }

        // Recomputes the banner on every idle scroll, but only while auto-scroll is still enabled;
        // once it is off, the banner keeps its last state.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && autoScrollEnabled) {
                    updateRemindVisibility();
                }
            }
        });
    }

    @Override
    public void onCommentSent(DataComment response, int commentCount, boolean isMainComment) {
        super.onCommentSent(response, commentCount, isMainComment);
        updateRemindVisibility();
    }

    /**
     * The banner shows only while the last visible row has no comment item, auto-scroll is on and
     * at least one comment exists. Example: only the header is on screen (last position 0), five
     * comments are loaded and getCommentItem(0) is null, so the banner appears. In any other case
     * the banner is hidden, the float view is tried, and auto-scroll is switched off for good, so
     * this check stops once comments reach the screen.
     */
    private void updateRemindVisibility() {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        AppLogger.debug(TAG, "lastVisibleItemPosition:" + lastVisibleItemPosition);
        if (commentAdapter.getCommentItem(lastVisibleItemPosition) == null
                && autoScrollEnabled
                && commentAdapter.getCommentCount() > 0) {
            llCommentRemind.setVisibility(View.VISIBLE);
        } else {
            llCommentRemind.setVisibility(View.GONE);
            showFloatView();
            autoScrollEnabled = false;
        }
    }

    /**
     * Cleared by a banner tap, by the comment-icon path in scrollToCommentIfNeeded, and by the
     * first else branch of updateRemindVisibility; nothing shown here sets it back to true.
     */
    protected boolean autoScrollEnabled = true;

    /**
     * Binds the float view and its follow button on every call until the view reports VISIBLE.
     * Only then are hasShownFloat set and the banner hidden, so calls made before it becomes
     * visible rebind and try again.
     */
    protected void showFloatView() {
        if (!hasShownFloat) {
            floatView.setData(timelineItem, this);
            floatView.attentionButton.setClickCallback(this);
            if (floatView.getVisibility() == View.VISIBLE) {
                hasShownFloat = true;
                llCommentRemind.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void scrollToCommentIfNeeded(boolean isEmpty, boolean isRefresh) {
        super.scrollToCommentIfNeeded(isEmpty, isRefresh);
        if (commentAdapter != null && commentAdapter.getCommentCount() > 0) {
            tvCommentsRemind.setText(CountFormatUtils.formatCommentCount(commentAdapter.getCommentCount()) + ResourceUtils.getString(R.string.comment_total));
        }
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!VideoDetailFragment.this.isAdded()) {
                    return;
                }
                if (isCommentIconClick && isRefresh && commentAdapter != null && !isEmpty) {
                    autoScrollEnabled = false;
                    showFloatView();
                } else if (!isCommentIconClick) {
                    updateRemindVisibility();
                }
            }
        }, 500);
    }

    @Override
    public void showGroupInfo(DataGroup dataGroup) {
        if (dataGroup == null) {
            return;
        }
        this.dataGroup = dataGroup;
        if (!TextUtils.isEmpty(dataGroup.getCoverPicUrl())) {
            // GIF covers are downloaded as a file and wrapped in a GifDrawable so that they
            // animate; other covers go through ImageLoader.load. If the GifDrawable cannot be
            // built, the exception is printed and the cover is left unchanged.
            if (ImageUrlUtils.isGif(dataGroup.getCoverPicUrl())) {
                ImageLoader.downloadFile(getContext(), dataGroup.getCoverPicUrl(), new ImageLoadCallback<File>() {
                    @Override
                    public boolean onFailed(@Nullable Exception e) {
                        return false;
                    }

                    @Override
                    public boolean onSuccess(File file) {
                        try {
                            GifDrawable drawable = new GifDrawable(file);
                            coverImage.setImageDrawable(drawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
            } else {
                ImageLoader.load(dataGroup.getCoverPicUrl(), coverImage);
            }
        }

        if (!TextUtils.isEmpty(dataGroup.getBackGroundPic())) {
            ImageLoader.loadBitmap(dataGroup.getBackGroundPic(), new ImageLoadCallback<Bitmap>() {
                @Override
                public boolean onFailed(@Nullable Exception e) {
                    return super.onFailed(e);
                }

                @Override
                public boolean onSuccess(Bitmap bitmap) {

                    // On API 16 and above the bitmap becomes the content background; on older
                    // versions it goes into ivBg instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        contentLayout.setBackground(new BitmapDrawable(bitmap));
                    } else {
                        ivBg.setImageBitmap(bitmap);
                    }
                    return super.onSuccess(bitmap);
                }
            });
        }

        tvTitle.setText(dataGroup.getName());
        // Opens the group detail and reports "feed_detail_group" with the group id, this video's
        // id and the group's join flag.
        ivGoLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumper.toGroupDetail(getContext(), PAGE_ID, dataGroup.getId(), 0, null, getCurrentPageId());
                Map<String, String> mapField = new HashMap<>();
                mapField.put("group", String.valueOf(dataGroup.getId()));
                mapField.put("dynamic", String.valueOf(videoResId));
                Map<String, String> mapExt = new HashMap<>();
                mapExt.put("in_group", String.valueOf(dataGroup.getIsJoin()));

                AnalyticsBuilder.getInstance().createEvent("default", "feed_detail_group").setCurrentPageId(getCurrentPageId()).setEventType("1").setParams(mapField).setExtraParams(mapExt).report();
            }
        });
    }

    @Override
    protected View getHeaderView() {
        headView = LayoutInflater.from(getContext()).inflate(R.layout.head_video_detail, null);

        bindHeadViews(headView);

        initHeaderData();

        initScrollListener();

        loadVideoDetail();

        return headView;
    }

    @Override
    public DynamicModel getDynamicModel() {
        return timelineResp != null ? timelineResp.getDynamicModel() : null;
    }

    private void bindHeadViews(View headView) {

        detailInfoLayout = headView.findViewById(R.id.rl_video_detail_info);
        avatarLayout = headView.findViewById(R.id.avatar_view);
        tvDetailTitle = headView.findViewById(R.id.tv_video_detail_title);
        tvExtraInfo = headView.findViewById(R.id.tv_video_detail_extra_info);
        tagLayout = headView.findViewById(R.id.ftl_video_detail_tags);
        coverVideo = headView.findViewById(R.id.scv_video_detail_player);
        videoContainer = headView.findViewById(R.id.fl_video_container);
        llPlayCount = headView.findViewById(R.id.ll_video_play_count);
        tvPlayCount = headView.findViewById(R.id.tv_video_play_count);
        updateCountText = headView.findViewById(R.id.update_count_tv);
        animeTagView = headView.findViewById(R.id.anime_tag_tv);

        // Each listener records a measured height once and then removes itself;
        // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
        // deprecated name.
        headView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headViewHeight = headView.getMeasuredHeight();
                if (Build.VERSION.SDK_INT >= 16) {
                    headView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    headView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        detailInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                detailInfoHeight = detailInfoLayout.getMeasuredHeight();
                if (Build.VERSION.SDK_INT >= 16) {
                    detailInfoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    detailInfoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

    }

    /**
     * Reads the launch arguments. If any read throws, fromType falls back to seven, and fields
     * read before the failure keep their values. For from type nine, pageType picks bizType: 3
     * gives 12, 7 gives 4, 8 gives 13 and anything else gives 107; for example, pageType 7 queries
     * with bizType 4.
     */
    private void initHeaderData() {
        try {
            fromType = extraData.getInt(KEY_FROM_TYPE);
            bizType = extraData.getInt(KEY_BIZ_TYPE);
            videoInfo = (TimelineItemResp) extraData.getSerializable(KEY_VIDEO_INFO);
            blackScene = (DataLocalBlackScene) extraData.getSerializable(KEY_BLACK_SCENE);
            scene = blackScene == null ? 0 : blackScene.getScene();
            if (fromType == FROM_TYPE_NINE) { // 从外部启动，仅传递 ID
                fromExtraId = true;
                int type = extraData.getInt("pageType");
                if (type == 3) {
                    bizType = 12;
                } else if (type == 7) {
                    bizType = 4;
                } else if (type == 8) {
                    bizType = 13;
                } else {
                    bizType = 107;
                }
            }
        } catch (Exception e) {
            AppLogger.error("initHeaderData", e);
            fromType = FROM_TYPE_SEVEN;
        }

        // The adapter has to exist before bindVideoInfo hands it tags.
        tagAdapter = new TagAdapter(getContext(), PAGE_ID, TagType.VIDEO, getCurrentPageId());
        tagLayout.setTagAdapter(tagAdapter);
        // Without a video object the page is forced to from type nine and uses the "extraId" long.
        // Binding and player setup then wait for showVideoInfo, and an absent id reads as 0, so
        // loadVideoDetail sends no query.
        if (videoInfo != null) {
            videoResId = videoInfo.getVideoResId();
        } else {
            fromType = FROM_TYPE_NINE;
            videoResId = extraData.getLong("extraId");
            fromExtraId = true;
        }
        // A passed video is bound and its player set up straight away, after which
        // handleTransition picks how playback starts from fromType.
        if (videoInfo != null) {
            bindVideoInfo(videoInfo);
            initVideoPlayer(videoInfo);
            handleTransition();
        }

    }

    /**
     * Fills the header from one timeline item. The follow button is bound to the author's uid; for
     * the logged-in user's own video it is hidden, otherwise its status is queried. Without a
     * video payload or an author, the method returns after the follow setup and the rest of the
     * header keeps its previous content.
     */
    private void bindVideoInfo(TimelineItemResp timelineResp) {
        if (timelineResp == null) {
            return;
        }
        showLoadingView(false);

        DataLogin userInfo = null;
        if (null != timelineResp.getVideoResp()) {
            userInfo = timelineResp.getVideoResp().getUserResp();
            if (userInfo != null) {
                avatarLayout.attentionButton.bind(userInfo.getUid(), this);
                avatarLayout.attentionButton.setClickCallback(this);
                if (userInfo.getUid() != LoginManager.getInstance().getUid()) {
                    avatarLayout.attentionButton.queryFollowStatus();
                } else {
                    setFollowButtonVisible(false);
                }
            }
        }

        DataHomeVideoContent videoResp = timelineResp.getVideoResp();
        if (videoResp == null || userInfo == null) {
            return;
        }

        // authorId comes from getId(), while the follow button and profile links use getUid();
        // share requires authorId to be positive.
        authorId = userInfo.getId();
        avatarLayout.setBindAnchorId(bindAnchorId);
        // When regiment data was passed in the intent, the avatar shows it instead of the author.
        if (regimentInfo != null) {
            avatarLayout.setData(regimentInfo);
        } else {
            avatarLayout.setData(userInfo);
        }
        // userInfo is reassigned above, so the anonymous listeners need this unchanged copy.
        DataLogin finalUserInfo = userInfo;
        avatarLayout.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserOtherProfileActivity.launch(getContext(), finalUserInfo.getUid());
            }
        });

        avatarLayout.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserOtherProfileActivity.launch(getContext(), finalUserInfo.getUid());
            }
        });

        avatarLayout.setDownText(TimeFormatUtils.formatCreateTime(videoResp.getCreateTime()));
        DataVideoTopicContent themeResp = videoResp.getThemeResp();
        final String introduce = videoResp.getIntroduce();
        if (!TextUtils.isEmpty(introduce)) {
            tvDetailTitle.setVisibility(View.VISIBLE);
            // bizType 12 with source 0 prefixes the origin flag, and bizType 4 with a theme
            // prefixes the pia flag; characters 0 to 4 are tinted. If building the span throws,
            // the exception is swallowed and the title keeps the text it already had.
            if (videoResp.getBizType() == 12 && videoResp.getSource() == 0) {
                try {
                    SpannableString spannableString = new SpannableString(tvDetailTitle.getResources().getString(R.string.origin_flag) + videoResp.getIntroduce());
                    int originColor = AppContext.getInstance().getResources().getColor(R.color.color_FCB932);
                    spannableString.setSpan(new ForegroundColorSpan(originColor), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvDetailTitle.setText(spannableString);
                } catch (Throwable throwable) {
                }
            } else if (videoResp.getBizType() == 4 && themeResp != null) {
                try {
                    SpannableString spannableString = new SpannableString(tvDetailTitle.getResources().getString(R.string.pia_flag) + videoResp.getIntroduce());
                    int originColor = AppContext.getInstance().getResources().getColor(R.color.color_FE879D);
                    spannableString.setSpan(new ForegroundColorSpan(originColor), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvDetailTitle.setText(spannableString);
                } catch (Throwable e) {
                }
            } else {
                tvDetailTitle.setText(introduce);
            }
        } else {
            tvDetailTitle.setVisibility(View.GONE);
        }

        // Videos of bizType 13 that come from a room with a known host get a source line built
        // from the formatted string. The last 3 characters are a colored link to the room;
        // characters 5 to length-6 are a link to the user, tinted from 4 to length-5. For example,
        // with a 20-character string the room link covers 17 to 20 and the user link 5 to 14, with
        // color on 4 to 15.
        if (videoResp.getBizType() == 13 && timelineResp.getRoomResp() != null && timelineResp.getRoomResp().getUserInfo() != null) {
            String authorName = timelineResp.getRoomResp().getUserInfo().getNickname();
            // A name longer than 10 characters keeps its first 11 characters and gets "..."
            // appended, so a 15-character name becomes 14 characters.
            if (authorName.length() > 10) {
                authorName = authorName.substring(0, 11) + "...";
            }
            String stringValue = String.format(getContext().getString(R.string.home_video_form_info), authorName);
            SpannableString spanningString = new SpannableString(stringValue);
            int color = AppContext.getInstance().getResources().getColor(R.color.color_FB5D51);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(color);
            ForegroundColorSpan blueSpan0 = new ForegroundColorSpan(color);
            spanningString.setSpan(new ClickableTextSpan(roomClickListener), stringValue.length() - 3, stringValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanningString.setSpan(new NoUnderlineSpan(), stringValue.length() - 3, stringValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanningString.setSpan(new ClickableTextSpan(userClickListener), 5, stringValue.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanningString.setSpan(new NoUnderlineSpan(), 4, stringValue.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanningString.setSpan(blueSpan0, 4, stringValue.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanningString.setSpan(blueSpan, stringValue.length() - 3, stringValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvExtraInfo.setText(spanningString);
            // ClickableSpan instances receive taps only when the TextView uses LinkMovementMethod.
            tvExtraInfo.setMovementMethod(LinkMovementMethod.getInstance());
            // The room and user ids are stored as view tags; roomClickListener and
            // userClickListener read them back from the view they receive and act only on a
            // positive Long.
            tvExtraInfo.setTag(R.id.video_from_room, timelineResp.getRoomResp().getRoomId());
            tvExtraInfo.setTag(R.id.video_from_user, timelineResp.getRoomResp().getUserInfo().getId());
            tvExtraInfo.setVisibility(View.VISIBLE);
            // Removes background, drawables, padding and the view-level click listener so that
            // only the spans react to taps.
            tvExtraInfo.setBackgroundResource(0);
            tvExtraInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvExtraInfo.setPadding(com.solrino.gsylibrarysource.g.c_2.a(getContext(), 0f), com.solrino.gsylibrarysource.g.c_2.a(getContext(), 0f), com.solrino.gsylibrarysource.g.c_2.a(getContext(), 0f), com.solrino.gsylibrarysource.g.c_2.a(getContext(), 0f));
            tvExtraInfo.setOnClickListener(null);
        } else {
            tvExtraInfo.setVisibility(View.GONE);
        }
        tvPlayCount.setText(CountFormatUtils.formatPlayCount(videoResp.getPlayCount()));
        updateCountText.setData(videoResp);
        animeTagView.setData(videoResp);
        // Opens the anime detail page with the anime's title and id; when the video has no anime
        // the tap does nothing.
        animeTagView.setOnClickListener(new OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                DataAnimeInfo anime = videoResp.getAnimeResp();
                if (anime != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("anime_name", anime.getTitle());
                    bundle.putLong("anime_id", anime.getId());
                    ContainerActivity.start(getContext(), AnimeDetailFragment.class, bundle);
                }
            }
        });
        // Carries the play count in the shared comment event and widens its content type to
        // comment, like and play count.
        if (commentEvent != null) {
            commentEvent.setPlayCount(videoResp.getPlayCount());
            commentEvent.setContentType(FollowChangeEvent.ContentType.ContentTypeCommentAndLikeAndPlayCount);
        }
        // The duration is multiplied by 1000 before formatting, so a value of 95 is passed as
        // 95000.
        coverVideo.aM.setText(TimeUtils.formatDuration(videoResp.getDuration() * 1000));
        coverVideo.getBackButton().setVisibility(View.GONE);
        // The only tag built here is the group party tag with type -4, placed at the front; an
        // empty list hides the tag row.
        List<DataTag> tagList = new ArrayList<>();
        DataPartyInfo partyInfo = videoResp.getGroupActivityResp();
        if (partyInfo != null) {
            DataGroupPartyTag tag = new DataGroupPartyTag();
            tag.setGroupId(partyInfo.getGroupId());
            tag.setName(partyInfo.getTitle());
            tag.setDataPartyInfo(partyInfo);
            tag.setType(-4);
            tagList.add(0, tag);
        }
        if (tagList.size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            tagAdapter.setData(tagList);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        avatarLayout.labelView.setVisibility(View.GONE);
        avatarLayout.badgeView.setVisibility(View.GONE);
    }

    /**
     * Registers this fragment as the player's outside-click listener, then pauses and resumes
     * playback by how far the header has scrolled away.
     */
    private void initScrollListener() {
        setOutSideDealEnabled(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The first visible row is captured on each state change, and onScrolled measures
                // against it.
                int first = layoutManager.findFirstVisibleItemPosition();
                firstVisibleView = layoutManager.findViewByPosition(first);
                if (firstVisibleView == null) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int top = firstVisibleView.getTop();
                    // Resumes only when the last movement was not downward, the first row is
                    // hidden by at most two thirds of the info height, and scrolling caused the
                    // pause. Example: detailInfoHeight 300 gives a threshold of 200, since integer
                    // division rounds down.
                    if (!isScrolledDown && Math.abs(top) <= detailInfoHeight * 2 / 3) {
                        if (pausedByScroll) {
                            // Sets state 5, copies the shared player's current position into bl,
                            // then calls h(), and clears the flag so a later idle does not repeat
                            // this.
                            coverVideo.setStateAndUi(5, "VideoDetailFragment.onScrollStateChanged");
                            coverVideo.bl = com.solrino.gsylibrarysource.b_2.a().g().getCurrentPosition();
                            coverVideo.h();
                            pausedByScroll = false;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On a downward scroll that hides at least two thirds of the info block while the
                // shared player reports isPlaying, g() is called and pausedByScroll is set.
                if (dy > 0) {
                    isScrolledDown = true;
                    int hiddenTop = Math.abs(firstVisibleView.getTop());

                    if (hiddenTop >= detailInfoHeight * 2 / 3 && com.solrino.gsylibrarysource.b_2.a().g().isPlaying()) {
                        pausedByScroll = true;
                        coverVideo.g();
                    }
                } else {
                    isScrolledDown = false;
                }


            }
        });
    }

    /**
     * 处理开始播放的事件
     *
     * @param position 在列表中的位置
     * @param view     被点击的view
     * @return false事件未被处理
     */
    @Override
    public boolean a(int position, View view) {
        // Taps on the start button, thumbnail or surface are forwarded to the presenter with the
        // current video and the player; returning false tells the caller the event was not
        // consumed.
        if (view.getId() == R.id.start || view.getId() == R.id.thumb || view.getId() == R.id.surface_container) {
            getPresenter().onPlayerClick(videoInfo, coverVideo);
        }
        return false;
    }

    @Override
    public void showVideoInfo(TimelineItemResp videoInfo) {
        timelineResp = videoInfo;
        if (videoInfo == null || getActivity() == null) return;
        boolean liked = videoInfo.getIsLiked() == 1;
        int likeCount = videoInfo.getLikeCount();
        updateLikeState(liked, likeCount);

        if (videoInfo == null) {
            return;
        }
        this.videoResId = videoInfo.getVideoResId();
        this.videoInfo = videoInfo;
        bindVideoInfo(this.videoInfo);

        if (fromType == FROM_TYPE_NINE) {
            initVideoPlayer(this.videoInfo);
            startPlayback();
        } else if (coverVideo != null && coverVideo.bd == 0
                || coverVideo.bd == 6) {
            initVideoPlayer(videoInfo);

            startPlayback();
        }

    }

    /**
     * Any fromType not listed here neither starts playback nor takes over a player.
     */
    private void handleTransition() {

        switch (fromType) {
            case FROM_TYPE_WHITE:
                // The player to hand over comes from e() on the transition b_2 singleton, and the
                // reason string goes to the old player's setStateAndUi call.
                StandardGSYVideoPlayer player = com.solrino.gsylibrarysource.transition.b_2.a().e();
                transitionPlayer(player, "fromVideoDetailToWhite");
                break;
            case FROM_TYPE_DYNAMIC:
                player = com.solrino.gsylibrarysource.transition.b_2.a().e();
                transitionPlayer(player, "fromVideoDetailToDynamicFeed");
                break;
            case FROM_TYPE_SIX:
                player = com.solrino.gsylibrarysource.transition.b_2.a().e();
                transitionPlayer(player, "fromVideoDetailToSearchWhite");
                break;
            case FROM_TYPE_SEVEN:

                startPlayback();
                break;
            case FROM_TYPE_FIVE:
                startPlayback();
                break;
            case FROM_TYPE_NINE:
                startPlayback();
                break;
        }
    }

    /**
     * Nothing happens while coverVideo.bd is 2. Otherwise a(true) is called on the shared b_2
     * instance, and t_() runs only when a context exists and l.e(context) is true.
     */
    private void startPlayback() {
        if (coverVideo == null || coverVideo.bd == 2) {
            return;
        }
        com.solrino.gsylibrarysource.b_2.a().a(true);
        if (getContext() == null) {
            return;
        }
        if (com.solrino.gsylibrarysource.g.l.e(getContext())) {
            coverVideo.t_();
        }
    }

    /**
     * When l.e(context) is true, the old player is passed to coverVideo.a. If the old state is 5,
     * its position is copied and h() is called; for any state other than 1 and 2, t_() is called;
     * states 1 and 2 get neither call. The old player is set to state 0 in every case where it is
     * not null.
     */
    private void transitionPlayer(StandardGSYVideoPlayer whitePlayer, String reason) {
        if (whitePlayer == null) {
            return;
        }
        if (com.solrino.gsylibrarysource.g.l.e(getContext())) {
            int currentState = whitePlayer.getCurrentState();
            coverVideo.a(whitePlayer);
            if (currentState == 5) {
                coverVideo.bl = whitePlayer.getCurrentPositionWhenPlaying();
                coverVideo.h();
            } else if (currentState != 2 && currentState != 1) {
                coverVideo.t_();
            }
        }
        whitePlayer.setStateAndUi(0, reason);

    }

    /**
     * Sizes the container and player from the screen width and the video's own size. Landscape or
     * unknown sizes use a 9:16 height; height at least width uses the full width. Example on a
     * 1080×1920 screen: landscape gives 1080*9/16 = 607; portrait gives a 1080 container, a
     * 1920-high player and a progress bar margin of (1920-1080)/2 = 420.
     */
    private void initVideoPlayer(TimelineItemResp videoInfo) {
        if (videoLoaded || videoInfo == null) {
            return;
        }
        DataHomeVideoContent videoResp = videoInfo.getVideoResp();
        if (videoResp == null || coverVideo == null) {
            return;
        }
        videoOptionBuilder = new com.solrino.gsylibrarysource.b.a_2();
        String url = videoResp.getCoverPic();
        int width = DensityUtils.getScreenWidth(AppContext.getInstance().getContext());
        int height = DensityUtils.getScreenHeight(AppContext.getInstance().getContext());
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();

        int actualWidth = videoResp.getWidth();
        int actualHeight = videoResp.getHeight();

        int ratio = 9;
        if (actualWidth > 0 && actualHeight > 0 && actualHeight >= actualWidth) {
            ratio = 16;
        }

        params.height = width * ratio / 16;
        videoContainer.setLayoutParams(params);

        FrameLayout.LayoutParams coverVideoParam = (FrameLayout.LayoutParams) coverVideo.getLayoutParams();
        coverVideoParam.width = width;
        coverVideoParam.height = width * ratio / 16;

        RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                com.solrino.gsylibrarysource.g.c_2.a(getContext(), 2f));
        pbParams.bottomMargin = 0;

        if (ratio == 16) {
            coverVideoParam.height = height;
            pbParams.bottomMargin = (height - width) / 2;
        }
        coverVideoParam.gravity = Gravity.CENTER;
        coverVideo.setLayoutParams(coverVideoParam);

        pbParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        coverVideo.aL.setMax(100);
        coverVideo.aL.setLayoutParams(pbParams);

        // Portrait or square covers are fitted whole with one placeholder; other covers are
        // center-cropped with the big placeholder.
        if (!TextUtils.isEmpty(url)) {
            if (actualWidth > 0 && actualHeight > 0 && actualHeight >= actualWidth) {
                coverVideo.aK.setScaleType(ImageView.ScaleType.FIT_CENTER);
                coverVideo.a(videoResp.getCoverPic(), R.drawable.bg_video_equal_ratio);
            } else {
                coverVideo.aK.setScaleType(ImageView.ScaleType.CENTER_CROP);
                coverVideo.a(videoResp.getCoverPic(), R.drawable.bg_big_placeholder);
            }
        }

        // load url to play
        String videoUrl = videoInfo.getVideoUrl();
        // Only a non-empty URL configures the player and sets videoLoaded, so an item without a
        // URL leaves a later call free to try again.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoOptionBuilder
                    .g(false)
                    .b(videoInfo.getVideoResId())
                    .a(videoResp)
                    .c(PAGE_ID)
                    .b(videoUrl)
                    .d(videoResp.getIntroduce() == null ? "" : videoResp.getIntroduce())
                    .l(com.solrino.gsylibrarysource.g.l.e(AppContext.getInstance().getContext()))
                    .c(false)
                    .d(videoOptionBuilder.b(videoResp))
                    .a(TAG)
                    .a(false)
                    .n(false)
                    .a(new com.solrino.gsylibrarysource.e.g_2() {
                        // Per the log texts, each override matches one player event: prepare,
                        // fullscreen exit and entry, small widget, and failure; each flips b_2's
                        // a(...) flag or reports to PlayLogReporter.
                        @Override
                        public void a(String url, Object... objects) {
                            super.a(url, objects);
                            // On the prepare callback a(true) is called unless coverVideo.aD() is
                            // true, and a success play log is reported for this video id.
                            if (!coverVideo.aD()) {
                                com.solrino.gsylibrarysource.b_2.a().a(true);
                            }
                            AppLogger.debug(TAG, "onPrepared");
                            PlayLogReporter.report(10, "200-success", videoInfo.getVideoResId());
                        }

                        @Override
                        public void l(String url, Object... objects) {
                            super.l(url, objects);
                            com.solrino.gsylibrarysource.b_2.a().a(true);
                            AppLogger.debug(TAG, "onQuitFullscreen");
                        }

                        @Override
                        public void k(String url, Object... objects) {
                            super.k(url, objects);
                            com.solrino.gsylibrarysource.b_2.a().a(false);
                            AppLogger.debug(TAG, "onEnterFullscreen");
                        }

                        @Override
                        public void m(String url, Object... objects) {
                            super.m(url, objects);
                            com.solrino.gsylibrarysource.b_2.a().a(true);
                        }

                        @Override
                        public void n(String url, Object... objects) {
                            com.solrino.gsylibrarysource.b_2.a().a(false);
                            AppLogger.debug(TAG, "onEnterSmallWidget");
                        }

                        @Override
                        public void r(String url, Object... objects) {
                            super.r(url, objects);
                            // The failure callback reports a "300-fail" play log for this video
                            // id.
                            PlayLogReporter.report(10, "300-fail", videoInfo.getVideoResId());
                        }
                    })
                    .a(coverVideo);
            videoLoaded = true;
        }
    }

    /**
     * Queries the presenter only for a positive id; the reply arrives in showVideoInfo.
     */
    private void loadVideoDetail() {
        if (videoResId > 0) {
            getPresenter().queryVideoDetail(videoResId, bizType, PAGE_ID);
        }
    }

    @Override
    protected void onRefreshRequested() {
        super.onRefreshRequested();
        fromExtraId = true;
        loadVideoDetail();
    }

    @Override
    public void showTags(List<DataTag> tagList) {
        if (tagList != null && tagList.size() > 0) {
            tagAdapter.setData(tagList);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFollowButtonVisible(boolean show) {
        if (show) {
            avatarLayout.attentionButton.setVisibility(View.VISIBLE);
        } else {
            avatarLayout.attentionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingView(boolean isShow) {

    }

    @Override
    public void showErrorView(boolean isShow) {
    }

    @Override
    public void setFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
        avatarLayout.attentionButton.setFollowed(isFollowed);
    }

    @Override
    public void onFollowRequested() {
        EventBus.getDefault().post(new LoginEvent());
        FollowChangeEvent event = new FollowChangeEvent();
        event.setFollowed(isFollowed);
        event.setBizType(12);
        event.setContentId(videoResId);
        event.setContentType(FollowChangeEvent.ContentType.ContentTypeFollow);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shouldReleasePlayer) {
            com.solrino.gsylibrarysource.b_2.e();
        }
        shouldReleasePlayer = true;
    }

    @Override
    protected boolean isSkeletonEnabled() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> mapExt = new HashMap<>();
        mapExt.put("dynamic", String.valueOf(videoResId));
        if (videoInfo != null) {
            mapExt.put("biz_type", String.valueOf(videoInfo.getBizType()));
        }

        AnalyticsBuilder.getInstance().createEvent("consume", "feed_detail_load").setCurrentPageId(getCurrentPageId())
                .setEventType("7").setSourcePageId(getSourcePageId()).setParams(mapExt).report();
        com.solrino.gsylibrarysource.b_2.a().a(true);
        com.solrino.gsylibrarysource.b_2.f();

        // 直播在后台播放时退出直播间
        if (LiveSdkDelegate.getInstance().isBackgroundPlaying()) {
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
            EventBus.getDefault().post(new LiveQuitEvent());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StandardGSYVideoPlayer whitePlayer = com.solrino.gsylibrarysource.transition.b_2.a().e();
        StandardGSYVideoPlayer blackPlayer = com.solrino.gsylibrarysource.transition.b_2.a().d();

        com.solrino.gsylibrarysource.g.d_2.c("resetGsyUIToOrigin whitePlayer = " + whitePlayer);
        com.solrino.gsylibrarysource.g.d_2.c("resetGsyUIToOrigin blackPlayer = " + blackPlayer);
        com.solrino.gsylibrarysource.g.d_2.c("resetGsyUIToOrigin listener() = " + com.solrino.gsylibrarysource.b_2.a().c());
        com.solrino.gsylibrarysource.g.d_2.c("resetGsyUIToOrigin lastListener() = " + com.solrino.gsylibrarysource.b_2.a().d());

        com.solrino.gsylibrarysource.e.a_2 listener = com.solrino.gsylibrarysource.b_2.a().d();
        if (listener != null && listener instanceof StandardGSYVideoPlayer) {
            ((StandardGSYVideoPlayer) listener).a(coverVideo);
            ((StandardGSYVideoPlayer) listener).h();
            if (listener instanceof SampleCoverVideoBlack) {
                com.solrino.gsylibrarysource.b_2.a().a(false);
            } else {
                com.solrino.gsylibrarysource.b_2.a().a(true);
            }
        } else {
            GSYVideoPlayer.a(TAG + " onDestroyView");
        }
        com.solrino.gsylibrarysource.g.d_2.c("resetGsyUIToOrigin listener = " + com.solrino.gsylibrarysource.b_2.a().b);
        com.solrino.gsylibrarysource.g.d_2.c("resetGsyUIToOrigin listener() = " + com.solrino.gsylibrarysource.b_2.a().c());
        com.solrino.gsylibrarysource.g.d_2.c("resetGsyUIToOrigin lastListener = " + com.solrino.gsylibrarysource.b_2.a().c);
        com.solrino.gsylibrarysource.g.d_2.c("resetGsyUIToOrigin lastListener() = " + com.solrino.gsylibrarysource.b_2.a().d());
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * createPresenter delegates here, so a subclass can swap in its own presenter.
     */
    protected VideoDetailPresenter createDetailPresenter() {
        return new VideoDetailPresenter();
    }

    @Override
    protected boolean isEmptyViewDisabled() {
        return true;
    }

    @Override
    protected boolean shouldAppendComments() {
        return true;
    }

    @Override
    public void setOutSideDealEnabled(boolean enable) {
        if (enable) {
            coverVideo.setOnOutSideDealClickListener(this);
        } else {
            coverVideo.setOnOutSideDealClickListener(null);
        }

    }

    @Override
    public void setPlayerTouchable(boolean available) {

    }

    /**
     * 房间号跳转监听逻辑
     */
    private View.OnClickListener roomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.video_from_room);
            if (tag != null && tag instanceof Long) {
                long id = (long) tag;
                if (id > 0) {
                    getPresenter().enterRoom(id, PAGE_ID);
                }
            }
        }
    };

    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.video_from_user);
            if (tag != null && tag instanceof Long) {
                long id = (long) tag;
                if (id > 0) {
                    UserOtherProfileActivity.launch(getActivity(), id);
                }
            }
        }
    };

    @Override
    public void startShare(ShareContent shareType, TimelineItemResp data) {
        if (getContext() == null) {
            return;
        }

        ShareHelper.ShareBuilder shareBuilder = ShareHelper.ShareBuilder.create();
        shareBuilder.setShareType(0);
        if (data != null && data.getVideoResp() != null) {
            if (!TextUtils.isEmpty(data.getVideoResp().getDownLoadFileName())) {
                shareBuilder.setVideoType(0);
            }
        }
        if (shareType.getShareImage() != null) {
            shareBuilder.setImageType(0);
        }
        ShareHelper2.share(getContext(), shareType, shareBuilder.build());
    }

    @Override
    public DataLocalBlackScene getBlackScene() {
        if (blackScene == null) {
            blackScene = DataLocalBlackScene.Builder.with()
                    .setPageNo(1)
                    .setScene(1).build();
        }
        return blackScene;
    }

    @Override
    protected void onCommentCountUpdated() {
        if (commentEvent != null && videoInfo != null) {
            DataHomeVideoContent videoContent = videoInfo.getVideoResp();
            if (videoContent != null) {
                videoContent.setIsLiked(commentEvent.isLiked() ? 1 : 0);
                videoContent.setCommentCount(commentEvent.getCommentCount());
                // 更新点赞数
                videoContent.setLikeCount(commentEvent.getLikeCount());
            }
        }
    }

    @Override
    protected int getCommentExtra() {
        return coverVideo != null ? coverVideo.getCurrentPositionWhenPlaying() : super.getCommentExtra();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onShareEvent(ShareEvent event) {
        int hashCode = event.getOwnerHashCode();
        if (hashCode != 0 && hashCode != hashCode()) {
            return;
        }
        switch (event.getState()) {
            case 0:
                int bizType = videoInfo != null && videoInfo.getVideoResp() != null ? videoInfo.getVideoResp().getBizType() : 0;
                ShareReporter.report(21, videoResId, bizType, 0, PAGE_ID);
                showToast(R.string.share_success);
                switch (event.getPlatform()) {
                    case 1:
                        AnalyticsUtils.onEvent(AppContext.getInstance().getContext(), "click_share_weibo_success");
                        break;
                    case 2:
                        AnalyticsUtils.onEvent(AppContext.getInstance().getContext(), "click_share_wechatfriends_success");
                        break;
                    case 3:
                        AnalyticsUtils.onEvent(AppContext.getInstance().getContext(), "click_share_wechatcircle_success");
                        break;
                    case 4:
                        AnalyticsUtils.onEvent(AppContext.getInstance().getContext(), "click_share_QQfriends_success");
                        break;
                    case 5:
                        AnalyticsUtils.onEvent(AppContext.getInstance().getContext(), "click_share_Qzone_success");
                        break;
                }
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;
            case 1:
                event.reportError();
                showToast(R.string.share_fail);
                break;
            case 2:
                showToast(R.string.share_cancel);
                break;
            case 4:
                // A download needs a video with a download file name; without one the event is
                // dropped.
                if (videoInfo == null || videoInfo.getVideoResp() == null || TextUtils.isEmpty(videoInfo.getVideoResp().getDownLoadFileName())) {
                    break;
                }
                // Created on the first download request and reused for later ones.
                if (downloadHelper == null) {
                    downloadHelper = new DownloadHelper(getContext());
                }
                downloadHelper.download(getUI().hashCode(), event.getOwnerHashCode(), videoInfo.getVideoResp().getDownLoadFileName(), videoInfo.getVideoResp().getSize());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterScreenShot();
        if (isStarted) {
            EventBusHolder.getInstance().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    public void onShot(String path) {
        showShareDialog();
    }

    /**
     * Does nothing until a video payload is known. coverVideo.a delivers a bitmap; when the player
     * state is 2, the bitmap is laid over the player, the dialog opens with share data on the next
     * frame and the overlay is removed. In any other state the dialog opens with a share target at
     * once. The dialog is created on first use and reused afterwards.
     */
    public void showShareDialog() {
        if (videoInfo == null || videoInfo.getVideoResp() == null) {
            return;
        }
        coverVideo.a(new com.solrino.gsylibrarysource.e.c_2() {
            @Override
            public void a(Bitmap bitmap) {
                if (coverVideo.getCurrentState() == 2) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageBitmap(bitmap);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    coverVideo.addView(imageView, layoutParams);
                    coverVideo.post(new Runnable() {
                        @Override
                        public void run() {
                            // The posted task can run after the fragment has left its activity, so
                            // it stops without one.
                            if (getActivity() == null) {
                                return;
                            }
                            if (shareDialog == null) {
                                shareDialog = new ShareDialog(getActivity(), screenShotListener);
                            }
                            shareDialog.setShareData(videoInfo.getVideoResp().getId(), videoInfo.getVideoResp().getBizType(), null, 12).setOwnerHashCode(hashCode()).show();
                            coverVideo.removeView(imageView);
                        }
                    });
                } else {
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog(getActivity(), screenShotListener);
                    }
                    shareDialog.setShareTarget(videoInfo.getVideoResp().getId(), 12).setOwnerHashCode(hashCode()).show();
                }
            }
        });
    }

    /**
     * 注销截屏监听
     */
    public void unregisterScreenShot() {
        screenShotListener.stopListen();
        screenShotListener.setListener((ScreenShotManager.OnScreenShotListener) null);
    }

    /**
     * 注册截屏监听
     */
    public void registerScreenShot() {
        screenShotListener.startListen();
        screenShotListener.setListener(this);
    }

    @Override
    public void onLikeFollowChanged(boolean isFollowed, boolean isLiked) {
        setFollowed(isFollowed);
        if (isLiked) {
            onFollowRequested();
        } else {
            if (!isFollowed) {
                setFollowButtonVisible(true);
            } else {
                setFollowButtonVisible(false);
            }
        }

        if (isAdded() && floatView != null && floatView.getVisibility() == View.VISIBLE) {
            floatView.hideDelayed(1500);
        }
    }

    @Override
    public String getRequestPage() {
        return PAGE_ID;
    }

    @Override
    public String getCurrentPageId() {
        return "feed_detail";
    }

    @Override
    protected boolean isAnalyticsEnabled() {
        return true;
    }

    @Override
    protected void onFollowStateChanged(boolean isLiked, boolean isFollowed) {
        onLikeFollowChanged(isLiked, isFollowed);
    }

    @Override
    public void onAttentionClick(AttentionButton attentionButton, boolean isFollowed) {
        String mapField0 = isFollowed ? "unfollow_click_foot" : "follow_click_foot";
        String mapField1 = isFollowed ? "unfollow_click" : "follow_click";
        Map<String, String> mapField = new HashMap<>();
        mapField.put("user", String.valueOf(authorId));
        if (videoInfo != null) {
            mapField.put("dynamic", String.valueOf(videoInfo.getRealId()));
            mapField.put("biz_type", String.valueOf(videoInfo.getBizType()));
        }
        AnalyticsBuilder.getInstance().createEvent("relation", attentionButton == floatView.attentionButton ? mapField0 : mapField1)
                .setParams(mapField).setEventType("1").setCurrentPageId(getCurrentPageId()).setSourcePageId(getSourcePageId()).report();
    }

}
