/*
 * Shows a vertically paged video feed in a RecyclerView where one row at a time fills the screen
 * and plays, and keeps that row in step with counts changed elsewhere. BlackFeedPresenter is built
 * in createPresenter, loads pages and pushes them back through setVideoList. The scroll listener
 * reports exposure, asks for more data near the end and, once scrolling stops, runs
 * calculateAutoPlay, which picks the most visible row, releases every player and tells the adapter
 * to play that row. The first video takes over the transition player in onVideoPrepared. Likes,
 * comments, follows and rewards update the adapter row and are broadcast, and onEventMainThread
 * applies broadcasts from other senders.
 */
package com.solrino.video;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCreateVideoReward;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLike;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.WrapLinearLayoutManager;
import com.solrino.base.utils.CommentUtils;
import com.solrino.base.utils.GestureFlingDetector;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.ViewStateManager;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.dialog.PublishGuard;
import com.solrino.gsylibrarysource.PlayerManager;
import com.solrino.gsylibrarysource.transition.TransitionManager;
import com.solrino.gsylibrarysource.utils.ActivityUtils;
import com.solrino.gsylibrarysource.utils.PlayerLog;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.VideoListener;
import com.solrino.gsylibrarysource.video.base.GSYBaseVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoView;
import com.solrino.gsylibrarysource.video.videolist.player.VideoFeedPlayer;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.video.anime.AnimeChooseAdapter;
import com.solrino.video.anime.AnimeChooseFragment;
import com.solrino.video.comment.CommentSheetDialogFragment;
import com.solrino.video.helper.VideoActionListener;
import com.solrino.video.helper.VideoChangeNotifier;
import com.solrino.video.network.VideoApi;
import com.solrino.base.bean.data.DataAnimeVideoList;
import com.solrino.video.player.AdPlayer;
import com.solrino.gsylibrarysource.video.BlackFeedVideoPlayer;
import com.solrino.video.player.PlayerCallback;
import com.solrino.video.player.VideoPlayerController;
import com.solrino.video.report.ReportManager;
import com.solrino.video.log.VideoEventLogger;
import com.solrino.kilanovel.view.FeedGuideView;
import com.solrino.kilanovel.view.ShineImageView;
import com.solrino.kilanovel.view.VideoRewardAnimView;
import com.solrino.video.view.VideoViewHelper;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * Receives touches forwarded by the host activity, callbacks from the comment sheet, view calls
 * from the presenter, and the swipe layout's refresh and load-more callbacks.
 */
public class BlackFeedFragment extends BaseMVPFragment implements View.OnClickListener, BlackFeedActivityForSingle.TouchListener,
        CommentSheetDialogFragment.CommentSheetListener, IBlackFeedView, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {
    public static final String TAG = "BlackFeedFragment";
    public static final String ANALYTICS_PAGE_ID = "Android_BlackFeedFragment";
    public static final int PAGE_SIZE_LIMIT = 70;
    /**
     * Possible values of the "from" argument; FROM_DEFAULT is what fromType falls back to when the
     * bundle has no "from" entry.
     */
    public static final int FROM_TYPE_D = -98;
    public static final int FROM_TYPE_E = -100;
    public static final int FROM_DEFAULT = -99;
    /**
     * Values held in fullscreenState: set in onConfigurationChanged and read by the swipe handler
     * and by back-key handling.
     */
    private static final int STATE_PORTRAIT = 0;
    private static final int STATE_LANDSCAPE = 1;
    private ImageView backButton;
    private GestureDetector gestureDetector;
    private RelativeLayout rootLayout;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private BlackFeedAdapter adapter;
    private CommentInputDialog commentDialog;
    private CommentSheetDialogFragment commentSheet;
    private AnimeChooseFragment animeChooseFragment;
    private LinearLayoutManager layoutManager;
    private RecyclerView.OnScrollListener scrollListener;
    private VideoRewardAnimView rewardAnimView;
    private VideoActionListener feedHelper;
    private FeedGuideView feedGuideView;
    // 当前滚动的状态
    private int scrollState;
    // 当前可见的视频位置
    private int firstCompletelyVisible = -1;
    //自动播放的位置
    private int lastAutoPlayPosition = -1;
    //现有的自动播放的位置
    private int currentPlayPosition;
    //第一次自动播放
    private boolean firstAutoPlay = true;
    //第一次自动播放修改尺寸
    private int firstPlayIndex = 0;
    private int fromType;
    //保存评论列表
    private List<DataComment> comments = null;
    /**
     * Episode list cached for the episode chooser. showAnimeChoose drops it when it belongs to a
     * row other than the last autoplayed one, and replaceItem drops it.
     */
    private DataAnimeVideoList animeVideoList;
    /**
     * Comment total handed to the comment sheet. It is zeroed together with the cached list when
     * that list belongs to another row.
     */
    private int commentCount;
    /**
     * Row that the cached comments or episode list belong to, or -1 before any are set. It is
     * compared with lastAutoPlayPosition to decide whether the caches can be reused.
     */
    private int commentListPosition = -1;
    private int fullscreenState;
    private int currentItemIndex;
    // 标记是否展示过新手引导
    private boolean guideShown;
    /**
     * Read by the layout manager's canScrollVertically override on every scroll request. It is
     * cleared in landscape and by the adapter's small-widget callback, which locks swiping without
     * rebuilding anything.
     */
    boolean canScrollVertical = true; // 默认可以上下滑动

    private VideoViewHelper headerHelper;

    /**
     * Target of the last scrollToPlayPosition call; scrollRunnable only logs it.
     */
    private int needScrollPosition;

    /**
     * Posted one second after a programmatic scroll. It fakes an idle state so that exposure
     * reporting, the load-more check and autoplay still run after a jump that never passed through
     * scroll states. The listener removes it on every real state change, so a user scroll in
     * between cancels it.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            Logger.debug(TAG,
                    "mScrollerHanderRunnable position = " + scrollRunnable
                    + " firstVisibleItemPosition= " + firstVisibleItemPosition
                    + " lastVisibleItemPosition = " + lastVisibleItemPosition
                    + " needScrollPosition = " + needScrollPosition);
            // The listener is called directly rather than through the RecyclerView, so scrollState
            // becomes idle and the idle branch runs.
            scrollListener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        }
    };

    /**
     * Packs the entry item, the origin code and the scene into the argument bundle. The source
     * page id is added only when the context provides one; without it, getSourcePageId later
     * returns the bundle's null for the missing key.
     */
    public static BlackFeedFragment newInstance(Context context, TimelineItemResp dataHomeVideoContent, int from, DataLocalBlackScene dataLocalBlackScene) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataHomeVideo", dataHomeVideoContent);
        bundle.putInt("from", from);
        bundle.putSerializable("dataLocalBlackScene", dataLocalBlackScene);
        if (context instanceof PageIdProvider) {
            bundle.putString("key_source_page", ((PageIdProvider) context).getSourcePageId());
        }
        BlackFeedFragment feedFragment = new BlackFeedFragment();
        feedFragment.setData(bundle);
        return feedFragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflate passes a null root, so layout params declared on the layout's root element
        // are not applied.
        View view = inflater.inflate(R.layout.video_fragment_black_feed_video, null);
        feedHelper = new VideoActionListener(getContext());
        // Order matters here. The presenter receives the arguments before initViews, because
        // initViews asks it for getRelevantType to build the adapter. setListeners needs that
        // adapter to hand the presenter to it. Data is requested last, once everything is wired.
        fromType = getData().getInt("from", FROM_DEFAULT);
        ((BlackFeedPresenter) getPresenter()).initData(getData());
        initViews(view);
        PlayerManager.getInstance().initContext(getContext());
        setListeners();
        requestFeedData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers for touches dispatched by the host, which is cast to
        // BlackFeedActivityForSingle. The touches reach onTouch, which does nothing until
        // onVideoPrepared has built gestureDetector.
        if (getActivity() != null) {
            ((BlackFeedActivityForSingle) getActivity()).addTouchListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // On destroy, the process-wide player, transition and view-state singletons are released
        // along with the adapter's resources.
        super.onDestroy();
        PlayerManager.getInstance().release();
        TransitionManager.getInstance().clear();
        if (adapter != null) {
            adapter.release();
        }
        ViewStateManager.getInstance().destroy();
    }

    private void requestFeedData() {
        ((BlackFeedPresenter) getPresenter()).requestData();
    }

    /**
     * Pull-to-refresh is switched off and only load-more at the bottom stays enabled, with both
     * indicators reset to idle.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any real state change cancels a pending scrollRunnable so that it cannot trigger
                // a second idle pass.
                BlackFeedFragment.this.recyclerView.removeCallbacks(scrollRunnable);
                scrollState = newState;
                // When position 1 becomes the first visible row, the praise guide is tried once
                // per fragment. guideShown is set before the call because showPraiseGuide returns
                // early while it is false. The call is skipped if the guide flag is off or the
                // stored done flag is set.
                if (layoutManager.findFirstVisibleItemPosition() == 1) {
                    if (!(boolean) SpUtils.get(AppContextHolder.getInstance().getContext(), "is_feed_praise_guide_do",
                            false)) {
                        if (!guideShown) {
                            guideShown = true;
                            if (!GuideConfig.guideDisabled) {
                                showPraiseGuide();
                            }
                        }
                    }
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止的时候 过滤没有停止在视频上
                    reportCurrentItem(true);
                    // 更新视频列表
                    // 防止出现已经滑到底部了 还一直拉取数据
                    if (BlackFeedFragment.this.recyclerView.canScrollVertically(1)
                            && layoutManager.findLastVisibleItemPosition() + 3
                            >= layoutManager.getItemCount()) {
                        ((BlackFeedPresenter) getPresenter()).loadMore();
                    }

                    // Autoplay is posted rather than run inline, so it executes on a later
                    // message, after the snap and the current layout pass have settled the
                    // positions.
                    BlackFeedFragment.this.recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug(TAG, "SCROLL_STATE_IDLE - calculateAutoPlay");
                            calculateAutoPlay(false, "SCROLL_STATE_IDLE");
                        }
                    });
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager != null) {
                    int currentFirstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (currentFirstCompletelyVisible == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (firstCompletelyVisible != currentFirstCompletelyVisible) {
                        firstCompletelyVisible = currentFirstCompletelyVisible;
                        reportCurrentItem(true);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // The presenter plays four roles for the adapter: player controller, video listener, ad
        // player and player callback. It must implement all four interfaces or these casts fail.
        adapter.setPlayer((VideoPlayerController) getPresenter());
        adapter.setVideoListener((VideoListener) getPresenter());
        adapter.setAdPlayer((AdPlayer) getPresenter());
        adapter.setPlayerCallback((PlayerCallback) getPresenter());
    }

    /**
     * Reports the row at firstCompletelyVisible to the presenter, but only while idle. Items that
     * are not TimelineItemResp are still reported with their position but with null content.
     * Passing false, as the comment and data-change callbacks do, sends only the show report and
     * not the selection.
     */
    private void reportCurrentItem(boolean isSelected) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && adapter != null) {
            BaseVideoData currentItem = adapter.getItem(firstCompletelyVisible);
            if (currentItem != null) {
                TimelineItemResp dataHomeVideoContent = null;
                if (currentItem instanceof TimelineItemResp) {
                    dataHomeVideoContent = (TimelineItemResp) currentItem;
                }
                ((BlackFeedPresenter) getPresenter()).reportItemShow(dataHomeVideoContent, firstCompletelyVisible);
                if (isSelected) {
                    ((BlackFeedPresenter) getPresenter()).reportItemSelected(dataHomeVideoContent, firstCompletelyVisible);
                }
            }
        }
    }
    /**
     * @param isWaitForTransitionToEnd 是否等待过渡动画结束
     * @param from                     顺藤摸瓜
     */
    private void calculateAutoPlay(boolean isWaitForTransitionToEnd, String from) {
        if (layoutManager == null) {
            return;
        }
        // Without a network connection, no row starts; every player is released instead.
        if (!((BlackFeedPresenter) getPresenter()).isConnectNet()) {
            GSYVideoView.releaseAllVideos("BlackFeedFragment calculateAutoPlay1-!getPresenter().isConnectNet()");
            return;
        }

        // The mobile-data toast is checked before a row is chosen; showNotWifiPlayTip clears its
        // flag, so it appears once until that flag is set again.
        showNotWifiPlayTip();

        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        Logger.debug(TAG, "calculateAutoPlay from = " + from + " firstCompletelyVisibleItemPosition= "
                + firstCompletelyVisibleItemPosition + " firstVisibleItemPosition=" + firstVisibleItemPosition
                + " lastVisibleItemPosition=" + lastVisibleItemPosition);

        // When no row is fully visible, as happens mid-snap, the row with the taller visible part
        // wins between two adjacent rows, and a tie goes to the lower row. For example, 300 px of
        // the first and 900 px of the second means the second plays. Every other layout falls back
        // to the first visible position.
        if (firstCompletelyVisibleItemPosition < 0) { // 没有完全可见的情况下判定显示 比例大的那个
            if (firstVisibleItemPosition != lastVisibleItemPosition) {
                if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= 0) {
                    if (lastVisibleItemPosition - firstVisibleItemPosition == 1) {
                        View firstCompletelyVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                        View lastCompletelyVisibleView = layoutManager.findViewByPosition(lastVisibleItemPosition);

                        if (firstCompletelyVisibleView == null && lastCompletelyVisibleView == null) {
                            return;
                        }

                        Rect firstViewRect = new Rect();
                        Rect lastViewRect = new Rect();
                        if (firstCompletelyVisibleView != null) {
                            firstCompletelyVisibleView.getLocalVisibleRect(firstViewRect);
                        }

                        if (lastCompletelyVisibleView != null) {
                            lastCompletelyVisibleView.getLocalVisibleRect(lastViewRect);
                        }

                        int firstHeight = firstViewRect.bottom - firstViewRect.top;
                        int lastHeight = lastViewRect.bottom - lastViewRect.top;
                        if (firstHeight <= lastHeight) {
                            firstCompletelyVisibleItemPosition = lastVisibleItemPosition;
                        } else {
                            firstCompletelyVisibleItemPosition = firstVisibleItemPosition;
                        }
                    } else {
                        firstCompletelyVisibleItemPosition = firstVisibleItemPosition;
                    }
                } else {
                    firstCompletelyVisibleItemPosition = firstVisibleItemPosition;
                }
            } else {
                firstCompletelyVisibleItemPosition = firstVisibleItemPosition;
            }
        }

        // A negative position means no rows are laid out, so nothing plays. A row without a view
        // is skipped as well.
        if (firstCompletelyVisibleItemPosition >= 0) {
            Logger.debug(TAG, "calculateAutoPlay:=--------------- " + firstCompletelyVisibleItemPosition);
            View view = layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
            if (view == null) {
                return;
            }
            //如果是同一个视频 且 失焦了，不再自动播放
            currentPlayPosition = firstCompletelyVisibleItemPosition;
            //和上次播放完全一样，则放弃
            if (currentPlayPosition != lastAutoPlayPosition || (firstAutoPlay && adapter.getItemCount() > 1)) {
                if (!firstAutoPlay && currentPlayPosition == lastAutoPlayPosition) {
                    return;
                }
                // Only the first autoplay logs a play start here, with offset 0 and the source
                // page id when the host provides one; later selections log nothing in this method.
                if (firstAutoPlay) {
                    BaseVideoData data = adapter.getItem(currentPlayPosition);
                    if (data instanceof TimelineItemResp) {
                        TimelineItemResp timelineItemResp = (TimelineItemResp) data;
                        DataHomeVideoContent id = timelineItemResp.getVideoResp();
                        if (id != null) {
                            String sourcePageId = "";
                            if (getContext() != null && getContext() instanceof PageIdProvider) {
                                sourcePageId = ((PageIdProvider) getContext()).getSourcePageId();
                            }
                            VideoEventLogger.getInstance().getTracker().onPlayStart(String.valueOf(id.getId())
                                , id.getDuration()
                                , String.valueOf(id.getOwnerId())
                                , 0L
                                , false
                                , sourcePageId
                                , timelineItemResp.getRecommendSource());
                        }
                    }
                }
                // Cleared before the release, so onVideoPrepared, which returns once this is
                // false, no longer hands the transition player to the start row.
                firstAutoPlay = false;
                // Every player is released before the chosen row starts, so at most one video
                // runs.
                GSYVideoView.releaseAllVideos("BlackFeedFragment calculateAutoPlay1");
                // An existing comment sheet is rebound to the row that is about to play, so it
                // shows that row's comments.
                if (commentSheet != null) {
                    BaseVideoData data = adapter.getItem(currentPlayPosition);
                    if (data instanceof TimelineItemResp) {
                        TimelineItemResp dataHomeVideoContent = (TimelineItemResp) data;
                        commentSheet.bindTimelineItem(dataHomeVideoContent);
                    }
                }
                // After a data update or a programmatic scroll, the start waits 200 ms. The
                // delayed task reads currentPlayPosition when it runs, so a newer calculation made
                // in between decides which row plays.
                if (isWaitForTransitionToEnd) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemPlayVideo(currentPlayPosition);
                            lastAutoPlayPosition = currentPlayPosition;
                            // 记住上次播放索引
                            VideoFeedPlayer.getInstance().setSelectedIndex(currentPlayPosition);
                        }
                    }, 200);
                } else {
                    adapter.notifyItemPlayVideo(currentPlayPosition);
                    lastAutoPlayPosition = currentPlayPosition;
                    // 记住上次播放索引
                    VideoFeedPlayer.getInstance().setSelectedIndex(currentPlayPosition);
                }
            } else if (currentPlayPosition == lastAutoPlayPosition) {
                View coverView = view.findViewById(R.id.mask_ll);
                if (coverView != null && coverView.getVisibility() == View.VISIBLE) {
                    return;
                }
                View containerView = view.findViewById(R.id.mask_container);
                if (containerView != null && containerView.getVisibility() == View.VISIBLE) {
                    return;
                }

                View videoView = view.findViewById(R.id.sample_cover_video_black);
                if (videoView != null && videoView instanceof StandardGSYVideoPlayer) {
                    StandardGSYVideoPlayer videoPlayer = ((StandardGSYVideoPlayer) videoView);
                    int stat = videoPlayer.getCurrentState();
                    if (stat != 2
                        && stat != 1
                        && stat != 3) {
                        videoPlayer.startPlay();
                    }
                }
            }
        }
    }

    /**
     * Shows the toast only while the fragment is alive and attached, the preloader asks for the
     * mobile tip, and the current video is not downloaded. The flag is then cleared.
     */
    private void showNotWifiPlayTip() {
        if (!isDestoryed() && !isFragmentDetached()
                && VideoPreloader.shouldShowMobileTip()
                && !((BlackFeedPresenter) getPresenter()).isCurrentVideoDownloaded()) {
            ToastUtils.show(getString(R.string.not_wifi_play_tip), 3000);
            VideoPreloader.setShowMobileTip(false);
        }
    }

    /**
     * Returns true on Wi-Fi or when the current video is downloaded. Otherwise it stops every
     * player, opens the no-Wi-Fi dialog and returns false.
     */
    private boolean checkIsWifi() {
        if (!VideoPreloader.isWifi() && !((BlackFeedPresenter) getPresenter()).isCurrentVideoDownloaded()) {
            GSYVideoView.releaseAllVideos("BlackFeedFragment.checkIsWifi()");
            showNoWifiDialog();
            return false;
        } else {
            return true;
        }
    }

    private void initViews(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
        backButton = (ImageView) view.findViewById(R.id.iv_video_feed_back);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        layoutManager = new WrapLinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return canScrollVertical;
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        int releventType = ((BlackFeedPresenter) getPresenter()).getRelevantType();
        // The adapter starts at the shared player's start index and carries the constant page id
        // from getCurrentPageId and the presenter's relevant type.
        adapter = new BlackFeedAdapter(VideoFeedPlayer.getInstance().getStartIndex(), getCurrentPageId(), releventType, feedHelper);
        adapter.setVideoStateListener(new BlackFeedAdapter.VideoStateListener() {
            @Override
            public void onSmallWidgetChanged(boolean state) {
                // The adapter turns vertical swiping on or off through this callback by writing
                // canScrollVertical.
                canScrollVertical = state;
            }

            @Override
            public void onFullscreenChanged(boolean isFullscreen) {
            }
        });
        recyclerView.setAdapter(adapter);
        // Returning true lets change animations keep the existing view holder, and with it the
        // row's player view, instead of creating a new holder for the updated row.
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });

        // The snap helper settles every fling on exactly one row. This is what lets the first
        // fully visible row serve as the current video elsewhere in this class.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        bindExposureTarget(recyclerView, adapter);

        swipeLayout.setAlpha(1.0f);

        // Runs once at the first layout and removes itself, using the older method name below API
        // 16. It jumps to firstPlayIndex only when that index is above 0 and inside the shared
        // list; with the initial value 0 nothing scrolls.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    Logger.debug(TAG, "removeOnGlobalLayoutListener 异常");
                }

                TransitionManager.getInstance().getTransitionPlayer();
                List<BaseVideoData> firstInfo = VideoFeedPlayer.getInstance().getVideoList();

                //开始播放第一个视频
                if (firstInfo != null && firstInfo.size() > 0
                        && firstPlayIndex > 0 && firstPlayIndex <= (firstInfo.size() - 1)) {
                    layoutManager.scrollToPosition(firstPlayIndex);
                }
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 200);
            }
        });
        rewardAnimView = (VideoRewardAnimView) view.findViewById(R.id.video_feed_anim);

        feedGuideView = (FeedGuideView) view.findViewById(R.id.feedguide);
        // When guides are disabled, guideShown stays false, which also keeps showPraiseGuide from
        // ever playing.
        if (GuideConfig.guideDisabled) {
            return;
        }
        // On first entry (the stored flag is absent or true) the pull guide is visible. On later
        // entries guideShown is set, so the praise guide below can play at once.
        boolean isFirstIn = (boolean) SpUtils.get(
                AppContextHolder.getInstance().getContext(),
                "is_first_in_black_feed", true);
        if (!isFirstIn) {
            guideShown = true;
            feedGuideView.setVisibility(View.GONE);
        } else {
            feedGuideView.setVisibility(View.VISIBLE);
        }
        // The animation is posted so it starts after the guide view is laid out. The flag is
        // written there so that the next entry skips it.
        feedGuideView.post(new Runnable() {
            @Override
            public void run() {
                //第一次进入黑流界面

                boolean isFirstIn = (boolean) SpUtils.get(
                        AppContextHolder.getInstance().getContext(),
                        "is_first_in_black_feed", true);
                if (isFirstIn) {
                    feedGuideView.playGuideAnimation();
                    SpUtils.put(AppContextHolder.getInstance().getContext(), "is_first_in_black_feed",
                            Boolean.valueOf(false));
                }

            }
        });
        // On a first entry guideShown is still false, so this returns. On later entries the praise
        // guide plays if it has not been done yet.
        showPraiseGuide();
    }

    @Override
    public void onVideoPrepared(int what, final StandardGSYVideoPlayer standardVideoPlayer) {
        // Takes playback over from the transition player, but only while the first autoplay is
        // pending and only for the row at the shared start index.
        if (!firstAutoPlay) {
            return;
        }

        firstPlayIndex = VideoFeedPlayer.getInstance().getStartIndex();
        // Rows other than the start index are ignored. For example, with start index 5, row 4
        // preparing first returns here, and the handover waits for row 5.
        if (what != firstPlayIndex) {
            return;
        }
        final StandardGSYVideoPlayer currentPlayer = TransitionManager.getInstance().getTransitionPlayer();
        // Without a transition player nothing is handed over and the start row plays through
        // calculateAutoPlay; the gesture detector below is still built.
        if (currentPlayer != null) {

            final BlackFeedVideoPlayer gsyVideoPlayer = (BlackFeedVideoPlayer) standardVideoPlayer;

            // The size and play report use the item at the start index, the one whose player is
            // being set up. Items that are not TimelineItemResp are skipped.
            if (adapter.getItem(firstPlayIndex) instanceof TimelineItemResp) {
                final TimelineItemResp dataHomeVideo = (TimelineItemResp) adapter.getItem(firstPlayIndex);
                DataHomeVideoContent dataHomeVideoContent = dataHomeVideo.getVideoResp();
                if (dataHomeVideoContent != null) {
                    // Item type 4 gets a fixed 1280×720 size written into its content before that
                    // size is applied to the player.
                    if (dataHomeVideo.getItemType() == 4) {

                        dataHomeVideoContent.setWidth(1280);
                        dataHomeVideoContent.setHeight(720);
                    }
                    gsyVideoPlayer.setVideoWidth(dataHomeVideoContent.getWidth());
                    gsyVideoPlayer.setVideoHeight(dataHomeVideoContent.getHeight());
                    VideoApi.getInstance().reportPlay(dataHomeVideoContent.getId(), dataHomeVideoContent.getIfRecommend(), dataHomeVideoContent.getProbe(), ANALYTICS_PAGE_ID,
                        dataHomeVideoContent.getCustomTagIdForTagCombine(),
                        dataHomeVideoContent.getBizType(), ((BlackFeedPresenter) getPresenter()).getRelevantType(), null);
                    String sourcePageId = "";
                    if (getContext() != null && getContext() instanceof PageIdProvider) {
                        sourcePageId = ((PageIdProvider) getContext()).getSourcePageId();
                    }
                    // The start offset is read from the media player, so the log reflects where
                    // the transition stopped. Any exception leaves the offset at 0.
                    long position = 0;
                    try {
                        if (PlayerManager.getInstance().getMediaPlayer() != null) {
                            position = PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    VideoEventLogger.getInstance().getTracker().onPlayStart(String.valueOf(dataHomeVideoContent.getId())
                        , dataHomeVideoContent.getDuration()
                        , String.valueOf(dataHomeVideoContent.getOwnerId())
                        , position
                        , false
                        , sourcePageId
                        , dataHomeVideo.getRecommendSource());
                    // Clearing the flag here means a later calculateAutoPlay at the same position
                    // takes the resume branch, instead of logging and restarting the row as a
                    // first autoplay.
                    firstAutoPlay = false;

                }
            }

            // The transition player's state is copied into the row's player, and the transition
            // player is then set to state 0.
            gsyVideoPlayer.cloneFromNormalPlayer(currentPlayer);
            currentPlayer.setStateAndUi(0, "BlackFeedFragment onGlobalLayout");
            PlayerManager.getInstance().setTransitionPlaying(false);
            int mCurrentState = gsyVideoPlayer.getCurrentState();
            PlayerLog.info("黑流 mCurrentState = " + mCurrentState);
            // Playback is started only when the copied state is neither 1 nor 2, and only then is
            // lastAutoPlayPosition set. currentPlayPosition moves to the start index in both
            // cases.
            if (mCurrentState != 2 && mCurrentState != 1) {
                showNotWifiPlayTip();
                gsyVideoPlayer.startPlay();
                lastAutoPlayPosition = firstPlayIndex;
            }
            currentPlayPosition = firstPlayIndex;

            gsyVideoPlayer.setOnVideoProgressChangedListener((VideoListener) getPresenter());
            VideoFeedPlayer.getInstance().setSelectedIndex(firstPlayIndex);
            // The start item is cast to TimelineItemResp. Follow state is queried only when the
            // item has a child user response and its author is not the signed-in account. Video
            // info is requested either way.
            if (adapter.getItem(firstPlayIndex) != null) {
                TimelineItemResp dataHomeVideo = (TimelineItemResp) adapter.getItem(firstPlayIndex);
                if (null != dataHomeVideo.getUserRespFromChild()) {
                    if (dataHomeVideo.getAuthorUid() != ServiceHub.getInstance().getAccountService().getUid()) {
                        ((BlackFeedPresenter) getPresenter()).queryFollowState(dataHomeVideo.getAuthorUid(), firstPlayIndex);
                    }
                }
                ((BlackFeedPresenter) getPresenter()).requestVideoInfo(0, dataHomeVideo.getVideoResp());
            }
            if (gsyVideoPlayer instanceof BlackFeedVideoPlayer) {
                RelativeLayout danmakuContainer = gsyVideoPlayer.getDanmakuContainer();
                if (danmakuContainer != null) {
                    PlayerManager.getInstance().attachDanmakuContainer(danmakuContainer, firstPlayIndex);
                }
            }
            PlayerManager.getInstance().setTransitionEnabled(false);
        }

        // Built only here, so onTouch ignores gestures until the first prepare. A swipe opens the
        // current author's profile, except in landscape, for item type 30, while an episode detail
        // is open, or when the author uid is not positive.
        gestureDetector = new GestureDetector(getContext(), new GestureFlingDetector(new GestureFlingDetector.SwipeListener() {
            @Override
            public void onSwipe(boolean swiped) {
                if (swiped) {
                    BaseVideoData data = adapter.getItem(currentPlayPosition);
                    if (fullscreenState == STATE_LANDSCAPE) {//全屏状态不再打开个人页
                        return;
                    }
                    if (data instanceof TimelineItemResp) {
                        if (((TimelineItemResp) data).getItemType() == 30) {
                            return;
                        }
                        if (adapter != null && adapter.getCurrentHolder() instanceof AnimeVideoHolder) {
                            AnimeVideoHolder animeViewHolder = (AnimeVideoHolder) adapter.getCurrentHolder();
                            if (animeViewHolder.isDetailShowing()) {
                                return;
                            }
                        }

                        if (data.getAuthorUid() > 0) {
                            SchemeJumpUtil.openUrl(getContext(),
                                    DeepLinkBuilder.buildUserInfoOnlyUrl(data.getAuthorUid()));
                        }
                    }
                }
            }

            /**
             * 根据坐标位置来判定是否可以触发滑动操作
             */
            @Override
            public boolean canSwipe(float initialX, float initialY) {
                // Only gestures that start more than 500 px above the bottom of the decor view
                // count. On a 2000 px tall window, a swipe starting at y=1600 is ignored.
                return getActivity() != null && (initialY < getActivity().getWindow().getDecorView().getMeasuredHeight() - 500);
            }
        }));
    }

    /**
     * Null rewards and negative positions are ignored. The animation runs from the row's icon and
     * count only when the row is on screen and both views exist, while the adapter's reward data
     * is updated either way.
     */
    @Override
    public void onRewardReceived(DataCreateVideoReward dataCreateVideoReward, int position, int animType) {
        if (dataCreateVideoReward != null) {
            if (position >= 0) {
                View view = layoutManager.findViewByPosition(position);
                if (view != null) {
                    ShineImageView ivFeed = (ShineImageView) view.findViewById(R.id.iv_feed);
                    TextView tvFeedCount = (TextView) view.findViewById(R.id.tv_feed_count);
                    if (ivFeed != null && tvFeedCount != null) {
                        rewardAnimView.show(ivFeed, tvFeedCount, dataCreateVideoReward, animType);
                    }
                }
                adapter.updateVideoReward(position, dataCreateVideoReward);
            }
        }
    }

    @Override
    public void onCommentClick(final int position, final DataHomeVideoContent content) {
        // Returns before anything else when PublishGuard blocks the action.
        if (PublishGuard.checkAutoPayAndBlock(getContext(), null)) {
            return;
        }

        // The input dialog is created and styled once and then reused. The send listener is
        // replaced on every call so it captures this call's position and content.
        if (commentDialog == null) {
            commentDialog = new CommentInputDialog(getContext(), ANALYTICS_PAGE_ID, true);
            setDialogWindowStyle(commentDialog);
            commentDialog.setCanceledOnTouchOutside(true);
        }

        commentDialog.setSendListener(new CommentInputDialog.SendListener() {
            @Override
            public void onSend(CharSequence words) {
                // Content with biz type 30 sends 30 in both type slots, and any other content
                // sends 12. The content id fills both id slots.
                boolean isAnimeSet = content.getBizType() == 30;
                ((BlackFeedPresenter) getPresenter()).sendComment(1, content.getId(), isAnimeSet ? 30 : 12, content.getId(), isAnimeSet ? 30 : 12, words.toString(), 0L, 0L, position);
            }
        });

        // Shown only while the fragment is attached, alive, not hidden and has an activity.
        if (!isDetached() && !isDestoryed() && !isHidden() && getActivity() != null) {
            commentDialog.show();
        }
    }

    /**
     * Adds one to the row's comment count locally, refreshes the row and clears the input. It then
     * broadcasts the new total together with a one-element list holding the new comment. The first
     * argument is this fragment's hash code, the same value onEventMainThread compares with an
     * event's sender hash.
     */
    @Override
    public void onCommentAdded(int index, DataComment comment) {
        if (index >= 0 && comment != null) {
            BaseVideoData data = adapter.getItem(index);
            if (data != null) {
                if (data instanceof TimelineItemResp) {
                    TimelineItemResp dataHomeView = (TimelineItemResp) data;
                    if (dataHomeView != null && dataHomeView.getVideoResp() != null) {
                        dataHomeView.getVideoResp().setCommentCount(dataHomeView.getVideoResp().getCommentCount() + 1);
                        onItemSelected(index);
                        adapter.updateCommentCount(index, dataHomeView.getVideoResp().getCommentCount());
                        if (commentDialog != null) {
                            commentDialog.clearInput();
                        }
                        CommentUtils.prepareComment(comment);
                        ArrayList<DataComment> comments = new ArrayList<>();
                        comments.add(comment);
                        DataHomeVideoContent videoBean = dataHomeView.getVideoResp();
                        // Re-sends only the show report for the current row, not a selection.
                        reportCurrentItem(false);
                        VideoChangeNotifier.notifyChange(getUI().hashCode(), videoBean.getId(), FollowChangeEvent.ContentType.ContentTypeComment,
                                videoBean.getBizType(), videoBean.getIsLiked() == 1, videoBean.getLikeCount(), videoBean.getCommentCount(), comments);
                    }
                }
            }
        }
    }

    /**
     * 设置Dialog显示样式
     */
    private void setDialogWindowStyle(Dialog dialog) {
        // Anchors the window at the bottom with the menu animation style; y is set to the display
        // height in pixels.
        Window win = dialog.getWindow();
        if (win != null) {
            win.setWindowAnimations(R.style.main_menu_animstyle);

            WindowManager.LayoutParams params = win.getAttributes();
            params.x = 0;
            params.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
            params.gravity = Gravity.BOTTOM;
            win.setAttributes(params);
        }
    }

    /**
     * Plays only after guideShown has been set and while the stored done flag is unset. It hides
     * the pull part, plays the praise animation and stores the flag, so later calls return early.
     */
    private void showPraiseGuide() {
        //已经引导过则不显示
        if (!guideShown || (boolean) SpUtils.get(AppContextHolder.getInstance().getContext(),
                "is_feed_praise_guide_do", false)) {
            return;
        }
        feedGuideView.pullLayout.setVisibility(View.GONE);
        feedGuideView.setVisibility(View.VISIBLE);
        feedGuideView.playPraiseAnimation();
        SpUtils.put(AppContextHolder.getInstance().getContext(),
                "is_feed_praise_guide_do", Boolean.valueOf(true));
    }

    /**
     * Forwards the ad start for a row to the adapter; onAdStop below does the same for the stop.
     */
    @Override
    public void onAdStart(int position) {
        if (adapter != null) {
            adapter.notifyPushVideoStart(position);
        }
    }

    @Override
    public void onAdStop(int position) {
        if (adapter != null) {
            adapter.notifyPushVideoStop(position);
        }
    }

    /**
     * createPresenter calls this hook, so a subclass can supply a different presenter.
     */
    protected BlackFeedPresenter newPresenter() {
        return new BlackFeedPresenter();
    }

    @Override
    public String getPageName() {
        return getClass().getName();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_video_feed_back) {
            getActivity().finish();
        }
    }

    @Override
    public void onRefresh() {
        // Clears the remembered positions so that the next autoplay treats every row as new.
        // setListeners disables refresh, so this runs only if refresh is turned on again.
        resetPlayState();
        ((BlackFeedPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((BlackFeedPresenter) getPresenter()).loadMore();
    }

    @Override
    public void finishLoading() {
        // Stops whichever indicators are still running after the presenter finishes loading.
        if (swipeLayout == null) {
            return;
        }
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(enabled);
        }
    }

    /**
     * On a refresh with new items, the swap is posted and the inserted range is taken as the tail
     * of the list. For example, 25 videos with 5 new inserts 5 rows starting at 20. In every other
     * case the list is set directly.
     */
    @Override
    public void setVideoList(final List<BaseVideoData> videos, final List<TimelineItemResp> newItems, boolean isRefresh, boolean updateAutoPlayPosition) {
        if (adapter != null) {
            if (isRefresh && newItems != null && newItems.size() > 0) {
                swipeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.replaceAll(videos);
                        adapter.notifyItemRangeInserted(videos.size() - newItems.size(), newItems.size());
                    }
                });
            } else {
                adapter.setData(videos);
            }
            if (layoutManager != null && adapter != null) {
                doExtraExposure(((BlackFeedPresenter) getPresenter()).isFirstPage());
            }
            // When asked, autoplay reruns after 500 ms using the 200 ms wait path, or every player
            // is released if the new list is empty.
            if (updateAutoPlayPosition) {
                //通知UI 数据列表已更新
                if (videos == null || videos.size() == 0) {
                    GSYVideoView.releaseAllVideos("BlackFeedFragment updateVideoList0");
                } else {
                    swipeLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            calculateAutoPlay(true, "updateVideoList");
                        }
                    }, 500);

                }
            }
        }
    }

    /**
     * Preloads the URL of the item at index 1, attached to the root layout, when at least two
     * items exist.
     */
    @Override
    public void preloadNextVideo() {
        if (1 < adapter.getItemCount()) {
            String nextUrl = adapter.getItem(1).getVideoUrl();
            VideoPreloader.getInstance().preload(nextUrl, rootLayout);
        }
    }

    @Override
    public void onLikeStateChanged(int position, boolean isLiked, int countLikes) {
        if (adapter != null) {
            adapter.updateLikeState(position, isLiked, countLikes);
        }
    }

    @Override
    public void onLikeWithExp(int position, boolean isLiked, int likeCount, DataLike dataLike) {
        if (adapter != null) {
            adapter.updateLikeWithExp(position, isLiked, likeCount, dataLike);
        }
    }

    /**
     * 刷新关注状态
     */
    @Override
    public void onFollowChanged(int position, boolean followed) {
        if (adapter != null) {
            adapter.updateFollowState(position, followed);
        }
        sendFollowEvent(position, followed);
    }

    /**
     * The content id is the row's video resource id and the biz type is fixed at 12; the row is
     * read directly from the adapter by position.
     */
    private void sendFollowEvent(int position, boolean followsFollows) {
        FollowChangeEvent event = new FollowChangeEvent();
        event.setFollowed(followsFollows);
        event.setBizType(12);
        event.setContentId(adapter.getItem(position).getVideoResId());
        event.setContentType(FollowChangeEvent.ContentType.ContentTypeFollow);
        EventBus.getDefault().post(event);
    }

    /**
     * 滚动到指定位置并计算自动播放
     *
     * @param position 需要播放的位置
     */
    @Override
    public void scrollToPlayPosition(int position, boolean isDelayCalculate) {
        if (layoutManager == null) {
            return;
        }

        // Positions past the end are ignored.
        if (position >= adapter.getItemCount()) {
            return;
        }
        // The player of the row just above the target is reset to non-fullscreen and state 0
        // before moving.
        View v = recyclerView.getLayoutManager().findViewByPosition(position - 1);
        if (v != null) {
            StandardGSYVideoPlayer videoPlayer = ((StandardGSYVideoPlayer) v.findViewById(R.id.sample_cover_video_black));
            videoPlayer.setIfCurrentIsFullscreen(false);
            videoPlayer.setStateAndUi(0, "scrollToPlayPosition");
        }

        //判定唯一
        if (GSYBaseVideoPlayer.getFullscreenPlayer(getContext()) != null) {
            GSYVideoView.releaseAllVideos("BlackFeedFragment scrollToPlayPosition");
            return;
        }

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        needScrollPosition = position;

        // A target above or below the visible window is reached by a jump. A target inside the
        // window is reached by a smooth scroll that leaves the row's top 40 dp below the list's
        // top. Every path posts scrollRunnable one second later to force an idle pass.
        if (position < firstVisibleItemPosition) {
            layoutManager.scrollToPosition(position);
            recyclerView.postDelayed(scrollRunnable, 1000);
        } else if (position <= lastVisibleItemPosition) {
            scrollToItemOffset(position, firstVisibleItemPosition);
            recyclerView.postDelayed(scrollRunnable, 1000);
        } else {
            layoutManager.scrollToPosition(position);
            recyclerView.postDelayed(scrollRunnable, 1000);
        }

        //判定唯一
        if (GSYBaseVideoPlayer.getFullscreenPlayer(getContext()) != null) {
            return;
        }

        // With the delay, autoplay waits 200 ms and calculateAutoPlay adds another 200 ms. Without
        // it, autoplay reads the layout as it is now, which may still be the layout from before
        // the scroll.
        if (isDelayCalculate) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calculateAutoPlay(true, "scrollToPlayPosition isDelayCalculate = true");
                }
            }, 200);
        } else {
            //在到达指定position的时候，应该判定进入播放
            calculateAutoPlay(false, "scrollToPlayPosition isDelayCalculate = false");
        }
    }


    /**
     * The child index is the adapter position minus the first visible position, which holds while
     * the children follow adapter order. For example, target 7 with first visible 6 reads child 1.
     */
    private void scrollToItemOffset(int currentPosition, int firstVisibleItemPosition) {
        int childTop = recyclerView.getChildAt(currentPosition - firstVisibleItemPosition).getTop();
        recyclerView.smoothScrollBy(0, childTop - DensityUtils.dpToPx(getContext(), 40.0f));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses every player, then the reporter and the view-state manager.
        PlayerManager.pauseAll();
        ReportManager.getInstance().getReporter().pause();
        ViewStateManager.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        ViewStateManager.getInstance().resume();
        // Restarts the current row's player on resume, unless an ad is showing on an ad row or an
        // episode detail is open on an episode row.
        if (adapter.getCurrentHolder() != null) {
            BlackFeedViewHolder holder = (BlackFeedViewHolder) adapter.getCurrentHolder();
            if (holder.videoPlayer != null) {
                if (holder instanceof AdVideoHolder) {
                    AdVideoHolder adViewHolder = (AdVideoHolder) holder;
                    if (adViewHolder.isAdShowing()) {
                        return;
                    }
                }
                if (holder instanceof AnimeVideoHolder) {
                    AnimeVideoHolder animeViewHolder = (AnimeVideoHolder) holder;
                    if (animeViewHolder.isDetailShowing()) {
                        return;
                    }
                }
                holder.videoPlayer.startPlay();
            }

        } else {
            if (VideoPreloader.isWifi()  //是wifi
                    || ActivityUtils.isNetworkAllowed(getContext())) {
                if (adapter.getCurrentHolder() != null) {
                    BlackFeedViewHolder holder = (BlackFeedViewHolder) adapter.getCurrentHolder();
                    if (holder.videoPlayer != null) {
                        holder.videoPlayer.startPlay();
                    }
                }
            }
        }

        ServiceHub.getInstance().getCommonService().onPageResume();
    }

    @Override
    public void onDestroyView() {
        // Players are released and the play tracker is freed before the base class tears down the
        // view.
        GSYVideoView.releaseAllVideos("BlackFeedFragment onDestroyView");
        VideoEventLogger.getInstance().getTracker().release();
        super.onDestroyView();
    }

    /**
     * 重置播放位置信息
     */
    private void resetPlayState() {
        // With both set to -1, the next calculateAutoPlay sees any row as new and the next
        // onScrolled reports the first fully visible row again.
        firstCompletelyVisible = -1;
        lastAutoPlayPosition = -1;
    }

    @Override
    public void finishActivity() {
        // Finishes the host only when the context is BlackFeedActivityForSingle.
        if (getContext() != null) {
            if (getContext() instanceof BlackFeedActivityForSingle) {
                ((BlackFeedActivityForSingle) getContext()).finish();
            }
        }
    }

    public boolean isFullScreenPlaying() {
        if (StandardGSYVideoPlayer.isFullscreenShowing(getActivity())) {
            return true;
        }
        return false;
    }

    /**
     * Applies changes broadcast from elsewhere to the first row whose video id or author uid
     * equals the event's target id. A row matched by video id takes reward, like, comment and
     * play-count updates; a row matched only by author takes follow updates. Empty lists and
     * unmatched ids change nothing.
     */
    public void onEventMainThread(final FollowChangeEvent event) {
        if (event == null) {
            return;
        }
        // The matching is posted to the main thread, where the adapter list is read.
        BackgroundExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Events carrying this fragment's own hash came from this fragment and are
                // skipped.
                if (event.getSenderHash() == BlackFeedFragment.this.hashCode()) {
                    return;
                }
                if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0
                        && event != null) {
                    int position = -1;
                    // Only the first item whose video id or author uid equals the target id is used.
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        if (adapter.getItems().get(i).getVideoResId() == event.getTargetId()
                                || adapter.getItems().get(i).getAuthorUid() == event.getTargetId()) {
                            position = i;
                            break;
                        }
                    }
                    if (position < 0) {
                        return;
                    }

                    BaseVideoData data = adapter.getItems().get(position);
                    // Count and reward updates go to the matched position.
                    if (data.getVideoResId() == event.getTargetId()) {
                        int voiceTipLevel = event.getTipLevel();
                        long voiceTip = event.getTipDiamond();
                        // A reward is applied only when both level and diamond amount are
                        // positive. The long amount is narrowed to int.
                        if (voiceTipLevel > 0 && voiceTip > 0) {
                            DataCreateVideoReward dataCreateVideoReward = new DataCreateVideoReward();
                            dataCreateVideoReward.setVideoTipLevel(voiceTipLevel);
                            dataCreateVideoReward.setVideoTipDiamond((int) voiceTip);
                            adapter.updateVideoReward(position, dataCreateVideoReward);
                        }
                        if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeLike) {
                            onLikeStateChanged(position, event.isLiked(), (int) event.getLikeCount());
                        } else if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeComment) {
                            adapter.updateCommentCount(position, event.getCommentCount());
                        } else if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeCommentAndLike) {
                            onLikeStateChanged(position, event.isLiked(), (int) event.getLikeCount());
                            adapter.updateCommentCount(position, event.getCommentCount());
                        } else if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeCommentAndLikeAndPlayCount) {
                            onLikeStateChanged(position, event.isLiked(), (int) event.getLikeCount());
                            adapter.updateCommentCount(position, event.getCommentCount());
                            adapter.updatePlayCount(position, event.getPlayCount());
                        }
                    } else {
                        if (data.getAuthorUid() == event.getTargetId()) {
                            if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeFollow) {

                                ((TimelineItemResp) data).getUserRespFromChild().setFollowed(event.isFollowed());
                                // The follow change is shown on the matched row. It is not sent
                                // again: the echo carries no author and no sender.
                                adapter.updateFollowState(position, event.isFollowed());
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setCurrentItemIndex(int currentItem) {
        this.currentItemIndex = currentItem;
    }

    /**
     * Simulates a tap on the current row's start button, so the player's own click handling
     * decides between start and pause.
     */
    @Override
    public void clickStartButton() {
        BlackFeedViewHolder holder = adapter.getCurrentHolder();
        if (holder != null && holder.videoPlayer != null) {
            holder.videoPlayer.getStartButton().performClick();
        }
    }

    @Override
    public void onPauseClick() {
        BlackFeedViewHolder holder = adapter.getCurrentHolder();
        if (holder != null && holder.videoPlayer != null) {
            holder.videoPlayer.onVideoPause();
        }
    }

    @Override
    public void onResumeClick() {
        BlackFeedViewHolder holder = adapter.getCurrentHolder();
        if (holder != null && holder.videoPlayer != null) {
            holder.videoPlayer.onVideoResume();
        }
    }

    /**
     * A new sheet is made on every call, and any sheet left under the same tag is removed in the
     * same transaction. Cached comments are passed on only when they belong to the last autoplayed
     * row; otherwise the list is emptied and the count zeroed. commitAllowingStateLoss allows
     * showing even after state has been saved.
     */
    @Override
    public void showCommentSheet() {
        commentSheet = CommentSheetDialogFragment.newInstance();
        BaseVideoData data = adapter.getItem(currentPlayPosition);
        if (data instanceof TimelineItemResp) {
            TimelineItemResp dataHomeVideoContent = (TimelineItemResp) data;
            commentSheet.bindTimelineItem(dataHomeVideoContent);
        }
        commentSheet.setListener(this);
        if (commentListPosition != lastAutoPlayPosition) {
            if (comments != null) {
                comments.clear();
                commentCount = 0;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) comments);
        bundle.putInt("commentCount", commentCount);
        commentSheet.setArguments(bundle);

        FragmentManager fm = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        String tag = "video_comment_sheet";
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.add(commentSheet, tag).commitAllowingStateLoss();
    }

    @Override
    public void showNoWifiDialog() {
        if (getContext() == null) {
            return;
        }
        CommonDialog.create(getContext(), R.string.video_no_wifi_env,
                R.string.video_no_wifi_message,
                R.string.video_resume_play,
                R.string.video_pause_play, new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // Confirming allows mobile playback globally through VideoPreloader and
                        // reruns autoplay at once, without the transition wait.
                        VideoPreloader.setAllowMobilePlay(true);
                        calculateAutoPlay(false, "no_wifi_dialog");
                    }
                }).show();
    }

    @Override
    public void enterLiveRoom(long uid) {
        ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(getContext(), ANALYTICS_PAGE_ID, uid, 19001L);
    }

    /**
     * On ACTION_DOWN, back returns from landscape to portrait, or finishes the activity otherwise.
     * Back is consumed for every action, and other keys are not consumed.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (fullscreenState == STATE_LANDSCAPE) {//全屏状态返回键回到正常状态
                        fullscreenState = STATE_PORTRAIT;
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        return true;
                    } else {
                        getActivity().finish();
                    }
                }
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onItemSelected(int index) {
    }

    @Override
    public String getCurrentPageId() {
        return "video_fullscreen";
    }

    /**
     * Takes the total from the comment sheet and writes it into the current row's content, the
     * adapter and the cached count. It then broadcasts comment-and-like, so the like state goes
     * out with it.
     */
    @Override
    public void onTotalCountChanged(int commentCount) {
        if (adapter.getItem(currentPlayPosition) instanceof TimelineItemResp) {
            TimelineItemResp data = (TimelineItemResp) adapter.getItem(currentPlayPosition);
            if (data != null && data.getVideoResp() != null) {
                DataHomeVideoContent content = data.getVideoResp();
                content.setCommentCount(commentCount);
                adapter.updateCommentCount(currentPlayPosition, commentCount);
                this.commentCount = commentCount;
                VideoChangeNotifier.notifyChange(getUI().hashCode(), content.getId(),
                        FollowChangeEvent.ContentType.ContentTypeCommentAndLike,
                        content.getBizType(), content.getIsLiked() == 1, content.getLikeCount(), content.getCommentCount(), null);
            }
        }
    }

    /**
     * isLiked is an int where 1 means liked, matching how like state is compared in the rest of
     * this class. The new values are written into the current row and then broadcast.
     */
    @Override
    public void onLikeChanged(int isLiked, long likeCount) {
        if (adapter.getItem(currentPlayPosition) instanceof TimelineItemResp) {
            TimelineItemResp data = (TimelineItemResp) adapter.getItem(currentPlayPosition);
            if (data != null && data.getVideoResp() != null) {
                DataHomeVideoContent videoContent = data.getVideoResp();
                videoContent.setIsLiked(isLiked);
                videoContent.setLikeCount(likeCount);
                adapter.updateLikeState(currentPlayPosition, videoContent.getIsLiked() == 1, (int) likeCount);
                VideoChangeNotifier.notifyChange(getUI().hashCode(), videoContent.getId(),
                        FollowChangeEvent.ContentType.ContentTypeCommentAndLike,
                        videoContent.getBizType(), videoContent.getIsLiked() == 1, videoContent.getLikeCount(), videoContent.getCommentCount(), null);
            }
        }
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Touches forwarded by the host reach the swipe detector only after onVideoPrepared has
        // created it.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
    }

    @Override
    public void setCommentCount(int count) {
        this.commentCount = count;
    }

    /**
     * Copies into a list owned by this fragment, so later changes to the caller's list leave the
     * cache alone, and records which row the list belongs to.
     */
    @Override
    public void setComments(List<DataComment> comments, int position) {
        if (this.comments == null) {
            this.comments = new ArrayList<>();
        }
        commentListPosition = position;
        this.comments.clear();
        this.comments.addAll(comments);
    }

    @Override
    public List<DataComment> getComments() {
        return comments;
    }

    /**
     * Simulates a tap on the current row's comment entry, so the holder's own click handling opens
     * comments.
     */
    @Override
    public void clickCommentEntry() {
        if (adapter != null && adapter.getCurrentHolder() != null) {
            adapter.getCurrentHolder().commentEntry.performClick();
        }
    }

    @Override
    public void setCommentListPosition(int targetPosition) {
        this.commentListPosition = targetPosition;
    }

    /**
     * The hash code of the returned object is the sender hash used in this fragment's broadcasts.
     */
    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onDataChanged() {
        reportCurrentItem(false);
    }

    /** True once autoplay has started the item that is now current. */
    public boolean isAutoPlaying() {
        // False before the first autoplay, and after scrolling to a row that has not been started
        // yet.
        return !firstAutoPlay && lastAutoPlayPosition == currentPlayPosition;
    }

    /**
     * True only when the current holder is an episode holder whose detail is open.
     */
    public boolean isCurrentDetailPlaying() {
        if (adapter == null) {
            return false;
        }

        BlackFeedViewHolder holder = adapter.getCurrentHolder();
        if (holder instanceof AnimeVideoHolder) {
            AnimeVideoHolder animeViewHolder = (AnimeVideoHolder) holder;
            return animeViewHolder.isDetailShowing();
        }
        return false;
    }

    /*************************************番剧********************************************/

    @Override
    public void setAnimeVideoList(DataAnimeVideoList animeVideoList, int targetPosition) {
        this.animeVideoList = animeVideoList;
        commentListPosition = targetPosition;
    }

    @Override
    public void dismissAnimeChoose(int position) {
        // Closes the chooser if one exists and has the adapter refresh the episode row.
        if (adapter != null) {
            if (animeChooseFragment != null) {
                animeChooseFragment.dismiss();
            }
            adapter.refreshAnime(position);
        }
    }

    @Override
    public void updateAnimeList(int position, List<TimelineItemResp> anime) {
        if (adapter != null) {
            adapter.updateAnimeResp(position, anime);
        }
    }

    /**
     * Both caches are dropped because they belonged to the replaced item. The show and selection
     * reports are then sent again for the visible row.
     */
    @Override
    public void replaceItem(int position, TimelineItemResp content) {
        if (adapter != null) {
            animeVideoList = null;
            if (comments != null) {
                comments.clear();
            }
            adapter.replaceItem(position, content);

            reportCurrentItem(true);
        }
    }

    @Override
    public void resetAnime(int position) {
        if (adapter != null) {
            adapter.resetAnime(position);
        }
    }

    /**
     * The cached episode list is reused only when it was cached for the last autoplayed row.
     * Picking an episode dismisses the chooser and replaces the row's item; nothing opens without
     * anime data.
     */
    @Override
    public void showAnimeChoose(final int position, DataHomeVideoContent content) {
        if (content != null && content.getAnimeResp() != null) {

            if (commentListPosition != lastAutoPlayPosition) {
                if (animeVideoList != null) {
                    animeVideoList = null;
                }
            }
            animeChooseFragment = AnimeChooseFragment.newInstance(content.getAnimeResp().getTitle(), content.getId(), content.getAnimeId(), animeVideoList);
            animeChooseFragment.setOnAnimeSelectListener(new AnimeChooseFragment.OnAnimeSelectListener() {
                @Override
                public void onAnimeSelected(AnimeChooseAdapter.AnimeItem animeItem) {
                    if (adapter != null) {
                        if (animeItem != null) {
                            animeChooseFragment.dismiss();
                            replaceItem(position, animeItem.getTimelineItem());
                        }
                    }
                }
            });
            animeChooseFragment.show(getFragmentManager(), AnimeChooseFragment.class.getName());
        }
    }

    @Override
    public void scrollToNextItem(int position) {
        if (recyclerView != null) {
            // Smooth-scrolls one row past the given position; when scrolling stops, the idle
            // listener runs autoplay for the new row.
            recyclerView.smoothScrollToPosition(position + 1);
        }
    }

    @Override
    public String getSourcePageId() {
        // Returns null when the bundle lacks the key, and an empty string only when there is no
        // data bundle at all.
        return getData() != null ? getData().getString("key_source_page") : "";
    }

    /**
     * True when the comment input, the comment sheet, a dialog held by the presenter or the
     * episode chooser is on screen.
     */
    @Override
    public boolean isAnyDialogShowing() {
        if (commentDialog != null && commentDialog.isShowing()) {
            return true;
        }
        if (commentSheet != null && commentSheet.isVisible()) {
            return true;
        }
        if (((BlackFeedPresenter) getPresenter()).getShowingDialog() != null
                && ((BlackFeedPresenter) getPresenter()).getShowingDialog().isShowing()) {
            return true;
        }
        if (animeChooseFragment != null && animeChooseFragment.isVisible()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * 存取数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Landscape sets the fullscreen state, hides back and locks both vertical swiping and
     * load-more; portrait restores them. The current row is then scrolled back into place and its
     * holder is told the new screen state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreenState = STATE_LANDSCAPE; // 全屏
            backButton.setVisibility(View.GONE);
            canScrollVertical = false;
            swipeLayout.setLoadMoreEnabled(false);
        } else {
            fullscreenState = STATE_PORTRAIT; // 半屏
            backButton.setVisibility(View.VISIBLE);
            canScrollVertical = true;
            swipeLayout.setLoadMoreEnabled(true);
        }
        recyclerView.scrollToPosition(currentPlayPosition);
        if (adapter.getCurrentHolder() != null) {
            adapter.getCurrentHolder().setScreenState(fullscreenState);
        }
    }
}
