/*
 * Runs a full-screen video player screen that connects a TopicVideoPresenter to a UXVideoView, a
 * danmaku overlay, a control bar, author info and a comment panel. The static start helpers pack
 * the video id, topic id, source code, optional URL, start position and landscape flag into the
 * intent. onCreateExecute then finds the views, binds the listeners and parses that intent, which
 * hands the player and ids to the presenter. The presenter drives the screen back through the
 * TopicVideoView callbacks for progress, duration, like, follow, loading and danmaku. Clicks,
 * touches and seek-bar changes flow the other way. The fromWhere value is read once and decides
 * which buttons and author info show in each orientation.
 */
package com.solrino.kilanovel.video;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataOutlinkResult;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.common.DialogHelper;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.dialog.CommentDialogHelper;
import com.solrino.base.danmaku.style.DanmakuEmptyStyle;
import com.solrino.base.danmaku.style.DanmakuRoundRectStyle;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.app.ActivityUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.player.IRenderView;
import com.solrino.player.TextureRenderView;
import com.solrino.player.UXVideoView;
import com.solrino.room.core.LiveSdkDelegate;

import java.util.HashMap;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Implements TopicVideoView so the presenter can push state, VideoSizeCallback for render-size
 * changes, and CommentSendListener for the comment panel. getPresenter() is cast to
 * TopicVideoPresenter throughout, so buildPresenter must return one or those casts throw.
 */
public class TopicVideoActivity extends BaseMVPActivity implements View.OnClickListener,
        View.OnTouchListener, VideoCommentList.CommentSendListener, TopicVideoView, UXVideoView.VideoSizeCallback {

    /**
     * Page name handed to the comment list through setRequestPage in findViews.
     */
    public static final String REQUEST_PAGE_NAME = "Android_TopicVideoActivity";
    /**
     * Source codes stored in the from_where extra. parseIntent, onConfigurationChanged,
     * setControlsVisible and onVideoSizeChanged compare against them; any other value leaves the
     * layout's own visibility untouched.
     */
    public static final int FROM_DEFAULT = 1;
    public static final int FROM_SECOND = 2;
    public static final int FROM_CHOSEN_LIST = 3;
    public static final int FROM_FOURTH = 4;
    public static final int FROM_FIFTH = 5;
    private final String TAG = "TopicVideoActivity";
    private VideoCommentList commentList;
    private View popWindowHolder;
    private UXVideoView videoView;
    private View titleAndShareLayout;
    private View likeAndJoinLayout;
    private View controllerLayout;
    private TextView backButton;
    private ImageView likeButton;
    private ImageView joinButton;
    private ImageView playStatusButton;
    private TextView currentPositionText;
    private SeekBar seekBar;
    private TextView totalDurationText;
    private View retryLayout;
    private ImageView retryButton;
    private ProgressBar loadingBar;
    private View centerPauseButton;
    private ImageView landPlayButton;

    /**
     * Set only in onConfigurationChanged. The back button, the land-play button and onBackPressed
     * read it to choose between rotating to portrait and leaving.
     */
    private boolean isLandscape = false;
    /**
     * Built lazily on the first hide request and reused afterwards; a show request cancels it so
     * alpha can snap back to 1.
     */
    private ValueAnimator controlsAnimator;

    // 视频相关信息
    private int videoWidth;
    /**
     * Last size reported to onVideoSizeChanged.
     */
    private int videoHeight;
    /**
     * Top edge of the texture render view, captured on the first layout after a size change.
     */
    private int renderViewTop;
    /**
     * Non-null only when the screen was launched through startWithOuterInfo; the presenter reads
     * it via getOuterVideoInfo.
     */
    private DataOutlinkResult outerVideoInfo;

    // 底部按钮
    private ImageView shareButton;
    private ImageView danmuButton;
    private ImageView commentButton;

    private TextView publishTimeText;
    private View authorInfoLayout;
    private ImageView authorAvatar;
    private TextView authorNickname;
    private TextView followButton;

    private DanmakuView danmakuView;
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;
    /**
     * True while the prepared callback has left the danmaku view paused; pauseDanmakuIfAllowed
     * does nothing while it is true.
     */
    private boolean danmakuPaused;
    /**
     * Parser that yields an empty collection, so the overlay starts with no items and is filled
     * only through addDanmaku.
     */
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParser = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
        @Override
        protected master.flame.danmaku.danmaku.model.IDanmakus parse() {
            return new master.flame.danmaku.danmaku.model.android.Danmakus();
        }
    };
    /**
     * Falls back to FROM_DEFAULT when the extra is absent.
     */
    private int fromWhere;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected buildPresenter, which a subclass can override to supply its
        // own TopicVideoPresenter.
        return buildPresenter();
    }

    /**
     * The shorter overloads all end in the eight-argument start. Missing values become topic id 0,
     * a null URL, position 0, no comment panel and no landscape request.
     */
    public static void start(Context context, long videoId, int fromWhere) {
        start(context, videoId, fromWhere, false);
    }

    public static void start(Context context, long videoId, int fromWhere, boolean showComment) {
        start(context, videoId, 0, fromWhere, showComment, null, 0, false);
    }

    public static void start(Context context, long videoId, int fromWhere, boolean showComment, String videoUrl,
            int currentPlayPosition, boolean needLandscapePlay) {
        start(context, videoId, 0, fromWhere, showComment, videoUrl, currentPlayPosition, needLandscapePlay);
    }

    public static void start(Context context, long videoId, long fromTopicId, int fromWhere, boolean showComment) {
        start(context, videoId, fromTopicId, fromWhere, showComment, null, 0, false);
    }

    /**
     * Writes every extra, even a null videoUrl. After launching, it applies a bottom slide
     * transition when the caller is an Activity. If the live SDK reports background playback, that
     * room is quit.
     */
    public static void start(Context context, long videoId, long fromTopicId, int fromWhere, boolean showComment,
            String videoUrl, int currentPlayPosition, boolean needLandscapePlay) {
        Intent intent = new Intent(context, TopicVideoActivity.class);
        intent.putExtra("video_resid", videoId);
        intent.putExtra("from_where", fromWhere);
        intent.putExtra("topic_id", fromTopicId);
        intent.putExtra("show_comment", showComment);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("currentPlayPosition", currentPlayPosition);
        intent.putExtra("needLandscapePlay", needLandscapePlay);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
        }
        if (LiveSdkDelegate.getInstance().isBackgroundPlaying()) {
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
        }
    }

    /**
     * Unlike the other overloads, this one writes no show_comment, videoUrl, currentPlayPosition
     * or needLandscapePlay. parseIntent therefore reads false, null, 0 and false for them.
     */
    public static void start(Context context, long videoId, long topicId, int fromWhere) {
        Intent intent = new Intent(context, TopicVideoActivity.class);
        intent.putExtra("video_resid", videoId);
        intent.putExtra("from_where", fromWhere);
        intent.putExtra("topic_id", topicId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
        }
        if (LiveSdkDelegate.getInstance().isBackgroundPlaying()) {
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
        }
    }

    /**
     * External-link launch: no video or topic id is written, so both read as 0 in parseIntent. The
     * DataOutlinkResult travels as a Serializable extra.
     */
    public static void startWithOuterInfo(Context context, int fromWhere, String videoUrl, DataOutlinkResult data) {
        Intent intent = new Intent(context, TopicVideoActivity.class);
        intent.putExtra("from_where", fromWhere);
        intent.putExtra("show_comment", false);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("outer_video_info", data);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
        }
        if (LiveSdkDelegate.getInstance().isBackgroundPlaying()) {
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
        }
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // The order matters. The views must exist before listeners are bound. findViews already
        // calls initDanmaku, which uses the presenter. parseIntent passes videoView to the
        // presenter, so it runs last.
        setContentView(R.layout.activity_topic_video);
        findViews();
        bindListeners();
        parseIntent();
        AnalyticsUtils.onEvent(this, "show_content_player");
    }

    /**
     * 解析启动传参
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            long videoId = intent.getLongExtra("video_resid", 0);
            long topicId = intent.getLongExtra("topic_id", 0);
            // Kept in a field because later layout changes keep reading it.
            fromWhere = intent.getIntExtra("from_where", FROM_DEFAULT);
            boolean showComment = intent.getBooleanExtra("show_comment", false);
            AppLogger.debug(TAG, "fromWhere:" + fromWhere);
            String videoUrl = intent.getStringExtra("videoUrl");
            // Null unless startWithOuterInfo supplied it.
            outerVideoInfo = (DataOutlinkResult) intent.getSerializableExtra("outer_video_info");
            int currentPlayPosition = intent.getIntExtra("currentPlayPosition", 0);
            boolean needLandscapePlay = intent.getBooleanExtra("needLandscapePlay", false);
            ((TopicVideoPresenter) getPresenter()).initPlayer(videoView, videoUrl, currentPlayPosition, needLandscapePlay);
            ((TopicVideoPresenter) getPresenter()).initData(videoId, topicId, fromWhere, showComment);
            // Portrait spacing of 60dp above and 48dp below the video, the same values restored in
            // onConfigurationChanged. On a density-3 screen that is about 180px and 144px.
            setVideoMargins(DensityUtils.dip2px(this, 60), DensityUtils.dip2px(this, 48));
            // FROM_SECOND keeps only the join button. FROM_DEFAULT shows all five buttons and
            // leaves author info to the layout and setAuthorInfo. FROM_CHOSEN_LIST hides join and
            // author info. FROM_FOURTH and FROM_FIFTH hide every button and the author info.
            if (fromWhere == FROM_SECOND) {
                shareButton.setVisibility(View.GONE);
                authorInfoLayout.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                danmuButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                joinButton.setVisibility(View.VISIBLE);
            } else if (fromWhere == FROM_DEFAULT) {
                shareButton.setVisibility(View.VISIBLE);
                likeButton.setVisibility(View.VISIBLE);
                danmuButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.VISIBLE);
                joinButton.setVisibility(View.VISIBLE);
            } else if (fromWhere == FROM_CHOSEN_LIST) {
                shareButton.setVisibility(View.VISIBLE);
                authorInfoLayout.setVisibility(View.GONE);
                likeButton.setVisibility(View.VISIBLE);
                danmuButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.VISIBLE);
                joinButton.setVisibility(View.GONE);
            } else if (fromWhere == FROM_FOURTH || fromWhere == FROM_FIFTH) {
                shareButton.setVisibility(View.GONE);
                authorInfoLayout.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                danmuButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                joinButton.setVisibility(View.GONE);
            }
        }
    }

    private void applyOrientation(boolean isLandscape) {
    }

    /**
     * Every button routes into onClick. The seek bar is wired straight to the presenter, so the
     * presenter must also implement OnSeekBarChangeListener or this cast throws.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        playStatusButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) getPresenter());
        // A touch on the video only reveals the controls; see onTouch.
        videoView.setOnTouchListener(this);
        retryButton.setOnClickListener(this);
        landPlayButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        danmuButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        authorAvatar.setOnClickListener(this);
        authorNickname.setOnClickListener(this);
        followButton.setOnClickListener(this);
        // Lets the player report its decoded size to onVideoSizeChanged.
        videoView.setVideoSizeCallback(this);
        centerPauseButton.setOnClickListener(this);
        commentList.setOnCommentSendListener(this);
    }

    private void findViews() {
        videoView = (UXVideoView) findViewById(R.id.vv_topic_video);
        videoView.setBackgroundColor(getResources().getColor(R.color.color_2B2222));
        videoView.setRender(2);
        // 顶部标题和分享按钮区域
        titleAndShareLayout = findViewById(R.id.rl_top_video_title_and_share);
        backButton = (TextView) findViewById(R.id.tv_topic_video_back);
        // 点赞和加入话题区域
        likeAndJoinLayout = findViewById(R.id.rl_topic_video_like_and_join);
        likeButton = (ImageView) findViewById(R.id.iv_topic_video_like);
        joinButton = (ImageView) findViewById(R.id.iv_topic_video_join);
        // 视频播放控制部分布局
        controllerLayout = findViewById(R.id.rl_topic_video_controller);
        playStatusButton = (ImageView) findViewById(R.id.iv_topic_video_play_status);
        currentPositionText = (TextView) findViewById(R.id.tv_topic_video_current_play_position);
        seekBar = (SeekBar) findViewById(R.id.sb_topic_video_progress);
        totalDurationText = (TextView) findViewById(R.id.tv_topic_video_total_duration);
        retryLayout = findViewById(R.id.ll_topic_video_retry);
        retryButton = (ImageView) findViewById(R.id.iv_topic_video_retry);
        loadingBar = (ProgressBar) findViewById(R.id.pb_topic_video_loading);
        landPlayButton = (ImageView) findViewById(R.id.iv_topic_video_land_play);

        // 底部一排按钮
        shareButton = (ImageView) findViewById(R.id.iv_share);
        danmuButton = (ImageView) findViewById(R.id.iv_video_danmu);
        commentButton = (ImageView) findViewById(R.id.iv_video_comment);

        // 作者资料
        authorInfoLayout = findViewById(R.id.rl_video_author_info);
        authorAvatar = (ImageView) findViewById(R.id.iv_video_author_avatar);
        authorNickname = (TextView) findViewById(R.id.tv_video_author_nickname);
        publishTimeText = (TextView) findViewById(R.id.tv_video_info_publish_time);
        followButton = (TextView) findViewById(R.id.tv_video_author_follow);

        danmakuView = (DanmakuView) findViewById(R.id.dv_video_dan_mu_view);
        // initDanmaku needs danmakuView assigned just above. It also registers the danmaku context
        // with the presenter.
        initDanmaku();
        centerPauseButton = findViewById(R.id.iv_center_video_pause);
        // The comment panel is built in code, not taken from the layout. It is later shown through
        // CommentDialogHelper with popWindowHolder as its anchor.
        commentList = new VideoCommentList(this);
        commentList.setRequestPage(REQUEST_PAGE_NAME);
        popWindowHolder = findViewById(R.id.view_pop_window_holder);
    }

    /**
     * Builds a fresh DanmakuContext, prepares the view with the empty parser and gives the same
     * context to the presenter. The prepared callback runs once the view is ready and settles the
     * initial paused state.
     */
    private void initDanmaku() {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 3);// 弹幕滚动 最大三行

        // Overlap prevention is enabled for type keys 1, 4 and 5; key 1 is the same scrolling key
        // capped at three lines above.
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        overlappingEnablePair.put(4, true);

        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
        // Duplicate merging is off, scrolling runs 1.5 times the base speed and text is scaled by
        // 1.2. Items are drawn through the round-rect cache stuffer.
        danmakuContext.setDanmakuStyle(2, new float[]{3})
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.5f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new DanmakuRoundRectStyle(), new DanmakuEmptyStyle())
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
        // Without a danmaku view, only the context is built and passed to the presenter.
        if (danmakuView != null) {
            danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
                @Override
                public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {

                }

                @Override
                public void prepared() {
                    // Pauses first, then resumes only when the presenter is not paused. A video
                    // paused before the overlay became ready therefore keeps its danmaku still,
                    // and danmakuPaused records which way it went.
                    if (danmakuView != null) {
                        danmakuView.pause();
                        danmakuPaused = true;
                        if (!((TopicVideoPresenter) getPresenter()).isPaused()) {
                            danmakuView.resume();// 准备好后若非外部暂停状态则恢复弹幕
                            danmakuPaused = false;
                        }
                    }
                }
            });
            // Drawing cache on; prepare uses the empty parser, so nothing shows until addDanmaku.
            danmakuView.enableDanmakuDrawingCache(true);
            danmakuView.prepare(danmakuParser, danmakuContext);
        }
        ((TopicVideoPresenter) getPresenter()).setDanmakuContext(danmakuContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait brings back the comment button except for FROM_SECOND, FROM_FOURTH and
        // FROM_FIFTH. It shows author info only for FROM_DEFAULT and restores the 60dp/48dp video
        // margins.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            landPlayButton.setImageResource(R.drawable.selector_video_portrait_play);
            isLandscape = false;
            if (fromWhere != FROM_SECOND && fromWhere != FROM_FOURTH && fromWhere != FROM_FIFTH) {
                setCommentButtonVisible(true);
            }
            if (fromWhere == FROM_DEFAULT) {
                authorInfoLayout.setVisibility(View.VISIBLE);
            }
            ActivityUtils.setPortraitMode(this);
            setVideoMargins(DensityUtils.dip2px(this, 60), DensityUtils.dip2px(this, 48));
        } else {
            landPlayButton.setImageResource(R.drawable.selector_video_land_play);
            isLandscape = true;
            // Landscape hides the comment button for every source but FROM_SECOND, which already
            // has it hidden from parseIntent. It removes the margins so the video fills the screen
            // and hides author info for FROM_DEFAULT.
            if (fromWhere != FROM_SECOND) {
                setCommentButtonVisible(false);
            }
            ActivityUtils.setLandscapeMode(this);
            setVideoMargins(0, 0);
            if (fromWhere == FROM_DEFAULT) {
                authorInfoLayout.setVisibility(View.GONE);
            }
        }
        applyOrientation(isLandscape);
    }

    /**
     * Swaps in new match-parent RelativeLayout params, so any other rules on the old params are
     * lost. The video view's parent must be a RelativeLayout.
     */
    private void setVideoMargins(int top, int bottom) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, top, 0, bottom);
        videoView.setLayoutParams(params);
    }

    protected TopicVideoPresenter buildPresenter() {
        return new TopicVideoPresenter();
    }

    @Override
    protected BaseView getUI() {
        // The activity itself is the view the presenter talks to.
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_topic_video_back:
                // In landscape, back rotates to portrait instead of closing, matching
                // onBackPressed; onConfigurationChanged then resets isLandscape.
                if (isLandscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (fromWhere == FROM_CHOSEN_LIST) {
                        AnalyticsUtils.onEvent(this, "click_chosenvideolist_onevideo_landscapeback");
                    }
                } else {
                    finish();
                    if (fromWhere == FROM_CHOSEN_LIST) {
                        AnalyticsUtils.onEvent(this, "click_chosenvideolist_onevideo_back");
                    }
                }
                break;
            case R.id.iv_topic_video_play_status:
            // Both the bar button and the centre overlay toggle playback. The presenter answers
            // through setPlayingState, which swaps the icon and shows or hides the overlay.
            case R.id.iv_center_video_pause:
                ((TopicVideoPresenter) getPresenter()).togglePlay();
                break;
            case R.id.iv_topic_video_join:
                ((TopicVideoPresenter) getPresenter()).joinTopic();
                break;
            case R.id.iv_topic_video_land_play:
                // Only requests the new orientation; the layout changes happen in
                // onConfigurationChanged. click_landscape_player is logged for both directions.
                if (isLandscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    if (fromWhere == FROM_CHOSEN_LIST) {
                        AnalyticsUtils.onEvent(this, "click_chosenvideolist_onevideo_landscape");
                    }
                }
                AnalyticsUtils.onEvent(this, "click_landscape_player");
                break;
            case R.id.iv_topic_video_like:
                ((TopicVideoPresenter) getPresenter()).toggleLike();
                AnalyticsUtils.onEvent(this, "click_likebutton_player");
                break;
            case R.id.iv_topic_video_retry:
                ((TopicVideoPresenter) getPresenter()).retry();
                // Hidden at once when retrying; showRetry shows it again if the presenter reports
                // another failure.
                retryLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_share:
                ((TopicVideoPresenter) getPresenter()).share();
                break;
            case R.id.iv_video_author_avatar:
            case R.id.tv_video_author_nickname:
                UserOtherProfileActivity.launch(this, ((TopicVideoPresenter) getPresenter()).getAuthorUid());
                break;
            case R.id.iv_video_danmu:
                toggleDanmaku();
                break;
            case R.id.iv_video_comment:
                showCommentPanel();
                break;
            case R.id.tv_video_author_follow:
                // The tag is the Boolean stored by setFollowState, so that call must come first.
                // The presenter receives the current follow state, not the target one.
                boolean isFollowVideoAuthor = (boolean) followButton.getTag();
                ((TopicVideoPresenter) getPresenter()).changeFollowState(isFollowVideoAuthor);
                break;
        }
    }

    @Override
    public void showCommentPanel() {
        // The panel treats the viewer as the author when the logged-in uid equals the video's
        // author uid.
        boolean isSelf = LoginManager.getInstance().getUid() == ((TopicVideoPresenter) getPresenter()).getAuthorUid();
        commentList.bindData(((TopicVideoPresenter) getPresenter()).getVideoData(), isSelf);
        // Sending is re-enabled every time the panel opens, whatever setCommentListEnabled set
        // before.
        commentList.setCommentEnabled(true);
        CommentDialogHelper.show(commentList, popWindowHolder);
    }

    @Override
    public void setCommentListEnabled(boolean enabled) {
        // Has no effect while the panel is hidden; the next showCommentPanel enables it anyway.
        if (commentList.getVisibility() == View.VISIBLE) {
            commentList.setCommentEnabled(enabled);
        }
    }

    @Override
    public void requestLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public DataOutlinkResult getOuterVideoInfo() {
        return outerVideoInfo;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for ACTION_DOWN claims the gesture. Each new touch reshows the controls
        // through the presenter, and other actions fall through unhandled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((TopicVideoPresenter) getPresenter()).showControls(true);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Landscape back only rotates to portrait; portrait back finishes through super, which
        // goes through the overridden finish and its slide-out.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setControlsVisible(boolean isVisible) {
        // Showing is instant: any running fade is cancelled and alpha is forced to 1. Hiding fades
        // alpha from 1 to 0 over 1000ms, and the views stay VISIBLE at alpha 0. Author info takes
        // part only for FROM_DEFAULT.
        if (isVisible) {
            if (controlsAnimator != null) {
                controlsAnimator.cancel();
            }
            titleAndShareLayout.setAlpha(1);
            likeAndJoinLayout.setAlpha(1);
            controllerLayout.setAlpha(1);
            if (fromWhere == FROM_DEFAULT) {
                authorInfoLayout.setAlpha(1);
            }
        } else {
            if (controlsAnimator == null) {
                // With the default ease-in-out interpolator, alpha is 0.5 at the 500ms mark.
                controlsAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(1000);
                controlsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        likeAndJoinLayout.setAlpha(value);
                        controllerLayout.setAlpha(value);
                        titleAndShareLayout.setAlpha(value);
                        if (fromWhere == FROM_DEFAULT) {
                            authorInfoLayout.setAlpha(value);
                        }
                    }
                });
            }
            // Starting again, even mid-fade, restarts from alpha 1.
            controlsAnimator.start();
        }
    }

    @Override
    public void updateProgress(int progress) {
        // Progress uses the same unit as the seek bar max from setTotalDuration, and the text
        // shows the same number formatted by TimeUtils.
        seekBar.setProgress(progress);
        currentPositionText.setText(TimeUtils.formatDuration(progress));
    }

    @Override
    public void setLikeState(boolean hasLiked) {
        if (hasLiked) {
            likeButton.setImageResource(R.drawable.selector_video_like_red);
        } else {
            likeButton.setImageResource(R.drawable.selector_video_like_gray);
        }
    }

    @Override
    public void setTotalDuration(int totalDuration) {
        totalDurationText.setText(TimeUtils.formatDuration(totalDuration));
        // Sets the upper bound that updateProgress values are measured against.
        seekBar.setMax(totalDuration);
    }

    @Override
    public void setPlayingState(boolean isPlaying) {
        if (isPlaying) {
            // While playing, the bar shows the pause icon and the centre overlay is hidden.
            playStatusButton.setImageResource(R.drawable.selector_video_pause);
            centerPauseButton.setVisibility(View.GONE);
        } else {
            playStatusButton.setImageResource(R.drawable.selector_video_play);
            centerPauseButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRetry() {
        retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayError(boolean isFinish, boolean isNetworkError, String msg) {

    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(String title) {
        // The back button's text doubles as the video title.
        if (backButton != null) {
            backButton.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter releases the player after super.onDestroy, and the danmaku view is
        // released after that.
        super.onDestroy();
        ((TopicVideoPresenter) getPresenter()).release();
        if (danmakuView != null) {
            danmakuView.release();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Reverse slide for every exit path: the back button, back press and the login dialog in
        // onCommentSend.
        overridePendingTransition(R.anim.slide_bottom_in_ex, R.anim.slide_bottom_out);
    }

    @Override
    public void setCommentButtonVisible(boolean visible) {
        if (visible) {
            commentButton.setVisibility(View.VISIBLE);
        } else {
            commentButton.setVisibility(View.GONE);
        }
    }

    private void restartDanmaku() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.removeAllDanmakus(true);
            danmakuView.release();// 先停止, 再重新解析
            initDanmaku();// 重新创建弹幕解析
        }
    }

    @Override
    public void addDanmaku(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
        // Items that arrive before the view is prepared are dropped, not queued.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.addDanmaku(danmaku);
        }
    }

    @Override
    public void resumeDanmaku() {
        // Leaves the danmakuPaused flag unchanged.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.resume();
        }
    }

    @Override
    public void pauseDanmaku() {
        // The isPaused check skips a repeat pause.
        if (danmakuView != null && danmakuView.isPrepared() && !danmakuView.isPaused()) {
            danmakuView.pause();
        }
    }

    @Override
    public void seekDanmaku(long position) {
        // Moves the danmaku timeline to the given position once the view is prepared.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.seekTo(position);
        }
    }

    @Override
    public void toggleDanmaku() {
        if (danmakuView != null) {
            // Flips the overlay visibility. The button icon, the toast and the on/off analytics
            // value all follow the new state.
            if (danmakuView.isShown()) {
                danmakuView.hide();
                danmuButton.setImageResource(R.drawable.selector_video_danmu_close);
                showToast(R.string.close_video_danmu);
                AnalyticsUtils.onEvent(this, "pia_comment_bullet", "off");
            } else {
                danmakuView.show();
                danmuButton.setImageResource(R.drawable.selector_video_danmu_open);
                showToast(R.string.open_video_danmu);
                AnalyticsUtils.onEvent(this, "pia_comment_bullet", "on");
            }
        }
    }

    @Override
    public void setDanmakuVisible(boolean visible) {
        // Clears every item on screen, passing the flag straight through as the argument of
        // removeAllDanmakus.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.removeAllDanmakus(visible);
        }
    }

    @Override
    public void pauseDanmakuIfAllowed() {
        // Skipped while danmakuPaused is true, meaning the prepared callback already left the view
        // paused.
        if (!danmakuPaused) {
            if (danmakuView != null && danmakuView.isPrepared()) {
                danmakuView.pause();
            }
        }
    }

    @Override
    public void setAuthorInfo(String avatar, String nickname) {
        // pic_me_avatar is passed to ImageLoader as the default image.
        ImageLoader.loadImage(this, avatar, authorAvatar, R.drawable.pic_me_avatar);
        authorNickname.setText(nickname);
        // Makes author info visible for every fromWhere, including sources whose parseIntent
        // branch hid it.
        authorInfoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPublishTime(String timeText) {
        publishTimeText.setText(timeText);
    }

    @Override
    public void setFollowVisible(boolean visible) {
        if (visible) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFollowState(boolean isFollowed) {
        // Followed shows grey with no icon; not followed shows the coloured background with a
        // leading add icon.
        if (isFollowed) {
            followButton.setBackgroundResource(R.drawable.login_gray_btn_bg);
            followButton.setText(R.string.guide_follow_have_add);
            followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            followButton.setText(R.string.user_fans_no_focus);
            followButton.setBackgroundResource(R.drawable.rect_ff8383_c180);
            Drawable add_icon = getResources().getDrawable(R.drawable.icon_bro_add_white);
            followButton.setCompoundDrawablesWithIntrinsicBounds(add_icon, null, null, null);
        }
        // Stored as a Boolean tag that the follow click in onClick reads back.
        followButton.setTag(isFollowed);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // For every source but FROM_SECOND, adds a layout listener on the texture view that
        // records its top after the next layout pass. Each size change adds one such listener.
        videoWidth = width;
        videoHeight = height;
        if (fromWhere != FROM_SECOND) {
            if (videoView != null) {
                IRenderView renderView = videoView.getRenderView();
                if (renderView instanceof TextureRenderView) {
                    final TextureRenderView textureView = (TextureRenderView) renderView;
                    textureView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            renderViewTop = textureView.getTop();
                            AppLogger.debug(TAG, "onGlobalLayout top:" + renderViewTop);
                            applyOrientation(false);
                            // removeOnGlobalLayoutListener exists from API 16. Below that the
                            // listener stays registered and runs on every layout.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                textureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCommentSend(String content) {
        // The comment reaches the presenter only when checkLogin returns false. The dialog's
        // confirm action closes this screen.
        if (!DialogHelper.checkLogin(this, new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                finish();
            }
        })) {
            ((TopicVideoPresenter) getPresenter()).sendComment(content);
        }
    }
}
