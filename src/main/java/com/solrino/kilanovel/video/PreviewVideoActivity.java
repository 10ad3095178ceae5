/*
 * Full-screen player for short videos. The static launch helpers put a video id, a source code, a
 * topic id and an optional URL, start position and landscape flag into Intent extras.
 * onCreateExecute builds the views, listeners and the danmaku overlay, then initFromIntent passes
 * those extras to the presenter. The presenter runs playback and calls back through the view
 * methods here to update progress, play state, like and follow state, the control fade and
 * danmaku. fromWhere decides which buttons are shown, both at start and after each rotation, and
 * isLandscape makes back and the rotate button return to portrait before the screen closes.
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
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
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
import com.solrino.common.DialogHelper;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.dialog.CommentDialogHelper;
import com.solrino.base.danmaku.style.DanmakuEmptyStyle;
import com.solrino.base.danmaku.style.DanmakuRoundRectStyle;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.screen.ScreenUtils;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.player.RenderView;
import com.solrino.player.TextureRenderView;
import com.solrino.player.UXVideoView;
import com.solrino.room.core.LiveSdkDelegate;

import java.util.HashMap;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 小视频预览页
 */
public class PreviewVideoActivity extends BaseMVPActivity implements View.OnClickListener,
        View.OnTouchListener, VideoCommentList.CommentSendListener, PreviewView, UXVideoView.VideoSizeCallback {


    /**
     * Tag for the debug log written from the global layout listener in onVideoSizeChanged.
     */
    private final String logTag = "PreviewVideoActivity";

    /**
     * Request-page name given to the comment list in bindViews.
     */
    public static final String requestPageName = "Android_PreviewVideoActivity";

    private UXVideoView videoView;

    private View titleShareBar;
    private ImageView backButton;
    private View likeJoinBar;
    private ImageView likeButton;
    private ImageView joinButton;
    private View controllerView;
    private ImageView playStatusButton;
    private TextView currentPositionText;
    private SeekBar progressSeekBar;
    private TextView totalDurationText;
    private View retryLayout;
    private ImageView retryButton;
    private ProgressBar loadingProgress;
    private ImageView landPlayButton;
    private ImageView shareButton;
    private ImageView danmuButton;
    private ImageView commentButton;
    private View authorInfoView;
    private ImageView authorAvatar;
    private TextView authorNickname;
    private TextView publishTimeText;
    private TextView followButton;
    private DanmakuView danmakuView;
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;
    private boolean danmakuVisible = true;
    /**
     * Stays false until the danmaku view reports prepared, so before then
     * pauseDanmakuIfNotSuspended is free to pause a prepared view.
     */
    private boolean danmakuSuspended;
    private View centerPauseButton;
    private VideoCommentList commentList;
    private View popWindowHolder;
    /**
     * Built on the first hide and reused after that; showing the controls cancels it so a running
     * fade cannot lower the alpha that was just set back to 1.
     */
    private ValueAnimator hideAnimator;
    /**
     * Read from the "outer_video_info" extra and handed out through getOuterVideoInfo; it is null
     * when the launch did not supply it.
     */
    private DataOutlinkResult outerVideoInfo;
    private View nextButton;
    /**
     * 来源：默认
     */
    public static final int sourceDefault = 1;

    /**
     * 来源：话题
     */
    public static final int sourceTopic = 2;

    /**
     * 来源：精选列表
     */
    public static final int sourceChosenList = 3;

    /**
     * 来源：外链分享
     */
    public static final int sourceExternalShare = 4;
    /**
     * 本地视频播放，相关交互隐藏
     */
    public static final int sourceLocalFile = 5;
    /**
     * Holds the same extra name that onCreateExecute reads through videoPathName, so callers can
     * pass a local file path under it.
     */
    public static final String videoPathKey = "videopath";
    /**
     * Last video size reported through onVideoSizeChanged; it is only written in this class.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Top edge of the texture render view, read after the layout that follows a size change.
     */
    private int renderViewTop;

    @Override
    protected BasePresenter createPresenter() {
        // Builds the presenter through newPresenter, so a subclass that overrides the factory also
        // changes what every cast to PreviewVideoPresenter receives.
        return newPresenter();
    }

    /**
     * Launch video playback in activity mode.
     *
     * @param context The caller context.
     * @param videoId Video resource ID.
     * @param from    Requesting page.
     */
    public static void launch(Context context, long videoId, int from) {
        // Same as the four-argument form with showComment false.
        launch(context, videoId, from, false);
    }

    /**
     * Launch video playback in activity mode.
     *
     * @param context     The caller context.
     * @param videoId     Video resource ID.
     * @param from        Requesting page.
     * @param showComment Whether to show the comments.
     */
    public static void launch(Context context, long videoId, int from, boolean showComment) {
        // Uses topic id 0, no URL, start position 0 and portrait playback.
        launch(context, videoId, 0L, from, showComment, null, 0, false);
    }


    /**
     * Launch video playback in activity mode.
     *
     * @param context            The caller context.
     * @param videoId            Video resource ID.
     * @param from               Requesting page.
     * @param showComment        Whether to show the comments.
     * @param videoUrl           video play url.
     * @param currentPlayPosition the play position in video.
     * @param needLandscapePlay need play in landscape mode default false
     */
    public static void launch(Context context, long videoId, int from, boolean showComment, String videoUrl,
                              int currentPlayPosition, boolean needLandscapePlay) {
        // Forwards with topic id 0; every other value goes through unchanged.
        launch(context, videoId, 0L, from, showComment, videoUrl, currentPlayPosition, needLandscapePlay);
    }


    /**
     * Launches for a topic with no play URL, starting at position 0 in portrait.
     */
    public static void launch(Context context, long videoId, long topicId, int from, boolean showComment) {
        launch(context, videoId, topicId, from, showComment, null, 0, false);
    }

    /**
     * @param context            The caller context.
     * @param videoId            Video resource ID.
     * @param topicId            The topic ID.
     * @param from               Requesting page.
     * @param showComment        Whether to show the comments.
     * @param videoUrl           视频的播放地址
     * @param currentPlayPosition the play position in video.
     * @param needLandscapePlay need play in landscape mode default false
     */
    public static void launch(Context context, long videoId, long topicId, int from, boolean showComment, String videoUrl,
                              int currentPlayPosition, boolean needLandscapePlay) {
        // These extra keys must match the ones read in initFromIntent; if a key is renamed on only
        // one side, the reader silently falls back to its default value.
        Intent intent = new Intent(context, PreviewVideoActivity.class);
        intent.putExtra("video_resid", videoId);
        intent.putExtra("from_where", from);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("show_comment", showComment);

        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("currentPlayPosition", currentPlayPosition);
        intent.putExtra("needLandscapePlay", needLandscapePlay);

        // The pending transition below can only be set through an Activity, so a non-Activity
        // caller gets the default animation.
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
        }

        //播放画面进入关闭音乐
        if (LiveSdkDelegate.getInstance().isBackgroundPlaying()) {
            // Before the player opens, this quits the room that is playing in the background; the
            // isBackgroundPlaying check skips the call when nothing is playing.
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
        }
    }

    /**
     * @param context The caller context.
     * @param videoId Video resource ID.
     * @param topicId The topic ID.
     * @param from    Requesting page.
     */
    public static void launch(Context context, long videoId, long topicId, int from) {
        // This form writes no show_comment, videoUrl, position or landscape extras, so
        // initFromIntent reads them back as false, null, 0 and false.
        Intent intent = new Intent(context, PreviewVideoActivity.class);
        intent.putExtra("video_resid", videoId);
        intent.putExtra("from_where", from);
        intent.putExtra("topic_id", topicId);

        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
        }

        //播放画面进入关闭音乐
        if (LiveSdkDelegate.getInstance().isBackgroundPlaying()) {
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
        }
    }

    /**
     * Launch video playback in activity mode with external video info parameter.
     *
     * @param context          The caller context.
     * @param from             Requesting page.
     * @param videoUrl         video play url.
     * @param outerVideoInfo   video info of outer link.
     */
    public static void launch(Context context, int from, String videoUrl, DataOutlinkResult outerVideoInfo) {
        // No video_resid or topic_id is written here, so both read back as 0; the play URL and the
        // outer-link info identify the video instead.
        Intent intent = new Intent(context, PreviewVideoActivity.class);
        intent.putExtra("from_where", from);
        intent.putExtra("show_comment", false);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("outer_video_info", outerVideoInfo);

        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
        }

        //播放画面进入关闭音乐
        if (LiveSdkDelegate.getInstance().isBackgroundPlaying()) {
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
        }
    }

    /**
     * Must run after bindViews and initDanmaku, because it hands videoView to the presenter and
     * changes visibility on the bound buttons; a missing from_where falls back to sourceDefault.
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            long videoResId = intent.getLongExtra("video_resid", 0);
            long topicId = intent.getLongExtra("topic_id", 0);
            // The fromWhere set here is read again by the click handler, the rotation handler, the
            // control fade and the size callback.
            fromWhere = intent.getIntExtra("from_where", sourceDefault);
            boolean showComment = intent.getBooleanExtra("show_comment", false);

            AppLogger.d("TopicVideoActivity", "fromWhere:" + fromWhere);
            String videoUrl = intent.getStringExtra("videoUrl");
            // getSerializableExtra returns null when the extra is absent, which is the case for
            // every launch form except the outer-link one.
            this.outerVideoInfo = (DataOutlinkResult) intent.getSerializableExtra("outer_video_info");
            int currentPlayPosition = intent.getIntExtra("currentPlayPosition", 0);
            boolean needLandscapePlay = intent.getBooleanExtra("needLandscapePlay", false);
            ((PreviewVideoPresenter) getPresenter()).initPlayer(videoView, videoUrl, currentPlayPosition, needLandscapePlay);
            ((PreviewVideoPresenter) getPresenter()).initData(videoResId, topicId, fromWhere, showComment);
            // Both flags are only set by onCreateExecute for a local file path: the controller bar
            // is hidden and the next button is shown.
            if (intent.getBooleanExtra("isHidenControl", false)) {
                controllerView.setVisibility(View.GONE);
            }
            if (intent.getBooleanExtra("isShowNextControl", false)) {
                nextButton.setVisibility(View.VISIBLE);
            }
            // Visibility per source: topic shows only join; default shows every action and leaves
            // author info to setAuthorInfo; chosen list hides author info and join; external share
            // and local file hide all of them. Any other value keeps the layout's own visibility.
            if (fromWhere == sourceTopic) {
                shareButton.setVisibility(View.GONE);
                authorInfoView.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                danmuButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                joinButton.setVisibility(View.VISIBLE);
            } else if (fromWhere == sourceDefault) {
                shareButton.setVisibility(View.VISIBLE);
                likeButton.setVisibility(View.VISIBLE);
                danmuButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.VISIBLE);
                joinButton.setVisibility(View.VISIBLE);
            } else if (fromWhere == sourceChosenList) {
                shareButton.setVisibility(View.VISIBLE);
                authorInfoView.setVisibility(View.GONE);
                likeButton.setVisibility(View.VISIBLE);
                danmuButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.VISIBLE);
                joinButton.setVisibility(View.GONE);
            } else if (fromWhere == sourceExternalShare || fromWhere == sourceLocalFile) {
                shareButton.setVisibility(View.GONE);
                authorInfoView.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                danmuButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                joinButton.setVisibility(View.GONE);
            }
        }
    }

    private String videoPath;
    private final String videoPathName = "videopath";

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, otherwise the framework throws;
        // the fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A non-empty path rewrites the launch extras so that initFromIntent treats the screen as
        // a local-file preview, with comments off and the path used as the play URL.
        videoPath = getIntent().getStringExtra(videoPathName);

                if (!TextUtils.isEmpty(videoPath)) {
                    getIntent().putExtra("from_where", sourceLocalFile);
                    getIntent().putExtra("show_comment", false);
                    getIntent().putExtra("videoUrl", videoPath);
                    getIntent().putExtra("outer_video_info", outerVideoInfo);
                    // isLocalVideo changes what setPlayingState does when playback stops.
                    isLocalVideo = true;
                    getIntent().putExtra("isHidenControl", true);
                    getIntent().putExtra("isShowNextControl", true);
        }
        // Order matters: the views must exist before bindListeners and initDanmaku use them, and
        // initFromIntent runs last because it needs both the views and the danmaku context on the
        // presenter.
        setContentView(R.layout.activity_preview_video);
        bindViews();
        bindListeners();
        initDanmaku();
        initFromIntent();
        AnalyticsUtils.onEvent(this, "show_content_player");
    }


    private boolean isLandscape = false;
    private boolean isLocalVideo = false;

    private void applyOrientation(boolean isLandscape) {
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        playStatusButton.setOnClickListener(this);
        // The presenter gets seek bar events directly; this cast requires it to implement
        // SeekBar.OnSeekBarChangeListener, or a ClassCastException is thrown here.
        progressSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) getPresenter());
        // A touch on the video surface is routed to onTouch, which asks the presenter to show the
        // controls.
        videoView.setOnTouchListener(this);
        retryButton.setOnClickListener(this);
        landPlayButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        danmuButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        authorAvatar.setOnClickListener(this);
        authorNickname.setOnClickListener(this);
        followButton.setOnClickListener(this);
        // The size callback lets onVideoSizeChanged read where the texture view sits once its
        // layout has settled.
        videoView.setVideoSizeCallback(this);
        centerPauseButton.setOnClickListener(this);
        commentList.setOnCommentSendListener(this);
        nextButton.setOnClickListener(this);
    }

    private void bindViews() {
        videoView = (UXVideoView) findViewById(R.id.vv_topic_video);
        videoView.setBackgroundColor(getResources().getColor(R.color.color_2B2222));
        videoView.setRender(2);
        titleShareBar = findViewById(R.id.rl_top_video_title_and_share);
        backButton = (ImageView) findViewById(R.id.tv_topic_video_back);
        likeJoinBar = findViewById(R.id.rl_topic_video_like_and_join);
        likeButton = (ImageView) findViewById(R.id.iv_topic_video_like);
        joinButton = (ImageView) findViewById(R.id.iv_topic_video_join);
        controllerView = findViewById(R.id.rl_topic_video_controller);
        nextButton = findViewById(R.id.iv_next_btn);
        playStatusButton = (ImageView) findViewById(R.id.iv_topic_video_play_status);
        currentPositionText = (TextView) findViewById(R.id.tv_topic_video_current_play_position);
        progressSeekBar = (SeekBar) findViewById(R.id.sb_topic_video_progress);
        totalDurationText = (TextView) findViewById(R.id.tv_topic_video_total_duration);
        retryLayout = findViewById(R.id.ll_topic_video_retry);
        retryButton = (ImageView) findViewById(R.id.iv_topic_video_retry);
        loadingProgress = (ProgressBar) findViewById(R.id.pb_topic_video_loading);
        landPlayButton = (ImageView) findViewById(R.id.iv_topic_video_land_play);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        danmuButton = (ImageView) findViewById(R.id.iv_video_danmu);
        commentButton = (ImageView) findViewById(R.id.iv_video_comment);
        authorInfoView = findViewById(R.id.rl_video_author_info);
        authorAvatar = (ImageView) findViewById(R.id.iv_video_author_avatar);
        authorNickname = (TextView) findViewById(R.id.tv_video_author_nickname);
        publishTimeText = (TextView) findViewById(R.id.tv_video_info_publish_time);
        followButton = (TextView) findViewById(R.id.tv_video_author_follow);
        danmakuView = (DanmakuView) findViewById(R.id.dv_video_dan_mu_view);
        centerPauseButton = findViewById(R.id.iv_center_video_pause);
        // The comment list is built in code rather than found in the layout; showCommentList
        // displays it later through CommentDialogHelper, using popWindowHolder as the anchor.
        commentList = new VideoCommentList(this);
        commentList.setRequestPage(requestPageName);
        popWindowHolder = findViewById(R.id.view_pop_window_holder);
    }

    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParser;

    {
        // The instance initializer runs before onCreateExecute, so the parser exists by the time
        // initDanmaku prepares the view; it parses to an empty collection, so danmaku only appear
        // through addDanmaku.
        danmakuParser = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {

            @Override
            protected master.flame.danmaku.danmaku.model.IDanmakus parse() {
                return new master.flame.danmaku.danmaku.model.android.Danmakus();
            }
        };
    }

    /**
     * Builds the shared danmaku context: the map entry with key 1 is limited to three lines, and
     * keys 1, 4 and 5 are passed to preventOverlapping with true.
     */
    private void initDanmaku() {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 3);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        overlappingEnablePair.put(4, true);
        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
        // Turns off duplicate merging, scrolls at 1.5 times speed, scales text by 1.2 and draws
        // items with the round-rect style.
        danmakuContext.setDanmakuStyle(2, new float[]{3}).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.5f).setScaleTextSize(1.2f)
                .setCacheStuffer(new DanmakuRoundRectStyle(), new DanmakuEmptyStyle()).setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
        // When the layout has no danmaku view, only the context is built, but it is still passed
        // to the presenter.
        if (danmakuView != null) {
            danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
                @Override
                public void drawingFinished() {
                }

                @Override
                public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {

                }

                @Override
                public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {

                }

                // When the view reports it is ready, danmakuSuspended is set; if the presenter is
                // not playing, pause() is called right away and the flag cleared.
                // pauseDanmakuIfNotSuspended checks this flag.
                @Override
                public void prepared() {
                    if (danmakuView != null) {
                        danmakuView.start();
                        danmakuSuspended = true;
                        if (!((PreviewVideoPresenter) getPresenter()).isPlaying()) {
                            danmakuView.pause();
                            danmakuSuspended = false;
                        }
                    }
                }
            });
            // The prepared callback above starts the view once preparation has finished, and
            // pauses it again if the presenter is not playing at that moment.
            danmakuView.enableDanmakuDrawingCache(true);
            danmakuView.prepare(danmakuParser, danmakuContext);
        }
        ((PreviewVideoPresenter) getPresenter()).setDanmakuContext(danmakuContext);
    }

    /**
     * Example: rotating to portrait from the chosen-list source brings the comment button back but
     * leaves author info hidden; rotating to landscape hides the comment button for every source
     * except topic, clears the video margins and, for the default source, hides author info.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            landPlayButton.setImageResource(R.drawable.selector_video_portrait_play);
            isLandscape = false;
            if (fromWhere != sourceTopic && fromWhere != sourceExternalShare && fromWhere != sourceLocalFile) {
                setCommentButtonVisible(true);
            }
            if (fromWhere == sourceDefault) {
                authorInfoView.setVisibility(View.VISIBLE);
            }
        } else {
            landPlayButton.setImageResource(R.drawable.selector_video_land_play);
            isLandscape = true;
            if (fromWhere != sourceTopic) {
                setCommentButtonVisible(false);
            }
            // Adjusts the window for landscape before the margins are cleared so the video fills
            // the screen.
            ScreenUtils.adjustForLandscape(this);
            setVideoMargins(0, 0);
            if (fromWhere == sourceDefault) {
                authorInfoView.setVisibility(View.GONE);
            }
        }
        applyOrientation(isLandscape);
    }

    /**
     * Replaces videoView's layout params with new MATCH_PARENT params each time, so any rules or
     * margins set in the layout file for it are dropped and only the given top and bottom margins
     * apply.
     */
    private void setVideoMargins(int top, int bottom) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutParams.setMargins(0, top, 0, bottom);
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * 返回一个属于当前页面的presenter
     *
     * @return 返回一个属于当前页面的presenter
     */
    protected PreviewVideoPresenter newPresenter() {
        // Every presenter call in this class casts to PreviewVideoPresenter, so an override must
        // return that type or a subclass of it.
        return new PreviewVideoPresenter();
    }

    /**
     * 返回当前页面对应的UI接口
     *
     * @return 返回当前页面对应的UI接口
     */
    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through without doing anything.
        switch (v.getId()) {
            case R.id.tv_topic_video_back: {
                // In landscape, back only rotates to portrait; the next press, now in portrait,
                // closes the screen. Each branch logs its own event only for the chosen-list
                // source.
                if (isLandscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (fromWhere == sourceChosenList) {
                        AnalyticsUtils.onEvent(PreviewVideoActivity.this, "click_chosenvideolist_onevideo_landscapeback");
                    }
                } else {
                    finish();
                    if (fromWhere == sourceChosenList) {
                        AnalyticsUtils.onEvent(PreviewVideoActivity.this, "click_chosenvideolist_onevideo_back");
                    }

                }
                break;
            }
            case R.id.iv_next_btn: {
                // Returns the local file path to the caller as an OK result under the same key it
                // was launched with.
                setResult(RESULT_OK, new Intent().putExtra(videoPathName, videoPath));
                finish();
                break;
            }
            case R.id.iv_topic_video_like: {
                ((PreviewVideoPresenter) getPresenter()).like();
                AnalyticsUtils.onEvent(this, "click_likebutton_player");
                break;
            }
            case R.id.iv_topic_video_join: {
                ((PreviewVideoPresenter) getPresenter()).join();
                break;
            }
            case R.id.iv_topic_video_play_status:
            case R.id.iv_center_video_pause: {
                ((PreviewVideoPresenter) getPresenter()).togglePlay();
                break;
            }
            case R.id.iv_topic_video_retry: {
                ((PreviewVideoPresenter) getPresenter()).retry();
                // The retry overlay hides at once; showRetryView is the only method here that
                // shows it again.
                retryLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.iv_share: {
                ((PreviewVideoPresenter) getPresenter()).share();
                break;
            }
            case R.id.iv_topic_video_land_play: {
                // Flips the orientation; onConfigurationChanged then updates the icon and the
                // buttons. The general landscape event is logged for both directions.
                if (isLandscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    if (fromWhere == sourceChosenList) {
                        AnalyticsUtils.onEvent(this, "click_chosenvideolist_onevideo_landscape");
                    }
                }
                AnalyticsUtils.onEvent(this, "click_landscape_player");
                break;
            }
            case R.id.iv_video_danmu: {
                toggleDanmaku();
                break;
            }
            case R.id.iv_video_comment: {
                showCommentList();
                break;
            }
            case R.id.iv_video_author_avatar:
            case R.id.tv_video_author_nickname: {
                UserOtherProfileActivity.launch(this, ((PreviewVideoPresenter) getPresenter()).getAuthorUid());
                break;
            }
            case R.id.tv_video_author_follow: {
                // Unboxes the tag stored by setFollowState, so setFollowState must have run before
                // this button is tapped or the null tag throws.
                boolean originState = (boolean) followButton.getTag();
                ((PreviewVideoPresenter) getPresenter()).changeFollowState(originState);
                break;
            }
        }
    }

    /**
     * Stays 0, which matches no source constant, until initFromIntent sets it.
     */
    private int fromWhere;

    @Override
    public void showCommentList() {
        // The viewer counts as the author when the logged-in uid equals the presenter's author
        // uid; that flag goes to the comment list with the video resource.
        boolean isSelf = LoginManager.getInstance().getCurrentUid() == ((PreviewVideoPresenter) getPresenter()).getAuthorUid();
        commentList.setData(((PreviewVideoPresenter) getPresenter()).getVideoResource(), isSelf);
        commentList.loadComments(true);
        CommentDialogHelper.show(commentList, popWindowHolder);
    }

    @Override
    public void updateCommentListState(boolean isUserComment) {
        // Reloads only while the list is visible; a hidden list loads again the next time
        // showCommentList opens it.
        if (commentList.getVisibility() == View.VISIBLE) {
            commentList.loadComments(isUserComment);
        }
    }

    @Override
    public void requestLandscape() {
        // Lets the presenter request landscape; the UI changes then happen in
        // onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public DataOutlinkResult getOuterVideoInfo() {
        return outerVideoInfo;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is consumed; returning true there keeps the rest of the gesture on this
        // view, and every other action returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((PreviewVideoPresenter) getPresenter()).setControlsShown(true);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button: landscape rotates to portrait first, portrait closes.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setControlsVisible(boolean visible) {
        // Showing restores full alpha at once; hiding fades from 1 to 0 over 1000 ms. Only alpha
        // changes, so the faded bars stay VISIBLE and still take taps.
        if (visible) {
            if (hideAnimator != null)
                hideAnimator.cancel();
            titleShareBar.setAlpha(1);
            likeJoinBar.setAlpha(1);
            controllerView.setAlpha(1);
            if (fromWhere == sourceDefault) {
                authorInfoView.setAlpha(1);
            }
        } else {
            if (hideAnimator == null) {
                // The listener reads fromWhere on every frame, so author info fades only for the
                // default source, the same rule the show branch uses.
                hideAnimator = ValueAnimator.ofFloat(1f, 0).setDuration(1000);
                hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alphaValue = (float) animation.getAnimatedValue();
                        likeJoinBar.setAlpha(alphaValue);
                        controllerView.setAlpha(alphaValue);
                        titleShareBar.setAlpha(alphaValue);
                        if (fromWhere == sourceDefault) {
                            authorInfoView.setAlpha(alphaValue);
                        }
                    }
                });
            }
            hideAnimator.start();
        }
    }

    @Override
    public void setPlaybackProgress(int progress) {
        // Progress and max use the same unit: after setDuration(120000),
        // setPlaybackProgress(30000) puts the thumb a quarter of the way along and shows 30000
        // formatted by TimeUtils.
        progressSeekBar.setProgress(progress);
        currentPositionText.setText(TimeUtils.formatTime(progress));
    }

    @Override
    public void setLikeState(boolean liked) {
        if (liked) {
            likeButton.setImageResource(R.drawable.selector_video_like_red);
        } else {
            likeButton.setImageResource(R.drawable.selector_video_like_gray);
        }
    }

    @Override
    public void setDuration(int durationMils) {
        totalDurationText.setText(TimeUtils.formatTime(durationMils));
        // The seek bar max is the duration itself, which is what setPlaybackProgress relies on for
        // the position.
        progressSeekBar.setMax(durationMils);
    }

    @Override
    public void setPlayingState(boolean playing) {
        if (playing) {
            // While playing, the bar shows the pause icon and the center pause overlay is hidden.
            playStatusButton.setImageResource(R.drawable.selector_video_pause_preview);
            centerPauseButton.setVisibility(View.GONE);
        } else {
            // For a local file the paused UI is never shown; the presenter is asked to toggle
            // playback again right away.
            if (isLocalVideo) {
                ((PreviewVideoPresenter) getPresenter()).togglePlay();
            } else {
                playStatusButton.setImageResource(R.drawable.selector_video_play_preview);
                centerPauseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showRetryView() {
        retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoEvent(boolean isCached, boolean seeked, String event) {

    }

    @Override
    public void setLoadingVisible(boolean show) {
        if (show) {
            loadingProgress.setVisibility(View.VISIBLE);
        } else {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoUrlChanged(String videoUrl) {

    }

    @Override
    protected void onDestroy() {
        // The presenter is released first, then the danmaku view, and only if it was bound.
        super.onDestroy();
        ((PreviewVideoPresenter) getPresenter()).release();
        if (danmakuView != null) {
            danmakuView.release();
        }
    }

    @Override
    public void finish() {
        // Every call to finish on this screen plays the slide-down exit transition.
        super.finish();
        overridePendingTransition(R.anim.slide_bottom_in_ex, R.anim.slide_bottom_out);
    }

    @Override
    public void setCommentButtonVisible(boolean show) {
        if (show) {
            commentButton.setVisibility(View.VISIBLE);
        } else {
            commentButton.setVisibility(View.GONE);
        }
    }

    private void resetDanmaku() {
        // Each danmaku call is made only when the view exists and isPrepared() is true.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.removeAllDanmakus(true);
            danmakuView.release();
            initDanmaku();
        }
    }

    @Override
    public void addDanmaku(master.flame.danmaku.danmaku.model.BaseDanmaku danmu) {
        // A danmaku added before the view is prepared is dropped rather than queued.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.addDanmaku(danmu);
        }
    }

    @Override
    public void startDanmaku() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            // Uses resume, which continues a view the prepared callback has already started.
            danmakuView.resume();
        }
    }

    @Override
    public void pauseDanmaku() {
        // Pause only when isPaused() is false, in addition to the usual checks.
        if (danmakuView != null && danmakuView.isPrepared() && !danmakuView.isPaused()) {
            danmakuView.pause();
        }
    }

    @Override
    public void seekDanmaku(long playbackPosition) {
        // The position is passed straight to the danmaku timeline, which keeps the overlay in step
        // after the video seeks.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.seekTo(playbackPosition);
        }
    }

    @Override
    public void toggleDanmaku() {
        // Checks only for a null view, not isPrepared, and updates visibility, the button icon, a
        // toast and an analytics event together; the danmu button's click ends up here.
        if (danmakuView != null) {
            if (danmakuView.isShown()) {
                danmakuView.hide();
                danmuButton.setImageResource(R.drawable.selector_video_danmu_close);
                showToast(R.string.close_video_danmu);
                AnalyticsUtils.onEvent(PreviewVideoActivity.this, "pia_comment_bullet", "off");
            } else {
                danmakuView.show();
                danmuButton.setImageResource(R.drawable.selector_video_danmu_open);
                showToast(R.string.open_video_danmu);
                AnalyticsUtils.onEvent(PreviewVideoActivity.this, "pia_comment_bullet", "on");
            }
        }
    }

    @Override
    public void setDanmakuShown(boolean show) {
        // Unlike toggleDanmaku, this does nothing until the view is prepared, and it leaves the
        // button icon unchanged.
        if (danmakuView != null && danmakuView.isPrepared()) {
            if (show) {
                danmakuView.show();
            } else {
                danmakuView.hide();
            }
        }
    }

    @Override
    public void pauseDanmakuIfNotSuspended() {
        if (!danmakuSuspended && danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    @Override
    public void setAuthorInfo(String avatarUrl, String nickName) {
        // Uses the default avatar while loading or on failure, and shows author info even for
        // sources that hid it in initFromIntent.
        ImageLoader.displayImage(this, avatarUrl, authorAvatar, R.drawable.pic_me_avatar);
        authorNickname.setText(nickName);
        authorInfoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPublishTime(String publishTime) {
        publishTimeText.setText(publishTime);
    }

    @Override
    public void setFollowVisible(boolean show) {
        if (show) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFollowState(boolean follow) {
        if (follow) {
            // A followed author gets the gray background, the followed text and no icon; otherwise
            // the red background with an add icon on the left.
            followButton.setBackgroundResource(R.drawable.login_gray_btn_bg);
            followButton.setText(R.string.guide_follow_have_add);
            followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            followButton.setText(R.string.user_fans_no_focus);
            followButton.setBackgroundResource(R.drawable.rect_ff8383_c180);
            Drawable dr = getResources().getDrawable(R.drawable.icon_bro_add_white);
            followButton.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
        }
        // The boxed state is stored on the view so onClick can pass the current value to
        // changeFollowState.
        followButton.setTag(follow);
    }

    /**
     * Stores the size, then for every source except topic, when the renderer is a
     * TextureRenderView, adds a layout listener that records the view's top once layout has
     * settled.
     */
    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        if (fromWhere != sourceTopic && videoView != null) {
            RenderView renderView = videoView.getRenderView();
            if (renderView instanceof TextureRenderView) {
                TextureRenderView textureView = (TextureRenderView) renderView;
                textureView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        renderViewTop = textureView.getTop();
                        AppLogger.d(logTag, "onGlobalLayout top:" + renderViewTop);
                        applyOrientation(false);
                        // removeOnGlobalLayoutListener exists only from API 16, so on older
                        // versions the listener stays attached and runs on every layout pass.
                        if (Build.VERSION.SDK_INT > 15) {
                            textureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCommentSend(String commentContent) {
        // Called by the comment list through the CommentSendListener set in bindListeners; the
        // text goes to the presenter unchanged.
        if (!DialogHelper.shouldIntercept(PreviewVideoActivity.this, null)) {
            ((PreviewVideoPresenter) getPresenter()).sendComment(commentContent);
        }
    }
}
