/*
 * Base fragment for a feed list that auto-plays the video item scrolled into view and reports
 * playback to trackers. Setup runs onCreateViewExecute → initViews → initAdapter, which gives the
 * adapter one set of player options and playback callbacks; the FeedPresenter then pushes data
 * back through the TimelineView methods, such as setTimelineList and showEmptyView. Scroll-idle
 * and new list data both call refresh(), which shares playingPosition and isVideoPaused with the
 * player callbacks to stop a video that scrolled away and start the first fully visible one.
 * Follow, like and comment events from the event bus are written into the matching item and
 * redrawn by position. Subclasses supply the feed type, page id and title bar.
 */
package com.solrino.dynamic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.R;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TakerResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.cache.RoomStatReporter;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.WrapLinearLayoutManager;
import com.solrino.base.view.CommonDialog;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.dialog.PublishGuard;
import com.solrino.dynamic.track.DynamicTrackManager;
import com.solrino.dynamic.view.AudioPlayerCardView;
import com.solrino.gsylibrarysource.PlayerManager;
import com.solrino.gsylibrarysource.builder.PlayerOptions;
import com.solrino.gsylibrarysource.listener.PlayerUiView;
import com.solrino.gsylibrarysource.listener.SimplePlayerListener;
import com.solrino.gsylibrarysource.video.SampleCoverVideo;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.gsylibrarysource.video.videolist.player.VideoFeedPlayer;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.live.network.entity.data.DataLogin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import xrecyclerview.ArrowRefreshHeader;
import xrecyclerview.XRecyclerView;

/**
 * 可自动播放视频的动态列表基类
 */
public abstract class BaseAutoPlayFeedFragment extends BaseMVPFragment
        implements TimelineView, OnLoadMoreListener, OnRefreshListener {
    public static final String TAG = "Android_BaseAutoPlayFeedFragment";
    /**
     * Request code passed to the dynamic detail screen that updateItem opens; onActivityResult
     * here only forwards to the superclass.
     */
    public static final int REQUEST_CODE = 140;
    /**
     * Created on the first updatePlayProgress call and reused after that; onCommentUpdated clears
     * its input once a comment has been posted.
     */
    protected CommentInputDialog commentDialog;
    public XRecyclerView recyclerView;
    protected AutoPlayAdapter adapter;
    protected LinearLayout titleBarContainer;
    protected RelativeLayout rootLayout;
    public View headLine;
    public View marginTopView;
    /**
     * List position of the item that is auto-playing, or -1 when none is. refresh() sets it after
     * starting playback. onLoadComplete resets it, and so does refresh() itself once playback has
     * stopped or paused.
     */
    protected int playingPosition = -1;
    /**
     * Set when onRefresh issues a request and cleared by showEmptyView after it calls
     * refreshComplete, so each refresh is completed only once.
     */
    private boolean refreshPending;
    /**
     * Set when onLoadMore issues a request and cleared by showEmptyView after it calls
     * loadMoreComplete.
     */
    private boolean loadMorePending;
    /**
     * Kept in a field so refresh() can query the first and last visible positions; it stays null
     * until initViews runs.
     */
    private LinearLayoutManager layoutManager;
    /**
     * True after a stop or error callback, and also right after refresh() releases all videos.
     * onPrepared sets it back to false. While it is true, refresh() treats no item as playing.
     */
    private boolean isVideoPaused;
    /**
     * The three player flags are copied into the adapter only in initAdapter. A setter call made
     * after that has no effect until the adapter is built again.
     */
    private boolean showLoadingEnabled = true;
    private boolean loopEnabled = true;

    /**
     * Created lazily by getAudioManager, so release calls from onPause or setUserVisibleHint work
     * even before any audio card is bound.
     */
    private AudioPlayerCardHolder audioManager;
    /**
     * Defaults to false, so auto-play is off unless setAutoPlayEnabled(true) is called before
     * initAdapter. refresh() also checks the presenter's own auto-play flag.
     */
    private boolean autoPlayEnabled;

    /**
     * Drives initViews (title bar, refresh header and whether to refresh at once) and
     * setUserVisibleHint (whether becoming visible auto-refreshes). By default it is also the page
     * scene.
     */
    public abstract PageScene getFeedType();

    @Override
    protected BasePresenter createPresenter() {
        // Going through createFeedPresenter keeps the presenter a FeedPresenter. The casts in
        // onRefresh, onLoadMore, refresh(), refreshItemAt and others depend on that, and
        // createAdapter also casts it to TimelineActionListener.
        return createFeedPresenter();
    }

    @Override
    public PageScene getPageScene() {
        return getFeedType();
    }

    @Override
    public String getPageName() {
        // Built from the runtime subclass name, so each concrete feed reports under its own name,
        // for example "Android_" followed by that subclass's simple name.
        return "Android_" + this.getClass().getSimpleName();
    }

    @Override
    public String getSourcePageName() {
        // The same string also serves as the player play tag, the comment dialog source and the
        // page name sent with the stop report.
        return "Android_" + this.getClass().getSimpleName();
    }

    @Override
    public boolean isPreviewMode() {
        return false;
    }

    protected FeedPresenter createFeedPresenter() {
        return new FeedPresenter();
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public int getLastVisiblePosition() {
        return 0;
    }

    @Override
    public int getScrollState() {
        return 18;
    }

    /**
     * Passed into the adapter, used as the default page id in updateTime and forwarded to the
     * dynamic detail screen.
     */
    public abstract long getPageId();

    /**
     * 0 means no filter. setTimelineList sets the value as the adapter's click id, and updateTime
     * compares it with the incoming id.
     */
    public long getFilterId() {
        return 0;
    }

    /**
     * 设置列表刷新状态
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        // The footer is shown while a refresh is running and hidden otherwise. The adapter is told
        // only when a refresh starts, not when it ends. The adapter must already exist here.
        if (adapter.getFooterView() != null) {
            adapter.getFooterView().setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
        if (refreshing) adapter.onRefreshStart();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public AutoPlayAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Stays null until inflation succeeds. If inflation or setup throws, the hosting activity is
     * finished and whatever was assigned is returned.
     */
    protected View contentView = null;

    @Override
    protected View onCreateViewExecute(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any failure in inflation, view setup or the subclass data hook is caught, logged and
        // ends the activity, rather than crashing the fragment.
        try {
            contentView =
                    inflater.inflate(R.layout.fragment_base_auto_play, container, false);
            // Views and the adapter are built before onInitData, so subclass data setup can rely
            // on recyclerView and adapter existing.
            initViews(contentView);
            onInitData();// 初始化数据，后面需要子类完成
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error("BaseAutoPlayFeedFragment", e.getMessage());
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        return contentView;
    }

    /**
     * 初始化View
     */
    protected void initViews(View view) {
        // These views are looked up in the inflated layout; initViews later hides headLine and
        // marginTopView for some scenes, and setTimelineList hides headLine again.
        rootLayout = view.findViewById(R.id.rl_root_layout);
        headLine = view.findViewById(R.id.head_line);
        marginTopView = view.findViewById(R.id.view_marginTop);

        titleBarContainer = view.findViewById(R.id.title_bar_container);
        // When the subclass returns null, the container keeps whatever the layout already put in
        // it. Otherwise its children are replaced by the new bar, stretched to fill the container.
        View titleBar = createTitleBarView();
        if (titleBar != null) {
            titleBarContainer.removeAllViews();
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            titleBarContainer.addView(titleBar, params);
        }

        recyclerView = view.findViewById(R.id.swipe_target);
        // A WrapLinearLayoutManager is used, and the same instance is stored for the visibility
        // queries in refresh().
        layoutManager = new WrapLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Returning true keeps the same ViewHolder when an item changes. Partial updates, such as
        // the notifyItemChanged payloads sent by notifyItemContentChanged, then rebind the
        // existing view instead of animating in a new holder.
        recyclerView.setItemAnimator(
                new DefaultItemAnimator() {
                    @Override
                    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
                        return true;
                    }
                });

        // XRecyclerView pull-to-refresh and load-more events are forwarded to this fragment's
        // onRefresh and onLoadMore, which call the presenter and set the pending flags.
        recyclerView.setLoadingListener(
                new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        BaseAutoPlayFeedFragment.this.onRefresh();
                    }

                    @Override
                    public void onLoadMore() {
                        BaseAutoPlayFeedFragment.this.onLoadMore();
                    }
                });

        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Work runs only when scrolling settles. A hidden audio card is released
                        // first, then auto-play is recalculated, so playback is not started and
                        // stopped for every frame of a scroll.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            getAudioManager().releaseIfHidden();
                            refresh();
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Passes the scroll delta to the subclass hook; the base does nothing with
                        // it.
                        BaseAutoPlayFeedFragment.this.onScrolled(dx, dy);
                    }
                });
        // The adapter must exist before the scene handling below, because startRefresh loads data
        // into it and bindExposureTarget takes it.
        initAdapter();

        // DYNAMIC_TAG hides the title bar, while SUBJECT shows it and installs an arrow refresh
        // header. Both hide the top margin and head line, add extra views and refresh at once. For
        // other scenes this method starts no load.
        PageScene pageScene = getFeedType();
        if ((pageScene == PageScene.DYNAMIC_TAG) || (pageScene == PageScene.SUBJECT)) {
            if (pageScene == PageScene.DYNAMIC_TAG) {
                titleBarContainer.setVisibility(View.GONE);
            } else {
                titleBarContainer.setVisibility(View.VISIBLE);
                initRefreshHeader();
            }
            view.findViewById(R.id.view_marginTop).setVisibility(View.GONE);
            view.findViewById(R.id.head_line).setVisibility(View.GONE);

            initExtraViews(view);
            // 初始化数据后自动刷新动态列表
            startRefresh();
        }
        // USER_INFO only gets the extra views; it does not refresh here.
        if (getPageScene() == PageScene.USER_INFO) {
            initExtraViews(view);
        }
        // Exposure tracking is attached to the list and adapter for every scene.
        bindExposureTarget(recyclerView, adapter);
    }

    /**
     * Empty by default; it runs once, right after initViews inside the guarded block, so an
     * exception here also finishes the activity.
     */
    protected void onInitData() {}

    /**
     * The source the video reports of this page are sent with.
     */
    protected int getReportSource() {
        return 0;
    }

    /**
     * A view shown above the list, inside it; none by default.
     */
    protected View getTitleBarHeaderView() {
        // When a subclass returns a view, initAdapter installs it as the adapter header.
        return null;
    }

    /**
     * Read in initAdapter to turn pull-to-refresh on or off, and in autoRefresh to decide whether
     * onRefresh must be called directly.
     */
    protected boolean isPullRefreshEnabled() {
        return true;
    }

    /**
     * Triggers XRecyclerView's refresh. autoRefresh adds a direct onRefresh call when pull refresh
     * is disabled.
     */
    protected void startRefresh() {
        recyclerView.refresh();
    }

    protected void initExtraViews(View parentView) {}

    /**
     * In the base class this is called only for the SUBJECT scene.
     */
    protected void initRefreshHeader() {
        recyclerView.setRefreshHeader(new ArrowRefreshHeader(getActivity()));
    }

    public abstract View createTitleBarView();

    /**
     * Lazily creates the holder on first use. All audio card binding and release goes through this
     * method, so callers never see null.
     */
    private AudioPlayerCardHolder getAudioManager() {
        if (audioManager == null) {
            audioManager = new AudioPlayerCardHolder();
        }
        return audioManager;
    }

    /** 初始化列表 */
    public void initAdapter() {
        // The player options are built once per adapter: touch widget off, tagged with the source
        // page name, no cache-while-playing, no auto-rotate, no fullscreen animation and landscape
        // not locked. The mobile-network check for the Wi-Fi tip runs only here, so it reflects
        // the connection at the moment the adapter was created.
        adapter =
                createAdapter(
                        new PlayerOptions()
                                .setTouchWidgetEnabled(false)
                                .setPlayTag(getSourcePageName())
                                .setNeedShowWifiTip(NetworkUtils2.isMobileConnected(getContext()))
                                .setCacheWithPlay(false)
                                .setRotateViewAuto(false)
                                .setShowFullAnimation(false)
                                .setLockLand(false)
                                .setVideoCallback(
                                        new SimplePlayerListener() {
                                            @Override
                                            public void onPrepared(String url, Object... objects) {
                                                super.onPrepared(url, objects);
                                                // Every video starts muted once prepared; only
                                                // entering fullscreen or the small window unmutes
                                                // it. Clearing isVideoPaused tells refresh() a video
                                                // is now running.
                                                PlayerManager.getInstance().setNeedMute(true);
                                                isVideoPaused = false;
                                                // The callback arguments carry the player view at
                                                // index 1. The length and type checks skip the
                                                // success report when it is absent.
                                                if (objects != null && objects.length >= 2) {
                                                    if (objects[1] instanceof StandardGSYVideoPlayer) {
                                                        StandardGSYVideoPlayer videoPlayer =
                                                                (StandardGSYVideoPlayer) objects[1];
                                                        // 视频播放成功
                                                        ReportEvent.reportVideoState(
                                                                getReportSource(),
                                                                "200-success",
                                                                videoPlayer.getVideoRespId());
                                                    }
                                                }
                                                // The start is tracked with the current position and
                                                // total duration. Errors from the media player are
                                                // caught and printed so tracking cannot break the
                                                // playback callback.
                                                try {
                                                    if (PlayerManager.getInstance().getMediaPlayer() != null) {
                                                        long position =
                                                                PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                                                        DynamicTrackManager.getInstance()
                                                                .getVideoTracker()
                                                                .onPlayStart(
                                                                        position,
                                                                        PlayerManager.getInstance().getDuration());
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onComplete(String url, Object... objects) {
                                                super.onComplete(url, objects);
                                                // The completion is tracked with the position at
                                                // which playback ended, when a media player exists.
                                                try {
                                                    if (PlayerManager.getInstance().getMediaPlayer() != null) {
                                                        long position =
                                                                PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                                                        DynamicTrackManager.getInstance()
                                                                .getVideoTracker()
                                                                .onPlayComplete(position);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onStop(String url, Object... objects) {
                                                super.onStop(url, objects);
                                                // Marking the video paused makes the next refresh()
                                                // reset playingPosition, so a visible video can be
                                                // started again.
                                                isVideoPaused = true;
                                                try {
                                                    if (PlayerManager.getInstance().getMediaPlayer() != null) {
                                                        long position =
                                                                PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
                                                        DynamicTrackManager.getInstance()
                                                                .getVideoTracker()
                                                                .onPlayStop(position);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (objects != null && objects.length >= 2) {
                                                    if (objects[1] instanceof StandardGSYVideoPlayer) {
                                                        StandardGSYVideoPlayer videoPlayer =
                                                                (StandardGSYVideoPlayer) objects[1];
                                                        // The stop report sends the item's id, biz type and
                                                        // probe under this page's name. This happens only
                                                        // when the player view arrives at index 1.
                                                        DataHomeVideoContent model =
                                                                videoPlayer.getDataHomeVideoContent();
                                                        int probe = model.getProbe();
                                                        RoomStatReporter.report(
                                                                4,
                                                                model.getId(),
                                                                model.getBizType(),
                                                                probe,
                                                                getSourcePageName());
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onQuitFullscreen(String url, Object... objects) {
                                                super.onQuitFullscreen(url, objects);
                                                PlayerManager.getInstance().setNeedMute(true);
                                            }

                                            // Entering fullscreen or the small window unmutes, and
                                            // leaving either mutes again, which keeps in-list
                                            // playback silent.
                                            @Override
                                            public void onEnterFullscreen(String url, Object... objects) {
                                                super.onEnterFullscreen(url, objects);
                                                PlayerManager.getInstance().setNeedMute(false);
                                            }

                                            @Override
                                            public void onQuitSmallWidget(String url, Object... objects) {
                                                super.onQuitSmallWidget(url, objects);
                                                PlayerManager.getInstance().setNeedMute(true);
                                            }

                                            @Override
                                            public void onEnterSmallWidget(String url, Object... objects) {
                                                PlayerManager.getInstance().setNeedMute(false);
                                            }

                                            // 视频播放失败
                                            @Override
                                            public void onPlayError(String url, Object... objects) {
                                                // A failed video is treated as paused, so refresh()
                                                // may pick another item, and a failure is reported
                                                // when the player view is available.
                                                isVideoPaused = true;
                                                if (objects != null && objects.length >= 2) {
                                                    if (objects[1] instanceof StandardGSYVideoPlayer) {
                                                        StandardGSYVideoPlayer videoPlayer =
                                                                (StandardGSYVideoPlayer) objects[1];
                                                        ReportEvent.reportVideoState(
                                                                getReportSource(),
                                                                "300-fail",
                                                                videoPlayer.getVideoRespId());
                                                    }
                                                }
                                            }
                                        }));
        // The fragment's flags are copied into the adapter once here; later setter calls do not
        // reach this adapter.
        adapter.setAutoPlayEnabled(autoPlayEnabled);
        adapter.setLoopEnabled(loopEnabled);
        adapter.setShowLoadingEnabled(showLoadingEnabled);

        View titleBarHeaderView = getTitleBarHeaderView();
        if (titleBarHeaderView != null) {
            adapter.setHeaderView(titleBarHeaderView);
        }

        // 设置底布局
        if (getFooterView() != null) {
            // getFooterView is called twice, for the check and for the set, so it should return
            // the same view each time.
            adapter.setFooterView(getFooterView());
        }

        // The adapter is attached before pull-refresh is configured; XRecyclerView applies the
        // subclass choice from isPullRefreshEnabled.
        recyclerView.setAdapter(adapter);

        recyclerView.setPullRefreshEnabled(isPullRefreshEnabled());
    }

    /**
     * Posts a refresh that runs 200 ms later on the UI thread. It scrolls back to the top first,
     * so the list reloads from its start. Without a list it does nothing.
     */
    public void autoRefresh() {
        if (recyclerView != null) {
            recyclerView.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView != null) {
                                // 滚动到头部
                                recyclerView.scrollToPosition(0);
                            }
                            startRefresh();
                            if (!isPullRefreshEnabled()) {
                                // 没有下拉刷新，自动调用刷新方法
                                onRefresh();
                            }
                        }
                    },
                    200);
        }
    }

    /**
     * The presenter must implement TimelineActionListener or this cast throws. The
     * visible-position and item-count arguments come from this fragment's overrides, which return
     * 0 by default.
     */
    protected AutoPlayAdapter createAdapter(PlayerOptions playerOptions) {
        return new AutoPlayAdapter(
                getContext(),
                getSourcePageName(),
                playerOptions,
                (TimelineActionListener) getPresenter(),
                getPageScene(),
                getLastVisiblePosition(),
                getItemCount(),
                getCurrentPageId(),
                getPageId());
    }

    /**
     * Ends whichever XRecyclerView loading state this fragment started, then clears its flag so a
     * second call does nothing. No other view is shown here.
     */
    @Override
    public void showEmptyView() {
        if (recyclerView != null) {
            if (refreshPending) {
                recyclerView.refreshComplete();
                refreshPending = false;
            }
            if (loadMorePending) {
                recyclerView.loadMoreComplete();
                loadMorePending = false;
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (recyclerView != null) {
            // Delegates to XRecyclerView's setLoadingMoreEnabledForBugfix; it is ignored before
            // the list exists.
            recyclerView.setLoadingMoreEnabledForBugfix(enabled);
        }
    }

    @Override
    public void setFooterVisible(boolean visible) {
        if (recyclerView != null) {
            recyclerView.setPullRefreshEnabled(visible);
        }
    }

    /**
     * Receives a new page of data from the presenter. The head line is hidden with alpha 0, and
     * the adapter is built here if data arrives before initViews did it. A null or empty list
     * clears the adapter rather than being set.
     */
    @Override
    public void setTimelineList(List<TimelineItemResp> timelineList) {
        if (headLine != null) {
            headLine.setAlpha(0);
        }

        if (adapter == null) {
            initAdapter();
        }
        adapter.setClickId(getFilterId());

        if (null != timelineList && timelineList.size() > 0) {
            adapter.setData(timelineList);
        } else {
            adapter.clearData();
        }

        if (layoutManager != null && adapter != null) {
            // Extra exposure is reported with whether this is the presenter's first page.
            doExtraExposure(((FeedPresenter) getPresenter()).isFirstPage());
        }

        // Auto-play is recalculated 500 ms later, after the new items have been laid out, so a
        // video at the top can start without the user scrolling.
        if (recyclerView != null) {
            recyclerView.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    },
                    500);
        }
    }

    /**
     * Opens a page through the live module with the given time. The page id is getPageId() unless
     * a positive filter id equals a positive id; then a fixed page id is used. Example: filter id
     * 7 and id 7 use the fixed id, while id 0 keeps getPageId().
     */
    @Override
    public void updateTime(long id, long time) {
        long pageId = getPageId();
        if (getFilterId() > 0 && id > 0 && id == getFilterId()) {
            pageId = 14001L;
        }
        ServiceHub.getInstance()
                .getLiveModuleService()
                .openPage(getContext(), getPageName(), time, pageId);
    }

    @Override
    public void updateCount(long id, String countValue) {}

    /** 显示在线列表信息 */
    @Override
    public void showOnlineUsers(DataOnlineUserListResp userList) {}

    /**
     * Items of type 103 go to their talker. Your own user opens your home page; anyone else opens
     * a private chat with that user id. When the talker or its user is missing, nothing opens.
     * Every other type opens the dynamic detail screen with REQUEST_CODE so a result can come
     * back.
     */
    @Override
    public void updateItem(
            int position,
            TimelineItemResp itemResp,
            boolean isFromActivity) {

        if (itemResp.getItemType() == 103) {
            TakerResp talkerResp = itemResp.getTalkerResp();
            if (talkerResp == null || talkerResp.getUserResp() == null) {
                return;
            }
            long receiverId = talkerResp.getUserResp().getId();
            if (ServiceHub.getInstance().getAccountService().getUid() == receiverId) {
                ServiceHub.getInstance()
                        .getPersonModule()
                        .openUserHome(getActivity(), talkerResp.getUserResp());
            } else {
                ServiceHub.getInstance().getImModule().openPrivateChat(getActivity(), 0, receiverId, null, false, 0);
            }
        } else {
            ServiceHub.getInstance()
                    .getGroupModule()
                    .openDynamicDetail(
                            getActivity(),
                            itemResp,
                            getPageId(),
                            getPageScene(),
                            getItemCount(),
                            getLastVisiblePosition(),
                            REQUEST_CODE,
                            isFromActivity);
        }
    }

    @Override
    public void notifyItemChanged(TimelineItemResp resp, int position) {}

    /**
     * Hands the updated item to the adapter to replace; it is ignored while no adapter exists.
     */
    @Override
    public void refreshItem(TimelineItemResp resp) {
        if (null == adapter) {
            return;
        }
        adapter.updateItem(resp);
    }

    /**
     * Only makes sure an adapter exists; the refresh completion signal itself is sent in
     * showEmptyView.
     */
    @Override
    public void onRefreshComplete() {
        if (adapter == null) {
            initAdapter();
        }
    }

    /**
     * Forgetting the playing position makes the next refresh() treat no item as playing after more
     * items load.
     */
    @Override
    public void onLoadComplete() {
        playingPosition = -1;
    }

    @Override
    public boolean isLoading() {
        return isAdded() || !isDetached();
    }

    @Override
    public void onLoadMore() {
        ((FeedPresenter) getPresenter()).loadMore();
        // The flag is set after the request is issued and is cleared later by showEmptyView.
        loadMorePending = true;
    }

    @Override
    public void onRefresh() {
        // The request and the pending flag are skipped entirely when no presenter is attached.
        if (null != getPresenter()) {
            ((FeedPresenter) getPresenter()).refresh();
            refreshPending = true;
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBus() {
        // Registers the fragment with the event bus, which delivers FollowChangeEvent to
        // onEventMainThread.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the player's current UI listener is a SampleCoverVideo, all videos are released when
        // a visible fragment resumes. Whatever happens, the feed player is muted afterwards.
        if (isVisibleToUser()) {
            WeakReference<PlayerUiView> weakReferenceVideoView = PlayerManager.getInstance().listener;
            if (getActivity() != null) {
                if (weakReferenceVideoView != null
                        && weakReferenceVideoView.get() instanceof SampleCoverVideo) {
                    PlayerManager.releaseAllVideos();
                }
            }
        }
        VideoFeedPlayer.getInstance().setMuted(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible auto-refreshes unless the scene is one of those excluded below.
        // Becoming hidden releases the audio card. The superclass is told last, after this work.
        if (isVisibleToUser) {
            // 以下页面切回时不自动刷新
            if (getFeedType() != PageScene.DYNAMIC_TAG
                    && getFeedType() != PageScene.SUBJECT
                    && getFeedType() != PageScene.GROUP_DETAILS_DYNAMIC_HOT
                    && getFeedType() != PageScene.GROUP_DETAILS_DYNAMIC_NEW
                    && getFeedType() != PageScene.MINE
                    && getFeedType() != PageScene.DYNAMIC) {
                autoRefresh();
            }
        } else {
            getAudioManager().release();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Builds a one-entry bottom menu plus a cancel button. The entry is delete when the item's
     * user uid equals the signed-in uid, otherwise report. A missing user always gives report.
     */
    @Override
    public void refreshItemAt(final TimelineItemResp timelineItem, int index) {
        boolean isOwnDynamic = false;
        DataLogin userResp = timelineItem.getUserRespFromChild();
        if (null != userResp) {
            long accountId = ServiceHub.getInstance().getAccountService().getUid();
            if (userResp.getUid() == accountId) {
                isOwnDynamic = true;
            }
        }
        final BottomSheetDialog rootMenuDialog = new BottomSheetDialog(getActivity());
        boolean finalIsOwnDynamic = isOwnDynamic;
        rootMenuDialog.setItems(new String[] {isOwnDynamic ? getString(R.string.video_common_delete) : getString(R.string.report)},
            new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    // Only a click whose view id is 0 acts; the menu is dismissed after any click.
                    if (id == 0) {
                        if (finalIsOwnDynamic) {

                            String tip;
                            int res = -1;
                            // Picks a label for the item type to name what is being deleted. Types
                            // not listed leave res at -1.
                            switch (timelineItem.getItemType()) {
                                case TimelineItemResp.ITEM_TYPE_ROOM:
                                    res = R.string.living_room;
                                    break;
                                case TimelineItemResp.ITEM_TYPE_VIDEO_PIA:
                                case TimelineItemResp.ITEM_TYPE_VIDEO:
                                case TimelineItemResp.ITEM_TYPE_VIDEO_SHORT:
                                case TimelineItemResp.ITEM_TYPE_VIDEO_OTHER:
                                    res = R.string.video;
                                    break;
                                case TimelineItemResp.ITEM_TYPE_NOVEL:
                                    res = R.string.novel;
                                    break;
                                case 23:
                                    res = R.string.novel_chapter;
                                    break;
                                case 103:
                                    res = R.string.talker;
                                    break;
                                case TimelineItemResp.ITEM_TYPE_AUDIO:
                                    res = R.string.audio;
                                    break;
                                case TimelineItemResp.ITEM_TYPE_IMGTXT:
                                    res = R.string.img_txt;
                                    break;
                            }

                            // Unlabelled types get the generic confirmation. Labelled ones fill
                            // the format string with the same label twice, for example the video
                            // label for any of the four video item types.
                            if (res < 0) {
                                tip = getString(R.string.delete_dynamic_msg_confirm);
                            } else {
                                tip =
                                        String.format(
                                            getString(R.string.delete_dynamic_msg),
                                            getString(res),
                                            getString(res));
                            }

                            // 删除自己的动态
                            new CommonDialog(getActivity())
                                    .setContent(tip)
                                    .setOnConfirmClickListener(
                                            new CommonDialog.OnConfirmClickListener() {
                                                @Override
                                                public void onConfirmClick(View view) {
                                                    // 删除动态
                                                    ((FeedPresenter) getPresenter())
                                                            .deleteDynamic(timelineItem);
                                                }
                                            })
                                    .build()
                                    .show();
                        } else {
                            // 举报
                            ((FeedPresenter) getPresenter()).report(timelineItem);
                        }
                    }
                    rootMenuDialog.dismiss();
                }
            });
        rootMenuDialog.setCancelButton(
            getString(R.string.common_cancel),
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rootMenuDialog.dismiss();
                }
            });
        // The bottom style is applied before show, and the window must exist at this point.
        setDialogBottomStyle(rootMenuDialog);
        rootMenuDialog.show(true);
    }

    /**
     * Pins the dialog window to the bottom edge with the menu animation, setting y to the screen
     * height in pixels. Callers must pass a dialog whose getWindow() is non-null.
     */
    protected void setDialogBottomStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies a like, comment, play-count or follow change to the first list item whose content
     * matches the event. A null event is ignored.
     */
    public void onEventMainThread(final FollowChangeEvent event) {
        if (event == null) {
            return;
        }
        // The search and the field updates run on the main thread, the same thread that changes
        // the adapter data.
        new Handler(Looper.getMainLooper())
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (adapter == null) {
                                    return;
                                }
                                final List<TimelineItemResp> timelineItemList = adapter.getItems();
                                if (timelineItemList == null || timelineItemList.size() <= 0) {
                                    return;
                                }
                                TimelineItemResp needRefreshTimelineItem = null;
                                int needRefreshItemPosition = -1;
                                // The event's item type decides which sub-response id is compared
                                // with the content id. The first match ends the search, and types
                                // not listed here never match.
                                int type = event.getItemType();
                                long id = event.getContentId();
                                for (int i = 0; i < timelineItemList.size(); i++) {
                                    TimelineItemResp timelineItem = timelineItemList.get(i);
                                    if (isVideoItemType(type)) {
                                        DataHomeVideoContent DataHomeVideoContent =
                                                timelineItem.getVideoResp();
                                        if (DataHomeVideoContent != null
                                                && DataHomeVideoContent.getId() == id) {
                                            needRefreshTimelineItem = timelineItem;
                                            needRefreshItemPosition = i;
                                            break;
                                        }
                                    } else if (type == 1) { // 直播间
                                        DataLiveRoomInfo roomResp = timelineItem.getRoomResp();
                                        if (roomResp != null && roomResp.getRoomId() == id) {
                                            needRefreshTimelineItem = timelineItem;
                                            needRefreshItemPosition = i;
                                            break;
                                        }
                                    } else if (type == 23) {
                                        ChaptersBean chapterResp = timelineItem.getChapterResp();
                                        if (chapterResp != null && chapterResp.getChapterId() == id) {
                                            needRefreshTimelineItem = timelineItem;
                                            needRefreshItemPosition = i;
                                            break;
                                        }
                                    } else if (type == 100) {
                                        DataLogin userResp = timelineItem.getUserRespFromChild();
                                        if (userResp != null && userResp.getId() == id) {
                                            needRefreshTimelineItem = timelineItem;
                                            needRefreshItemPosition = i;
                                            break;
                                        }
                                    } else if (type == 38) {
                                        DataImgTxtResp dataImgTxt = timelineItem.getImgTxtResp();
                                        if (dataImgTxt != null && dataImgTxt.getId() == id) {
                                            needRefreshTimelineItem = timelineItem;
                                            needRefreshItemPosition = i;
                                            break;
                                        }
                                    } else if (type == 37) {
                                        DataAudioResp audioResp = timelineItem.getAudioResp();
                                        if (audioResp != null && audioResp.getId() == id) {
                                            needRefreshTimelineItem = timelineItem;
                                            needRefreshItemPosition = i;
                                            break;
                                        }
                                    } else if (type == 54) {
                                        DataChatRoomResp chatRoomResp =
                                                timelineItem.getChatRoomResp();
                                        if (chatRoomResp != null && chatRoomResp.getId() == id) {
                                            needRefreshTimelineItem = timelineItem;
                                            needRefreshItemPosition = i;
                                            break;
                                        }
                                    } else if (type == 8) {
                                        DataNovelDetailWithUserInfo novelDetailWithUserInfo =
                                                timelineItem.getNovelResp();
                                        if (novelDetailWithUserInfo != null
                                                && novelDetailWithUserInfo.getId() == id) {
                                            needRefreshTimelineItem = timelineItem;
                                            needRefreshItemPosition = i;
                                            break;
                                        }
                                    }
                                }
                                if (needRefreshTimelineItem != null) {
                                    // Tip level and diamond total are copied only when both are
                                    // positive, whatever the content type.
                                    FollowChangeEvent.ContentType contentType =
                                            event.getContentType();
                                    int videoLevel =
                                            event.getTipLevel();
                                    long totalTipDiamond =
                                            event.getTotalTipDiamond();
                                    // 如果level传递过来的值<=0,不设置等级数据
                                    if (videoLevel > 0 && totalTipDiamond > 0) {
                                        needRefreshTimelineItem.setVideoTipLevel(videoLevel);
                                        needRefreshTimelineItem.setVideoTotalTipDiamond(
                                                totalTipDiamond);
                                    }
                                    // The content type picks which fields are copied; the follow
                                    // type stores the flag as 1 or 0.
                                    if (contentType
                                            == FollowChangeEvent.ContentType
                                                    .ContentTypeLike) { // 点赞
                                        needRefreshTimelineItem.setIsLiked(event.getIsLiked());
                                        // The event's like count is narrowed to int before it is
                                        // stored.
                                        needRefreshTimelineItem.setLikeCount(
                                                (int) event.getLikeCount());
                                    } else if (contentType
                                            == FollowChangeEvent.ContentType
                                                    .ContentTypeComment) { // 评论
                                        needRefreshTimelineItem.setCommentCount(event.getCommentCount());
                                        needRefreshTimelineItem.setCommentRespList(
                                                event.getCommentList());
                                    } else if (contentType
                                            == FollowChangeEvent.ContentType
                                                    .ContentTypeCommentAndLike) { // 评论和点赞
                                        needRefreshTimelineItem.setIsLiked(event.getIsLiked());
                                        needRefreshTimelineItem.setLikeCount(
                                                (int) event.getLikeCount());
                                        needRefreshTimelineItem.setCommentCount(event.getCommentCount());
                                        needRefreshTimelineItem.setCommentRespList(
                                                event.getCommentList());
                                    } else if (contentType
                                            == FollowChangeEvent.ContentType
                                                    .ContentTypeCommentAndLikeAndPlayCount) {
                                        needRefreshTimelineItem.setIsLiked(event.getIsLiked());
                                        needRefreshTimelineItem.setLikeCount(
                                                (int) event.getLikeCount());
                                        needRefreshTimelineItem.setCommentCount(event.getCommentCount());
                                        needRefreshTimelineItem.setCommentRespList(
                                                event.getCommentList());
                                        // This content type also writes the play count onto the
                                        // item's video response.
                                        needRefreshTimelineItem
                                                .getVideoResp()
                                                .setPlayCount(event.getPlayCount());
                                    } else if (contentType
                                            == FollowChangeEvent.ContentType
                                                    .ContentTypeFollow) {
                                        needRefreshTimelineItem.setIsFollowed(
                                                event.isFollowed() ? 1 : 0); // 关注or取关
                                    }
                                    // 刷新列表
                                    notifyItemContentChanged(
                                            needRefreshItemPosition, contentType);
                                }
                            }
                        });
    }

    /**
     * Four codes count as video. They are used both for event item types and, in refresh(), for
     * timeline item types.
     */
    private boolean isVideoItemType(int type) {
        return ((type == 12)
                || (type == 13)
                || (type == 4)
                || (type == 107));
    }

    /**
     * Redraws one item on the UI thread, passing the content type as a payload so the binder can
     * update part of the row. Data index i maps to adapter position i + 2; for example, a match at
     * index 3 redraws position 5.
     */
    private void notifyItemContentChanged(
            final int needRefreshItemPosition,
            final FollowChangeEvent.ContentType contentType) {

        if (getActivity() != null) {
            getActivity()
                    .runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.notifyItemChanged(
                                                needRefreshItemPosition + 2, contentType);
                                    }
                                }
                            });
        }
    }

    /**
     * Empty hook, called from the scroll listener with each scroll delta.
     */
    protected void onScrolled(int dx, int dy) {}

    /**
     * Opens the comment input unless PublishGuard intercepts. The dialog is built and styled once,
     * but the send listener is replaced on each call, so a send always posts to the latest id,
     * type and position.
     */
    @Override
    public void updatePlayProgress(final int position, final long id,final int type, final boolean isSeriesPage) {
        if (PublishGuard.intercept(getContext(), null)) {
            return;
        }
        if (commentDialog == null) {
            commentDialog = new CommentInputDialog(getContext(), getSourcePageName());
            setDialogBottomStyle(commentDialog);
            commentDialog.setCanceledOnTouchOutside(true);
        }
        commentDialog.setSendListener(
                new CommentInputDialog.SendListener() {
                    @Override
                    public void onSend(CharSequence content) {
                        ((FeedPresenter) getPresenter())
                                .sendComment(
                                        1,
                                        id,
                                        type,
                                        id,
                                        type,
                                        content.toString(),
                                        isSeriesPage,
                                        0L,
                                        0L,
                                        position);
                    }
                });
        commentDialog.show();
    }

    /**
     * 计算并触发可见范围内视频的自动播放
     */
    private void refresh() {
        // Decides which video should auto-play after the list settles, stopping a video that has
        // scrolled away and starting the first fully visible video at another position.
        int pastVisiblesItems;

        // Returns early before initViews, or when the presenter has auto-play off.
        if (layoutManager == null) {
            return;
        }
        FeedPresenter presenter = (FeedPresenter) getPresenter();
        if (!presenter.isAutoPlayEnabled()) {
            return;
        }

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // -1 means no item is laid out. A first position whose view is not yet attached also skips
        // this pass; the delayed call from setTimelineList tries again.
        if (firstVisibleItemPosition >= 0) {
            if (layoutManager.findViewByPosition(firstVisibleItemPosition) == null) {
                return;
            }
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // 已暂停或未在播放时重置播放位置
            if (isVideoPaused) {
                playingPosition = -1;
            } else {
                try {
                    if (!PlayerManager.getInstance().getMediaPlayer().isPlaying()) {
                        playingPosition = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The data index is derived from the list position, and positions 0 and 1 are moved to
            // 2. Examples: first visible 5 gives 3 and checks item 4; first visible 1 becomes 2
            // with 0; first visible 0 also becomes 2 with 0.
            pastVisiblesItems = firstVisibleItemPosition - 2;
            if (pastVisiblesItems == -1) {
                firstVisibleItemPosition++;
                pastVisiblesItems = 0;
            } else if (pastVisiblesItems == -2) {
                firstVisibleItemPosition += 2;
                pastVisiblesItems = 0;
            }

            // 正在播放的条目不再满足播放条件时停止播放
            if (firstVisibleItemPosition == playingPosition
                    && pastVisiblesItems >= 0
                    && pastVisiblesItems < adapter.getItemCount() - 1) {
                TimelineItemResp timelineItemResp = adapter.getTimelineItem(pastVisiblesItems + 1);
                if (timelineItemResp != null && isVideoItemType(timelineItemResp.getItemType())) {
                    if (!adapter.isItemHalfVisible(firstVisibleItemPosition)) {
                        GSYVideoPlayer.releaseAllVideos("BaseAutoPlayFeedFragment calculateAutoPlay0");
                        isVideoPaused = true;
                        playingPosition = -1;
                    }
                }
            }

            // 查找可见范围内第一个可自动播放的视频
            if (firstVisibleItemPosition != playingPosition) {
                boolean shouldStartPlay = false;

                // First the top position is tried; if it is not a fully visible video, the loop
                // moves down one position at a time. It skips the position already playing and
                // stops at the first fully visible video or once it passes the last visible
                // position.
                if (pastVisiblesItems >= 0 && pastVisiblesItems < adapter.getItemCount() - 1) {
                    TimelineItemResp timelineItemResp = adapter.getTimelineItem(pastVisiblesItems + 1);
                    if (timelineItemResp != null
                            && isVideoItemType(timelineItemResp.getItemType())) {
                        shouldStartPlay = adapter.isItemFullyVisible(firstVisibleItemPosition);
                    }

                    if (!shouldStartPlay) {
                        // Example: first 4 and last 7 start at data index 2 and check item 3 at
                        // position 4. With no match, the loop checks item 4 at 5, item 5 at 6, and
                        // so on until a match or the end.
                        while (firstVisibleItemPosition <= lastVisibleItemPosition
                                && !shouldStartPlay) {
                            pastVisiblesItems++;
                            firstVisibleItemPosition++;
                            if (pastVisiblesItems < adapter.getItemCount() - 1) {
                                timelineItemResp = adapter.getTimelineItem(pastVisiblesItems + 1);
                                if (timelineItemResp != null
                                        && isVideoItemType(timelineItemResp.getItemType())) {
                                    if (playingPosition != firstVisibleItemPosition) {
                                        shouldStartPlay = adapter.isItemFullyVisible(firstVisibleItemPosition);
                                    }
                                }
                            }
                        }
                    }
                }

                // All players are released first, so only one plays. The adapter receives the new
                // and old positions, and isVideoPaused stays true until onPrepared reports the new
                // video running.
                if (shouldStartPlay) {
                    GSYVideoPlayer.releaseAllVideos("BaseAutoPlayFeedFragment calculateAutoPlay1");
                    isVideoPaused = true;
                    adapter.playVideo(firstVisibleItemPosition, playingPosition);
                    playingPosition = firstVisibleItemPosition;
                }
            }
        }
    }

    /**
     * After a comment is posted, the input is cleared. The item's comment list is replaced by just
     * the new comment, and its count becomes the item's count plus one.
     */
    @Override
    public void onCommentUpdated(DataComment comment, int position) {
        if (commentDialog != null) {
            commentDialog.clearInput();
        }
        if (null != adapter) {
            TimelineItemResp itemResp = adapter.getItemAt(position);
            if (itemResp != null) {
                DynamicModel dynamicHasComment = itemResp.getDynamicModel();
                if (null != dynamicHasComment) {
                    dynamicHasComment.setCommentRespList(new ArrayList<DataComment>());
                    dynamicHasComment.getCommentRespList().add(comment);
                    dynamicHasComment.setCommentCount(itemResp.getCommentCount() + 1);
                    adapter.setItem(position, itemResp);
                    // position - 2 cancels the +2 inside notifyItemContentChanged, so the adapter
                    // redraws position itself.
                    notifyItemContentChanged(
                            position - 2, FollowChangeEvent.ContentType.ContentTypeComment);
                }
            }
        }
    }

    /**
     * Returns the adapter's player for that position, or null before any adapter exists.
     */
    @Override
    public StandardGSYVideoPlayer getVideoPlayer(int position) {
        if (adapter != null) {
            return adapter.getVideoPlayer(position);
        }
        return null;
    }

    @Override
    public void bindAudioCard(AudioPlayerCardView playerCardView) {
        // The audio card view is held by the lazily created holder, so a card bound here is the
        // one later released on pause or hide.
        getAudioManager().setAudioCardView(playerCardView);
    }

    @Override
    public AudioPlayerCardView getAudioCard() {
        return getAudioManager().getAudioCardView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio is released on every pause, after the superclass has paused.
        getAudioManager().release();
    }

    @Override
    public void clearAudioCard() {
        getAudioManager().setAudioCardView(null);
    }

    /**
     * Takes effect only if called before initAdapter copies it into the adapter.
     */
    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public void setShowLoadingEnabled(boolean showLoadingEnabled) {
        this.showLoadingEnabled = showLoadingEnabled;
    }

    public void dispatchItemAction(TimelineItemResp timelineItemResp) {
        // Passes the item and getScrollState() to the presenter; nothing happens without a
        // presenter.
        if (getPresenter() != null) {
            ((FeedPresenter) getPresenter()).handleItemAction(timelineItemResp, getScrollState());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The video module is released after the superclass has destroyed the fragment.
        ServiceHub.getInstance().getVideoModule().release();
    }
}
