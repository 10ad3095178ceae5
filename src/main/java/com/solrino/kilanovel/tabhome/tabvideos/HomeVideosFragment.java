/*
 * Hosts the home video feed tab: a pull-to-refresh list topped by a header with a search box and a
 * horizontal strip of hot groups, filled by a FeedPresenter that calls back through the VideosView
 * methods. Pull and load-more gestures go to the presenter and set pending flags, which
 * stopPendingRefresh later clears by closing the matching animation. When scrolling stops or the
 * tab becomes visible, the first playable visible row is started, and autoPlayPosition records
 * which row was started. The fragment joins the event bus in createView and leaves it in
 * onDestroy; follow and share events then update the row last opened or report the last share.
 */
package com.solrino.kilanovel.tabhome.tabvideos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.solrino.analytics.AnalyticsBuilder;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.ContributorRespDetailInfoList;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.event.bus.EventBusHolder;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.report.StatsReporter;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.base.utils.StrUtils;
import com.solrino.gsylibrarysource.b_2;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.analytics.ContentStatistics;
import com.solrino.base.LazyLoadFragment;
import com.solrino.kilanovel.communitygroup.anim.GroupAnimManager;
import com.solrino.kilanovel.communitygroup.group.HotGroupAdapter;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.base.view.HomeRefreshHeader;
import com.solrino.kilanovel.router.ActivityJumper;
import com.solrino.kilanovel.tabhome.publish.PublishCallback;
import com.solrino.kilanovel.tabhome.publish.PublishManager;
import com.solrino.kilanovel.tabhome.publish.VideoPublishTask;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.kilanovel.video.DownloadHelper;
import com.solrino.base.view.CommonSearchView;
import com.solrino.base.view.UploadProgressBar;
import com.solrino.library.view.TitleBar;
import com.solrino.videolist.player.VideoListPlayer;

import java.util.HashMap;
import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import xrecyclerview.XRecyclerView;

/**
 * Subclasses can supply a different presenter type through newPresenter, but every call site casts
 * getPresenter() to FeedPresenter, so the presenter must be one.
 */
public class HomeVideosFragment<T extends FeedPresenter> extends LazyLoadFragment implements PageIdProvider,
        VideosAdapter.VideoActionListener, VideosView, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = "HomeVideosFragment";

    public static final String TAG_VIDEO_LOG = "Android_HomeVideosFragment";

    public static final int PAGE_SIZE = 60;

    private boolean isEventBusRegistered;
    private final Rect tempRect = new Rect();
    /**
     * Static, so it is shared by every instance. A click that opens a video or its comments sets
     * it false so the next onPause skips b_2.e(), and onPause sets it back to true.
     */
    public static boolean isPlayingBackground = true;
    private DownloadHelper shareDialog;
    private RecyclerView groupRecyclerView;
    private TextView titleTextView;
    private View headerView;
    private View hotGroupView;
    private HotGroupAdapter groupAdapter;
    private View footerView;
    private CommonSearchView searchView;
    private TitleBar titleBar;
    private View contentView;
    private TextView titleTipView;
    private LinearLayout tagContainer;
    private List<DataTag> tagList;
    /**
     * List position (header rows included) of the row last auto-started; -1 means none, so the
     * next pass may pick any row.
     */
    private int autoPlayPosition = -1;
    /**
     * The first non-empty refresh leaves playback alone; each later non-empty refresh auto-starts
     * item 0.
     */
    private boolean isFirstLoad = true;

    private XRecyclerView videoList;
    private View emptyView;
    private LinearLayoutManager layoutManager;
    private VideosAdapter videoAdapter;
    private TextView refreshTipsView;
    /**
     * Set when a refresh or load-more request is sent; stopPendingRefresh closes only the
     * animations whose flag is set.
     */
    private boolean refreshPending;
    private boolean loadMorePending;
    private UploadProgressBar uploadProgressBar;
    private boolean isVisibleToUser;
    private long shareContentId;//页面中被点击分享的item的content id,用于精准上报分享结果。
    /**
     * Taken from the last shared item in onShareClick and passed to the download started by a type
     * 4 share event.
     */
    private String downloadFileName;
    private int fileSize;

    /**
     * Adds up vertical scroll deltas since the last refresh.
     */
    private int scrollOffset = 0;
    /**
     * Index into the adapter items of the row last opened, used to apply FollowChangeEvent updates
     * to that row.
     */
    private int currentPosition;
    /**
     * Resource id of the last upload passed to onVideoPublished, so the same video is not reported
     * twice.
     */
    private long lastVideoResId;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_video_list, container, false);
        // initViews must run first, because the listeners attach to videoList, which it looks up.
        initViews(rootView);
        initListeners();
        EventBusHolder.getBus().register(this);
        // Records the registration so onDestroy unregisters at most once.
        isEventBusRegistered = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs videoList and layoutManager, which createView has already set up.
        initVideoList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible starts autoplay when the presenter allows it and sends two analytics
        // events. Becoming hidden calls b_2.e() and clears autoPlayPosition, so the next show
        // picks a row again instead of keeping a stale one.
        if (isVisibleToUser) {
            if (getPresenter() != null) {
                if (((FeedPresenter) getPresenter()).isAutoPlayEnabled()) {
                    autoPlayVisibleVideo();
                }
            }
            AnalyticsUtils.reportEvent(getContext(), "show_discover_chosenvideolist");
            AnalyticsBuilder.getInstance().newEvent("default", "index_video_show").setCurrentPageId(getCurrentPageId())
                    .setEventType("7").send();
        } else {
            b_2.e();
            resetAutoPlayPosition();
        }
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    protected void loadData() {
        initVideoList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped when a row click has just set isPlayingBackground to false.
        if (isPlayingBackground) {
            b_2.e();
        }
        isPlayingBackground = true;
        resetAutoPlayPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // b_2.f() runs only while the tab is visible and its host is a MainActivity with no
        // overlay view.
        if (isVisibleToUser() && getActivity() != null && getActivity() instanceof MainActivity
                && ((MainActivity) getActivity()).getOverlayView() == null) {
            b_2.f();
        }
        VideoListPlayer.getInstance().setEnabled(true);
        isVisibleToUser = true;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    private void initVideoList() {
        // A new adapter is built on each call and replaces the one the list held.
        videoAdapter = new VideosAdapter(getContext(), this, videoList, getCurrentPageId());
        videoList.setAdapter(videoAdapter);

        // Returning true lets a changed row, for example after a like count update, be rebound in
        // its existing ViewHolder instead of a second holder being animated in.
        videoList.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });

        autoRefresh();
        // When an upload is already running with a task id above 0, the progress bar resumes at
        // the task's current progress.
        if (PublishManager.getInstance().isUploading() && VideoPublishTask.getInstance().getTaskId() > 0) {
            int progress = (int) VideoPublishTask.getInstance().getProgress();
            showUploadProgress(progress);
            AppLogger.log(TAG, "update upload video progress = " + progress);
        }
        bindExposureTarget(videoList, videoAdapter);
    }

    private void initListeners() {
        // The gestures go through the fragment's own onRefresh/onLoadMore so the pending flags are
        // set.
        videoList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                HomeVideosFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                HomeVideosFragment.this.onLoadMore();
            }
        });

        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is worked out again only once the list comes to rest, not on every
                // scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVisibleVideo();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Picks a row to play among the visible ones. Positions are list positions that include the
     * two header rows, and gsyPosition is the matching adapter item index passed to startPlay.
     * canAutoPlay and isPlayingAt take the list position. Assumes a non-null presenter.
     */
    private void autoPlayVisibleVideo() {
        if (layoutManager != null && ((FeedPresenter) getPresenter()).isAutoPlayEnabled()) {
            int first = layoutManager.findFirstVisibleItemPosition();
            if (first >= 0 && layoutManager.findViewByPosition(first) != null) {
                int last = layoutManager.findLastVisibleItemPosition();
                // When the adapter's player is idle, or the isPlaying() check on the b_2 chain is
                // false, autoPlayPosition is cleared so the current row can be started again.
                if (videoAdapter.isPlayerIdle()) {
                    autoPlayPosition = -1;
                } else if (!b_2.a().g().isPlaying()) {
                    autoPlayPosition = -1;
                }
                // list position minus the two header rows
                int gsyPosition = -1;
                if (first - 2 >= 0) {
                    gsyPosition = first - 2;
                } else {
                    // When a header row is at the top, the scan starts at the first video row:
                    // first = 1 becomes first = 2 with gsyPosition = 0.
                    first = 2;
                    gsyPosition = 0;
                }
                //当前位置在播放，但是当前项被移除了，还在播放
                if (first == autoPlayPosition && gsyPosition >= 0 && gsyPosition < videoAdapter.getItemCount() - 1
                        && !videoAdapter.isPlayingAt(first)) {
                    GSYVideoPlayer.a("HomeVideosFragment calculateAutoPlay0");
                    // Stops the row recorded as playing and clears the record, so the block below
                    // may choose again, including this same row.
                    videoAdapter.stopPlay(true);
                    autoPlayPosition = -1;
                }
                //当前位置不在播放
                if (first != autoPlayPosition) {
                    //当前位置可以自动播放
                    boolean canAutoPlay = false;
                    if (gsyPosition >= 0 && gsyPosition < videoAdapter.getItemCount() - 1) {
                        canAutoPlay = videoAdapter.canAutoPlay(first);
                        //如果当前位置不能自动播放，则只能在设定范围内查找可以自动播放的位置
                        if (!canAutoPlay) {
                            // Walks forward one row at a time, skipping the recorded row. Example:
                            // first = 5, last = 7, gsyPosition = 3, with row 5 not playable. The
                            // loop tries rows 6, 7 and 8 (items 4, 5 and 6) and stops at the first
                            // playable one. An item index at or above getItemCount() - 1 is never
                            // checked.
                            while (first <= last && !canAutoPlay) {
                                gsyPosition += 1;
                                first += 1;
                                if (gsyPosition < videoAdapter.getItemCount() - 1 && autoPlayPosition != first) {
                                    canAutoPlay = videoAdapter.canAutoPlay(first);
                                }
                            }
                        }
                    }
                    if (canAutoPlay) {
                        GSYVideoPlayer.a("HomeVideosFragment calculateAutoPlay1");
                        // The old player is stopped before the new item starts. autoPlayPosition
                        // stores the list position, not the item index.
                        videoAdapter.stopPlay(true);
                        videoAdapter.startPlay(gsyPosition);
                        autoPlayPosition = first;
                    }
                }
            }
        }
    }

    private void initViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.home_vedio_list_titlebar);
        videoList = (XRecyclerView) view.findViewById(R.id.swipe_target);
        initHeaderView();
        // A vertical LinearLayoutManager is kept in a field because autoPlayVisibleVideo reads
        // visible positions from it.
        layoutManager = new LinearLayoutManager(getContext());
        videoList.setLayoutManager(layoutManager);
        HomeRefreshHeader refreshHeader = new HomeRefreshHeader(getContext());
        refreshHeader.setLoadingImageRes(R.drawable.frame_home_refresh_black);
        videoList.setRefreshHeader(refreshHeader);

        emptyView = view.findViewById(R.id.empty_view);
        TextView emptyTextView = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyTextView.setText(R.string.video_feed_empty_desc);
        refreshTipsView = (TextView) view.findViewById(R.id.tv_refresh_tips);
        uploadProgressBar = (UploadProgressBar) view.findViewById(R.id.upload_progress);
        uploadProgressBar.setVisibility(View.GONE);

        // The title bar is optional in the layout. Its left view relaunches MainActivity.
        if (titleBar != null) {
            titleBar.setTiteTextView(getString(R.string.search_result_header_video));
            titleBar.leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.launch(getActivity(), false, 0);
                }
            });
        }

        // A second scroll listener whose only job is to keep scrollOffset up to date.
        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
            }
        });
    }

    private void initHeaderView() {
        // Inflated with no parent. headerView becomes a list header row below, and footerView is
        // attached to the group strip by showHotGroups.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_header_view, null, false);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_recommend_livingzone_footer, null, false);
        groupRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_group);
        titleTextView = (TextView) headerView.findViewById(R.id.tv_title);
        hotGroupView = headerView.findViewById(R.id.tv_hot_group);
        titleTextView.setText(R.string.hot_video);
        searchView = (CommonSearchView) headerView.findViewById(R.id.searchView);
        if (searchView != null){
            searchView.setNowPageId(getCurrentPageId());
        }
        Drawable markDrawable = getContext().getResources().getDrawable(R.drawable.icon_hot_video);
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(markDrawable, null, null, null);
        titleTextView.setCompoundDrawablePadding(4);
        // A horizontal strip of group cards.
        LinearLayoutManager gridLayout = new LinearLayoutManager(getContext());
        gridLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupRecyclerView.setLayoutManager(gridLayout);
        // Keeps the nested strip from taking focus inside the vertical list.
        groupRecyclerView.setFocusable(false);
        // The adapter and its click listener are created only once, and are reused if the view is
        // built again.
        if (groupAdapter == null) {
            groupAdapter = new HotGroupAdapter(getContext(), 1);
            groupAdapter.setOnItemClickListener(new OnItemEventListener() {
                @Override
                public void onItemClick(View view, int position) {
                    List<DataGroupInfo> groupInfos = groupAdapter.getGroups();
                    // Clicks at positions outside the group list are ignored.
                    if (groupInfos != null && groupInfos.size() > position) {
                        final DataGroupInfo groupInfo = groupInfos.get(position);
                        ContentStatistics.reportGroupEvent("mygroup_click", getPageName(), groupInfo);
                        // A group without a cover URL passes its local cover path to
                        // GroupAnimManager, and a group with one passes its cached bitmap. Either
                        // is set before openGroupDetail, so the detail screen can use it together
                        // with the iv_group_cover view passed below.
                        if (StrUtils.isBlank(groupInfo.getCoverPicUrl())) {
                            //没有封面图的照片墙类型
                            String path = groupAdapter.getCoverPath(groupInfo.getId());
                            if (!TextUtils.isEmpty(path)) {
                                GroupAnimManager.getInstance().setCoverPath(path);
                            }
                        } else {
                            Bitmap bitmap = groupAdapter.getCoverBitmap(groupInfo.getId());
                            if (bitmap != null) {
                                GroupAnimManager.getInstance().setCoverBitmap(bitmap);
                            }
                        }
                        ActivityJumper.openGroupDetail(getActivity(),
                                TAG_VIDEO_LOG, groupInfo.getId(), 1,
                                view.findViewById(R.id.iv_group_cover),getCurrentPageId());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("group", String.valueOf(groupInfo.getId()));
                        AnalyticsBuilder.getInstance().newEvent("default", "mygroup_click").setCurrentPageId(getCurrentPageId()).setEventType("1").setExtraData(map).send();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
        groupRecyclerView.setAdapter(groupAdapter);
        videoList.addHeaderView(headerView);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Unchecked cast. Subclasses override this to return another FeedPresenter type.
     */
    protected T newPresenter() {
        return (T) new FeedPresenter();
    }

    @Override
    public String getPageName() {
        // The runtime class name, so each subclass reports under its own name.
        return this.getClass().getSimpleName();
    }

    @Override
    public void onLoadMore() {
        ((FeedPresenter) getPresenter()).loadMore();
        // stopPendingRefresh later calls loadMoreComplete because of this flag.
        loadMorePending = true;
    }

    @Override
    public void onRefresh() {
        // Refreshing goes back to the top, so the accumulated offset starts over.
        scrollOffset = 0;
        ((FeedPresenter) getPresenter()).refresh();
        refreshPending = true;
    }

    @Override
    public void onAttitudeClick(int position, long contentId, int attitude) {
        ((FeedPresenter) getPresenter()).updateAttitude(position, contentId, attitude);
        AnalyticsUtils.reportEvent(getContext(), "click_discover_chosenvideolist_attitude");
    }

    @Override
    public void onShareClick(long contentId, long commentCount, DataHomeVideoContent videoResp) {
        AnalyticsUtils.reportEvent(getContext(), "click_discover_chosenvideolist_share");
        // Kept for the share-success report even when videoResp is null. The download name and
        // size change only when videoResp is present, so otherwise they keep the previous share's
        // values.
        shareContentId = contentId;
        if (videoResp != null) {
            ((FeedPresenter) getPresenter()).requestShare(contentId, videoResp.getBizType(), commentCount);
            downloadFileName = videoResp.getDownLoadFileName();
            fileSize = videoResp.getSize();
        }

    }

    @Override
    public void onAvatarClick(long uid) {
        UserOtherProfileActivity.launch(getActivity(), uid);
    }

    @Override
    public void onFollowClick(long uid) {
        ((FeedPresenter) getPresenter()).follow(uid);
    }

    @Override
    public void onVideoClick(long contentId, int position, StandardGSYVideoPlayer player) {
        // Makes the next onPause skip b_2.e() while the player screen opens.
        isPlayingBackground = false;
        currentPosition = position;
        ((FeedPresenter) getPresenter()).openVideoPlayer(position, false, player);
    }

    @Override
    public void onCommentClick(int position, TimelineItemResp contentId) {
        currentPosition = position;
        isPlayingBackground = false;
        ((FeedPresenter) getPresenter()).openDetail(contentId, true);
    }

    @Override
    public void onItemClick(int position, TimelineItemResp t) {
        currentPosition = position;
        ((FeedPresenter) getPresenter()).openDetail(t, false);
    }

    @Override
    public void scrollToTopAndRefresh() {
        // Jumps to position 1, just below the refresh header, before starting the refresh
        // animation.
        videoList.scrollToPosition(1);
        videoList.refresh();
    }

    @Override
    public void stopPendingRefresh() {
        // Called when a presenter request ends. It closes only the animation a gesture started and
        // clears its flag, so the next refresh or load-more starts clean.
        if (videoList != null) {
            if (refreshPending) {
                videoList.refreshComplete();
                refreshPending = false;
            }
            if (loadMorePending) {
                videoList.loadMoreComplete();
                loadMorePending = false;
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        if (videoList != null) {
            videoList.setLoadingMoreEnabledForBugfix(enable);
        }
    }

    @Override
    public void updateVideoList(List<TimelineItemResp> videoList, List<TimelineItemResp> groupVideoList, boolean hasMore, boolean isRefresh, int refreshTips) {
        if (videoAdapter != null) {
            videoAdapter.setItems(videoList);
        }
        if (layoutManager != null && videoAdapter != null) {
            // Whether this is the presenter's first page is passed to doExtraExposure.
            doExtraExposure(((FeedPresenter) getPresenter()).isFirstPage());
        }
        // Refresh tips are shown only while the tab is visible. After any refresh the autoplay
        // record is cleared.
        if (isRefresh) {
            if (isVisibleToUser()) {
                RefreshTipsHelper.showTips(refreshTipsView, refreshTips);
            }
            if (videoList == null || videoList.size() == 0) {
                GSYVideoPlayer.a("HomeVideosFragment updateVideoList0");
                resetAutoPlayPosition();
            } else {
                resetAutoPlayPosition();
                // The first non-empty refresh only clears isFirstLoad. Later ones start item 0
                // after 200 ms and record autoPlayPosition as 0.
                if (isFirstLoad) {
                    isFirstLoad = false;
                } else {
                    this.videoList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GSYVideoPlayer.a("HomeVideosFragment updateVideoList1");
                            videoAdapter.startPlay(0);
                            autoPlayPosition = 0;
                        }
                    }, 200);
                }
            }
        }
    }

    @Override
    public void updateVideoState(boolean isPlaying, int position) {
        if (videoAdapter != null) {
            // The trailing 0 is passed to the adapter unchanged.
            videoAdapter.updatePlayState(isPlaying, position, 0);
        }
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetAutoPlayPosition() {
        autoPlayPosition = -1;
    }

    @Override
    public void autoRefresh() {
        // Scrolls to the top, then starts the refresh 200 ms later. The null check runs when the
        // Runnable fires.
        videoList.scrollToPosition(0);
        videoList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoList != null) {
                    videoList.refresh();
                }
            }
        }, 200);
    }

    public void showUploadProgress(int progress) {
        uploadProgressBar.setProgress(progress);
        // Sets the upload type to 3 before showing the bar. The callback set below then drives the
        // bar and the list.
        uploadProgressBar.setUploadType(3);
        uploadProgressBar.setProgVisible();

        VideoPublishTask.getInstance().setCallback(new PublishCallback() {
            @Override
            public void onProgress(float progress) {
                if (uploadProgressBar != null) {
                    uploadProgressBar.setProgress((int) progress);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (uploadProgressBar != null) {
                    // INVISIBLE hides the bar but keeps its layout space.
                    uploadProgressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onSuccess(TimelineItemResp videoResp) {
                if (uploadProgressBar != null) {
                    uploadProgressBar.setVisibility(View.INVISIBLE);
                }
                // A finished upload is put at the top of the adapter and also handed to the
                // presenter. The published-video step runs only while the tab is visible, and once
                // per resource id.
                if (videoResp != null) {
                    if (videoAdapter != null) {
                        videoAdapter.addToTop(videoResp);
                        //更新最新一个作品到首页顶部
                        ((FeedPresenter) getPresenter()).addPublishedVideo(videoResp);
                    }
                    if (isVisibleToUser && lastVideoResId != videoResp.getVideoResId()) {
                        ((FeedPresenter) getPresenter()).onVideoPublished(videoResp.getVideoResp());
                        lastVideoResId = videoResp.getVideoResId();
                    }
                }
            }
        });
    }

    public void onEventMainThread(FollowChangeEvent event) {
        // Events whose sender hash equals this fragment's hashCode are skipped. The rest are
        // applied only if currentPosition is still inside the item list.
        if (event.getSenderHash() != hashCode() && videoAdapter != null
                && videoAdapter.getItems() != null && videoAdapter.getItems().size() > currentPosition) {
            // currentPosition is the row last opened from this list. The event is applied only if
            // that row still holds the same video resource. The index is checked above to still
            // be inside the item list.
            if (((BaseVideoData) videoAdapter.getItems().get(currentPosition)).getVideoResId() != event.getVideoResId()) {
                return;
            }
            int newAttitude = event.getAttitude();
            long newPraiseCount = event.getPraiseCount();
            // Attitude is applied only when both the attitude and the praise count are above 0.
            if (newAttitude > 0 && newPraiseCount > 0) {
                videoAdapter.updateAttitude(currentPosition, newAttitude, newPraiseCount);
            }
            // The content type decides which counters change. Example: CommentAndLikeAndPlayCount
            // updates comments, like status and count, and play count of the row.
            if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeLike) {
                videoAdapter.updateLike(event.getLikeStatus(), currentPosition, (int) event.getLikeCount());
            } else if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeComment) {
                videoAdapter.updateCommentCount(currentPosition, event.getCommentCount());
            } else if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeCommentAndLike) {
                videoAdapter.updateCommentCount(currentPosition, event.getCommentCount());
                videoAdapter.updateLike(event.getLikeStatus(), currentPosition, (int) event.getLikeCount());
            } else if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeCommentAndLikeAndPlayCount) {
                videoAdapter.updateCommentCount(currentPosition, event.getCommentCount());
                videoAdapter.updateLike(event.getLikeStatus(), currentPosition, (int) event.getLikeCount());
                videoAdapter.updatePlayCount(currentPosition, event.getPlayCount());
            }
        }
    }

    @Subscribe
    public void onShareEvent(ShareEvent shareEvent) {
        // Type 4 starts a download with the helper, created on first use. It uses the name and
        // size saved by the last onShareClick.
        switch (shareEvent.getType()) {
            case 4://下载事件
                if (shareDialog == null) {
                    shareDialog = new DownloadHelper(getContext());
                }
                shareDialog.download(getUI().hashCode(), shareEvent.getUrl(), downloadFileName, fileSize);
                break;
            case 0://分享成功
                // A success is reported once per shared item, then shareContentId is cleared.
                // biztype comes from the first row in the list, or stays 0 when the list is empty.
                if (shareContentId > 0) {
                    int biztype = 0;
                    if (videoAdapter != null && videoAdapter.getItems() != null) {
                        List<TimelineItemResp> videoList = videoAdapter.getItems();
                        if (videoList != null && videoList.size() > 0) {
                            biztype = videoList.get(0).getVideoResp().getBizType();
                        }
                    }
                    StatsReporter.reportShare(21, shareContentId, biztype, 0, TAG_VIDEO_LOG);
                    shareContentId = 0;
                }
                break;
            default:
                // Any other type drops the pending share id, so a later success is not reported
                // for this item.
                shareContentId = 0;
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onResume sets it back to true.
        isVisibleToUser = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag keeps a second onDestroy call from unregistering again.
        if (isEventBusRegistered) {
            EventBusHolder.getBus().unregister(this);
            isEventBusRegistered = false;
        }
    }

    @Override
    public void showHotGroups(List<DataGroupInfo> list) {
        if (list != null && list.size() > 0) {
            // At most 20 groups are shown. For example, 35 groups give subList(0, 20), a view of
            // the first 20. A null or empty list clears the strip, hides its title and removes the
            // footer.
            groupAdapter.setGroups(list.size() > 20 ? list.subList(0, 20) : list);
            groupAdapter.addFooterView(footerView);
            hotGroupView.setVisibility(View.VISIBLE);
        } else {
            groupAdapter.clearGroups();
            hotGroupView.setVisibility(View.GONE);
            groupAdapter.removeFooterView();
        }
    }

    @Override
    public void showContributors(ContributorRespDetailInfoList data) {

    }

    @Override
    public void showSearchHints(List<String> hints) {
        // Passes the hint strings to the search box in the header.
        searchView.setSearchContent(hints);
    }

    @Override
    public String getCurrentPageId() {
        // A fixed page id, also passed to the adapter, the search view and the analytics events.
        return "index_video";
    }

    @Override
    public void onRedirectToMain(Activity activity) {
        // Finishes the given activity, then launches MainActivity from this fragment's activity. A
        // null activity does nothing.
        if (activity != null) {
            activity.finish();
            MainActivity.launch(getActivity(), false, 0);
        }
    }
}
