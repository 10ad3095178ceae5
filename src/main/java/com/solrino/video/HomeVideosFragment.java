/*
 * Shows a vertically scrolling video feed with a header holding a search box and a horizontal
 * group list, and auto-plays the first fully visible video. Taps and gestures from the adapter go
 * through the VideoActionListener methods to the HomeVideosPresenter, which answers through
 * HomeVideosView methods such as updateVideoList, finishPendingLoad and updateGroupList. Auto-play
 * state is shared between calculateAutoPlay, updateVideoList, resetAutoPlay and the visibility and
 * lifecycle callbacks, through autoPlayPosition and the static autoPlayEnabled flag. createView
 * must run before setList, since setList and the listeners use the views it finds, and the bus
 * registration made there is undone once in onDestroy.
 */
package com.solrino.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.solrino.video.analytics2.AnalyticsEvent2;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BackPressInterceptor;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.LazyLoadFragment;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.cache.RoomStatReporter;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.publish.PublishProgressListener;
import com.solrino.base.publish.PublishTagManager;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.UrlUtils;
import com.solrino.base.view.CommonSearchView;
import com.solrino.base.view.HomeRefreshHeader;
import com.solrino.base.view.UploadProgressBar;
import com.solrino.config.FeatureFlags;
import com.solrino.group.GroupListAdapter;
import com.solrino.gsylibrarysource.PlayerManager;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.gsylibrarysource.video.videolist.player.VideoFeedPlayer;
import com.solrino.library.view.TitleBar;
import com.solrino.video.util.RefreshTipsHelper;
import com.solrino.video.share.ShareDialog;
import com.solrino.video.publish.PublishingVideoManager;

import java.util.HashMap;
import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * The type parameter lets a subclass supply its own presenter through newPresenter; every call
 * site casts getPresenter() to HomeVideosPresenter, so any presenter used here must extend that
 * class.
 */
public class HomeVideosFragment<T extends HomeVideosPresenter> extends LazyLoadFragment
        implements BackPressInterceptor, HomeVideosAdapter.VideoActionListener,
        HomeVideosView, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {

    /**
     * Static, so one value is shared by every instance. onPlayClick and onCommentClick clear it so
     * the next onPause leaves the player running, and onPause then sets it back to true, so only
     * that one pause is skipped.
     */
    public static boolean autoPlayEnabled = true;
    public static final String ANALYTICS_PAGE_ID = "Android_HomeVideosFragment";
    public final static int MAX_PAGE_SIZE = 60;

    private static final String PAGE_NAME = "HomeVideosFragment";

    private final Rect mTempRect = new Rect();
    private TitleBar mTitleBar;
    private XRecyclerView mRecyclerView;
    private HomeVideosAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private TextView mRefreshTips;
    private View mBlankView;

    private View mHeaderView;
    private RecyclerView recyclerViewGroup;
    private TextView tvHotVideo;
    private View tvHotGroup;
    private GroupListAdapter mGroupAdapter;
    private View mFooterView;
    private boolean isReceiverRegister;

    private View mTagView;
    private TextView mTagTitle;
    private LinearLayout mTagContainer;
    private List<DataTag> mTagData;
    /**
     * Set by onLoadMore, and its partner below by onRefresh; finishPendingLoad clears them, so
     * only the kind of load that was actually started is marked complete on the list.
     */
    private boolean mLoadMorePending;
    private boolean mRefreshPending;
    /**
     * Cleared by the first non-empty first-page update in updateVideoList; while it is true, that
     * update skips the delayed restart of the top video.
     */
    private boolean mFirstUDK = true;
    private ShareDialog mShareHelper;
    private CommonSearchView mSearchView;
    /**
     * Sum of vertical scroll deltas since the last pull-to-refresh, which resets it to 0.
     */
    private int mScrollY = 0;
    private UploadProgressBar mProgress;
    /**
     * Video resource id last passed to requestVideoInfo on upload success, so a second success for
     * the same resource does not request it again.
     */
    private long mLastResId;
    /**
     * True from onResume until onStop, and set on each visibility change; the upload success path
     * requests video info only while it is true.
     */
    private boolean mUIVisible;
    /**
     * Id of the video whose share was started in onShareClick. A positive value means a share
     * result is still awaited; the success and default branches of onUploadStateChanged reset it
     * to 0.
     */
    private long mShareId;
    /**
     * fileName and size are captured in onShareClick and later handed to the share dialog when the
     * bus delivers the dialog action.
     */
    private String fileName;
    private int size;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, so a subclass only overrides that method to change the
        // presenter.
        return newPresenter();
    }

    protected T newPresenter() {
        return (T) new HomeVideosPresenter();
    }

    @Override
    public String getPageName() {
        // Uses the runtime class, so a subclass reports its own name; PAGE_NAME is used only as a
        // log tag.
        return getClass().getSimpleName();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video_fragment_home_video_list, container, false);
        // initViews must run before setListeners, because the listeners attach to the
        // mRecyclerView found there.
        initViews(rootView);
        setListeners();
        // Registers the @Subscribe methods such as onUploadStateChanged; the flag lets onDestroy
        // unregister exactly once.
        BusProvider.getInstance().register(this);
        isReceiverRegister = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First build of the adapter; loadData calls setList again, and each call creates a new
        // adapter and starts an automatic refresh.
        setList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // 初始化或resume之前，UI已经准备好了
            if (getPresenter() != null && ((HomeVideosPresenter) getPresenter()).isDataReady()) {
                // Runs only once the presenter has data, which calculateAutoPlay also checks; this
                // covers a page that becomes visible after its list is already filled.
                calculateAutoPlay();
            }
            StatisticsUtils.onEvent(getContext(), "show_discover_chosenvideolist");

            AnalyticsManager.getInstance().builder("default", "index_video_show")
                    .setPageId(getCurrentPageId())
                    .setPosition("7")
                    .send();
        } else {
            // Leaving the page stops playback and clears autoPlayPosition, so on return a video is
            // chosen anew rather than assuming the old one still plays.
            PlayerManager.pause();
            resetAutoPlay();
        }
        mUIVisible = isVisibleToUser;
    }

    @Override
    protected void loadData() {
        setList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // After the user started playback or opened comments, autoPlayEnabled is false and the
        // player keeps running through this pause; restoring it to true means the following pause
        // stops playback as usual.
        if (autoPlayEnabled) {
            PlayerManager.pause();
        }

        autoPlayEnabled = true;
        resetAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only while this fragment is the visible page and still attached; the feed player
        // is muted on every resume either way.
        if (isVisibleToUser() && getActivity() != null) {
            PlayerManager.resume();
        }
        VideoFeedPlayer.getInstance().setMuted(true);
        mUIVisible = true;
    }

    private void setList() {
        // A fresh adapter on each call, bound to this page id; any previous items go with the old
        // adapter and autoRefresh below refills the list.
        mAdapter = new HomeVideosAdapter(getContext(), this, mRecyclerView, getCurrentPageId());
        mRecyclerView.setAdapter(mAdapter);
        // Returning true from canReuseUpdatedViewHolder() lets the animator reuse the same holder on change, avoiding a
        // cross-fade that would recreate the row holding a player.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
                return true;
            }
        });
        autoRefresh();
        // If a video upload is already running when the list is built, the progress bar is shown
        // at once with the current value and a listener is attached for the rest of the upload.
        if (PublishTagManager.getInstance().isEnabled() && PublishingVideoManager.getInstance().getCount() > 0) {
            int progress = (int) PublishingVideoManager.getInstance().getProgress();
            showUploadProgress(progress);
            Logger.info(PAGE_NAME, "update upload video progress = " + progress);
        }

        // Exposure tracking is bound to the adapter just created, so it follows the adapter that
        // replaces the old one on each call.
        bindExposureTarget(mRecyclerView, mAdapter);
    }

    private void setListeners() {
        // Routes the list's pull-to-refresh and load-more gestures to this fragment's onRefresh
        // and onLoadMore, which set the pending flags that finishPendingLoad reads.
        final XRecyclerView.LoadingListener loadMoreListener = new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                HomeVideosFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                HomeVideosFragment.this.onLoadMore();
            }
        };
        mRecyclerView.setLoadingListener(loadMoreListener);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-play is decided only when scrolling stops, so a fling does not start and
                // release players for each row it passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    calculateAutoPlay();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Picks the video to auto-play from the visible rows. Positions from the layout manager are
     * layout positions, and realStartItem is the matching adapter index, two lower. Example: first
     * visible 5, last visible 7, row 5 only partly shown and row 6 fully shown; realStartItem
     * starts at 3, the loop moves to position 6 and index 4, isItemFullyVisible(6) is true, so
     * index 4 is refreshed as playing and autoPlayPosition becomes 6.
     */
    private void calculateAutoPlay() {
        if (mLayoutManager == null) {
            return;
        }
        if (!((HomeVideosPresenter) getPresenter()).isDataReady()) {
            return;
        }
        // The view for a position is null when it is not laid out yet.
        int startItem = mLayoutManager.findFirstVisibleItemPosition();

        if (startItem < 0) {
            return;
        }
        if (mLayoutManager.findViewByPosition(startItem) == null) {
            return;
        }
        // endItem bounds the forward search below. Next, autoPlayPosition survives only when the
        // adapter is not flagged as playing and the current player is still playing; otherwise it
        // is cleared so any row, the last one included, can be chosen again.
        int endItem = mLayoutManager.findLastVisibleItemPosition();
        // 现在我们认为视频播放完了再清autoPlayPosition
        if (mAdapter.getPlaying()) {
            autoPlayPosition = -1;
        } else if (!PlayerManager.getInstance().getCurrentPlayer().isPlaying()) {
            autoPlayPosition = -1;
        }

        // Layout positions below 2 are clamped: with a first visible position of 0 or 1, the
        // search starts at layout position 2, adapter index 0.
        int realStartItem = startItem - 2;
        boolean tempPlay = false;
        // 跳过列表顶部的两项
        if (realStartItem < 0) {
            startItem = 2;
            realStartItem = 0;
        }
        // The row that is auto-playing is no longer half visible: all players are released and
        // autoPlayPosition is cleared, which lets the block below pick a row in the same pass.
        if (startItem == autoPlayPosition && realStartItem >= 0
                && realStartItem < mAdapter.getItemCount() - 1 && !mAdapter.isItemHalfVisible(startItem)) {
            GSYVideoPlayer.releaseAllVideos("HomeVideosFragment calculateAutoPlay0");
            mAdapter.setPlaying(true);
            autoPlayPosition = -1;
        }

        if (startItem != autoPlayPosition) {
            // Indexes must stay below getItemCount() - 1, so the last adapter index is never
            // picked here; the loop checks the same bound again as it advances.
            if (realStartItem >= 0 && realStartItem < mAdapter.getItemCount() - 1) {
                tempPlay = mAdapter.isItemFullyVisible(startItem);
                // The search steps forward one row at a time and skips the position equal to
                // autoPlayPosition. If no fully visible row turns up, the loop ends once startItem
                // passes endItem, tempPlay stays false and nothing starts.
                if (!tempPlay) {
                    //向前寻找第一个能完整显示的支持自动播放视频
                    while (startItem <= endItem && !tempPlay) {
                        realStartItem++;
                        startItem++;

                        if (realStartItem < mAdapter.getItemCount() - 1 && autoPlayPosition != startItem) {
                            tempPlay = mAdapter.isItemFullyVisible(startItem);
                        }
                    }
                }
            }

            //满足条件自动播放当前item
            if (tempPlay) {
                // Every other player is released before the chosen row is refreshed, so only one
                // video plays. autoPlayPosition stores the layout position, not the adapter index
                // passed to refreshPlayingItem.
                GSYVideoPlayer.releaseAllVideos("HomeVideosFragment calculateAutoPlay1");
                mAdapter.setPlaying(true);
                mAdapter.refreshPlayingItem(realStartItem);
                autoPlayPosition = startItem;
            }
        }
    }

    /**
     * Layout position of the row auto-play last started, or -1 for none; calculateAutoPlay
     * compares it with layout positions.
     */
    private int autoPlayPosition = -1;

    private void initViews(View rootView) {
        mTitleBar = rootView.findViewById(R.id.home_vedio_list_titlebar);
        mRecyclerView = rootView.findViewById(R.id.swipe_target);
        // initHeader runs before the layout manager and adapter are set; it adds its header
        // through mRecyclerView, so that view must be found first.
        initHeader();
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        HomeRefreshHeader homeRefreshHeader = new HomeRefreshHeader(getContext());
        homeRefreshHeader.setLoadingImageRes(R.drawable.frame_home_refresh_black);
        mRecyclerView.setRefreshHeader(homeRefreshHeader);
        // The empty view's text is fixed here; setEmptyViewVisible only switches its visibility
        // later.
        mBlankView = rootView.findViewById(R.id.empty_view);
        TextView textView = mBlankView.findViewById(R.id.empty_tv);
        textView.setText(R.string.video_feed_empty_desc);

        mRefreshTips = rootView.findViewById(R.id.tv_refresh_tips);

        mProgress = rootView.findViewById(R.id.upload_progress);
        // Hidden until showUploadProgress runs; the upload listener hides it again with INVISIBLE
        // on failure or success.
        mProgress.setVisibility(View.GONE);

        // The title bar may be absent from the layout, so its title and left-button handler are
        // set only when it was found.
        if (mTitleBar != null) {
            mTitleBar.setTiteTextView(getString(R.string.video_search_result_header_video));

            mTitleBar.leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceHub.getInstance().getFrameworkService()
                            .openPage(getActivity(), false, 0);
                }
            });
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Adds dy on every scroll event; onRefresh resets it, so it measures the distance
                // scrolled since the last refresh.
                mScrollY += dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    private void initHeader() {
        // Both views are inflated without a parent; the header goes to the main list below and the
        // footer to the group adapter in updateGroupList.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.video_layout_home_header_view, null, false);
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.item_recommend_livingzone_footer, null, false);
        recyclerViewGroup = (RecyclerView) mHeaderView.findViewById(R.id.rv_group);
        tvHotVideo = (TextView) mHeaderView.findViewById(R.id.tv_title);
        tvHotGroup = mHeaderView.findViewById(R.id.tv_hot_group);
        tvHotVideo.setText(R.string.video_hot_video);
        mSearchView = mHeaderView.findViewById(R.id.searchView);
        if (null != mSearchView) {
            mSearchView.setNowPageId(getCurrentPageId());
        }
        Drawable drawableLeft = getContext().getResources().getDrawable(R.drawable.video_icon_hot_video);
        tvHotVideo.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        tvHotVideo.setCompoundDrawablePadding(4);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewGroup.setLayoutManager(layoutManager);
        recyclerViewGroup.setFocusable(false);
        // The guard keeps a single group adapter and click listener if initHeader runs again for a
        // recreated view.
        if (mGroupAdapter == null) {
            mGroupAdapter = new GroupListAdapter(getContext(), 1);
            mGroupAdapter.setOnItemClickListener(new OnItemEventListener() {
                @Override
                public void onItemClick(View view, int position) {
                    List<DataGroupInfo> groups = mGroupAdapter.getItems();
                    // Clicks whose position lies outside the adapter's current group list are
                    // ignored.
                    if (groups != null && groups.size() > position) {
                        DataGroupInfo data = groups.get(position);
                        AnalyticsEvent2.record("mygroup_click", getPageName(), data);
                        String gif = null;
                        Bitmap bitmap = null;
                        // Without a cover URL the group's GIF path is passed to openGroup,
                        // otherwise its bitmap from the adapter; the other argument stays null,
                        // and the cover image view travels with them.
                        if (UrlUtils.isEmpty(data.getCoverPicUrl())) {
                            gif = mGroupAdapter.getGifPath(data.getId());
                        } else {
                            bitmap = mGroupAdapter.getBitmap(data.getId());
                        }
                        ServiceHub.getInstance().getGroupModule().openGroup(getActivity(), gif, bitmap, data.getId(), view.findViewById(R.id.iv_group_cover));
                        HashMap<String, String> extras = new HashMap<>();
                        extras.put("group", String.valueOf(data.getId()));
                        AnalyticsManager.getInstance().builder("default", "mygroup_click")
                                .setPageId(getCurrentPageId())
                                .setPosition("1")
                                .setExtras(extras)
                                .send();
                    }

                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
        }
        // The footer appears after the group list only when FeatureFlags.groupFooterEnabled is set
        // (see updateGroupList); a click opens the group page only while the fragment still has an
        // activity.
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = HomeVideosFragment.this.getActivity();
                if (activity != null) {
                    ServiceHub.getInstance().getFrameworkService().openPage(activity, false, 0, "main_group");
                    AnalyticsManager.getInstance().builder("default", "mygroup_more")
                            .setPageId(getCurrentPageId())
                            .setPosition("1")
                            .send();
                }
            }
        });
        recyclerViewGroup.setAdapter(mGroupAdapter);
        mRecyclerView.addHeaderView(mHeaderView);
    }

    @Override
    public void onLoadMore() {
        ((HomeVideosPresenter) getPresenter()).loadMore();
        // The flag tells finishPendingLoad, called when the presenter is done, to end the
        // load-more indicator.
        mLoadMorePending = true;
    }

    @Override
    public void onRefresh() {
        // The scroll distance counter starts again from 0 whenever a refresh is requested.
        mScrollY = 0;
        ((HomeVideosPresenter) getPresenter()).refresh();
        mRefreshPending = true;
    }

    @Override
    public void onLikeClick(int liked, long id, int position) {
        ((HomeVideosPresenter) getPresenter()).likeVideo(position, id, liked);
        StatisticsUtils.onEvent(getContext(), "click_discover_chosenvideolist_attitude");
    }

    @Override
    public void onShareClick(long videoId, long userId, DataHomeVideoContent data) {
        StatisticsUtils.onEvent(getContext(), "click_discover_chosenvideolist_share");
        // mShareId is stored before the null check, so a later success event is reported even when
        // data is null; fileName and size then keep their earlier values.
        mShareId = videoId;
        if (data != null) {
            ((HomeVideosPresenter) getPresenter()).shareVideo(videoId, data.getBizType(), userId);
            fileName = data.getDownLoadFileName();
            size = data.getSize();
        }
    }

    @Override
    public void onUserClick(long userId) {
        ServiceHub.getInstance().getFrameworkService().openUserProfile(getActivity(), userId);
    }

    @Override
    public void onRoomOpen(long roomId) {
        ((HomeVideosPresenter) getPresenter()).openRoom(roomId);
    }

    private int currentPosition;

    @Override
    public void onPlayClick(long videoId, int position, StandardGSYVideoPlayer player) {
        //点击视频观看不切换tab时，自动循环播放，不需要根据onPause停止播放
        autoPlayEnabled = false;
        // Stored so that a later FollowChangeEvent updates the counters of this row.
        currentPosition = position;
        ((HomeVideosPresenter) getPresenter()).playVideo(position, false, player);
    }


    @Override
    public void onCommentClick(int position, TimelineItemResp data) {
        currentPosition = position;
        // Opening comments from the button also clears autoPlayEnabled, so the next onPause does
        // not pause the player; onCommentsOpen below leaves the flag unchanged.
        autoPlayEnabled = false;
        ((HomeVideosPresenter) getPresenter()).openComments(data, true);
    }

    @Override
    public void onCommentsOpen(int position, TimelineItemResp data) {
        // Only records the row for later FollowChangeEvent updates and opens comments with false
        // as the second argument.
        currentPosition = position;
        ((HomeVideosPresenter) getPresenter()).openComments(data, false);
    }

    @Override
    public void onRefreshRequested() {
        // Position 1 is scrolled to before refresh() starts the refresh.
        mRecyclerView.scrollToPosition(1);
        mRecyclerView.refresh();
    }

    @Override
    public void finishPendingLoad() {
        // Each flag ends only the indicator that was started and is then cleared, so a second call
        // with nothing pending does nothing.
        if (mRecyclerView != null) {
            if (mRefreshPending) {
                mRecyclerView.refreshComplete();
                mRefreshPending = false;
            }
            if (mLoadMorePending) {
                mRecyclerView.loadMoreComplete();
                mLoadMorePending = false;
            }
        }

    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (mRecyclerView != null) {
            mRecyclerView.setLoadingMoreEnabledForBugfix(enabled);
        }
    }

    @Override
    public void updateVideoList(List<TimelineItemResp> newData, List<TimelineItemResp> mockData, boolean clear, boolean isFirstPage, int rank) {

        // newData replaces the adapter's items on every call, first page or not.
        if (mAdapter != null) {
            mAdapter.replaceItems(newData);
        }
        if (null != mLayoutManager && null != mAdapter) {
            // Extra exposure is reported only once both the layout manager and adapter exist,
            // using the presenter's own first-page state.
            doExtraExposure(((HomeVideosPresenter) getPresenter()).isFirstPage());
        }

        if (isFirstPage) {
            if (isVisibleToUser()) {
                // Refresh tips are shown with the given rank only while the user can see the page.
                RefreshTipsHelper.show(mRefreshTips, rank);
            }

            // An empty first page releases every player; a non-empty one only clears
            // autoPlayPosition before the branch below.
            if (newData == null || newData.size() == 0) {
                GSYVideoPlayer.releaseAllVideos("HomeVideosFragment updateVideoList0");
                resetAutoPlay();
            } else {
                resetAutoPlay();
                if (mFirstUDK) {
                    mFirstUDK = false;
                } else {
                    // On later refreshes, after 200 ms, all players are released and adapter index
                    // 0 is refreshed as playing. Its autoPlayPosition of 0 never equals a layout
                    // position in calculateAutoPlay, which are at least 2, so the next idle pass
                    // chooses a row again.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GSYVideoPlayer.releaseAllVideos("HomeVideosFragment updateVideoList1");
                            mAdapter.refreshPlayingItem(0);
                            autoPlayPosition = 0;
                        }
                    }, 200);
                }
            }
        }
    }

    @Override
    public void updateItemState(boolean update, int position) {
        if (mAdapter != null) {
            // Passes 0 as the like count, unlike the event path, which passes the event's count.
            mAdapter.updateLike(update, position, 0);
        }
    }


    @Override
    public void setEmptyViewVisible(boolean isVisible) {
        if (isVisible) {
            mBlankView.setVisibility(View.VISIBLE);
        } else {
            mBlankView.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetAutoPlay() {
        autoPlayPosition = -1;
    }

    @Override
    public void autoRefresh() {
        // Scrolls to the top first; the refresh starts 200 ms later and is skipped if
        // mRecyclerView is null by then.
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.refresh();
                }
            }
        }, 200);
    }

    /**
     * Shows the bar with the given value, then follows the rest of the upload through a listener
     * on the PublishingVideoManager singleton; each callback checks mProgress for null before
     * touching it.
     */
    public void showUploadProgress(int progress) {
        mProgress.setProgress(progress);
        mProgress.setUploadType(3);
        mProgress.setProgVisible();
        PublishingVideoManager.getInstance().setUploadListener(new PublishProgressListener() {
            @Override
            public void onProgress(float progress) {
                if (null != mProgress) {
                    mProgress.setProgress((int) progress);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (null != mProgress) {
                    mProgress.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onSuccess(TimelineItemResp item) {
                if (null != mProgress) {
                    mProgress.setVisibility(View.INVISIBLE);
                }
                // A success without an item only hides the bar.
                if (item == null) {
                    return;
                }
                if (mAdapter != null) {
                    // The uploaded item is prepended to the adapter and also handed to the
                    // presenter, which gets it only when the adapter exists.
                    mAdapter.prependItem(item);
                    ((HomeVideosPresenter) getPresenter()).addUploadedItem(item);
                }
                // Video info is requested only while the page is visible, and once per resource
                // id, by comparing with mLastResId.
                if (mUIVisible && mLastResId != item.getVideoResId()) {
                    ((HomeVideosPresenter) getPresenter()).requestVideoInfo(item.getVideoResp());
                    mLastResId = item.getVideoResId();
                }
            }
        });
    }

    public void onEventMainThread(FollowChangeEvent event) {
        // Events whose sender hash equals this fragment's hashCode are ignored.
        if (event.getSenderHash() == hashCode()) {
            return;
        }
        // Only the row at currentPosition is updated, and only when its video resource id matches
        // the event; a position past the end of the list or another video changes nothing.
        if (mAdapter != null && mAdapter.getItems() != null
                && mAdapter.getItems().size() > currentPosition
                && ((BaseVideoData) mAdapter.getItems().get(currentPosition)).getVideoResId() == event.getVideoResId()) {
            int tipCount = event.getTipCount();
            long tipAmount = event.getTipAmount();
            // Tip figures are copied only when both count and amount are positive.
            if (tipCount > 0 && tipAmount > 0) {
                mAdapter.updateTip(currentPosition, tipCount, tipAmount);
            }

            // The content type selects the counters to copy: like state and count, comment count,
            // both, or both plus play count; any other type changes only the tip. The like count
            // is cast to int.
            if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeLike) {
                mAdapter.updateLike(event.isLiked(), currentPosition, (int) event.getLikeCount());
            } else if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeComment) {
                mAdapter.updateCommentCount(currentPosition, event.getCommentCount());
            } else if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeCommentAndLike) {
                mAdapter.updateCommentCount(currentPosition, event.getCommentCount());
                mAdapter.updateLike(event.isLiked(), currentPosition, (int) event.getLikeCount());
            } else if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeCommentAndLikeAndPlayCount) {
                mAdapter.updateCommentCount(currentPosition, event.getCommentCount());
                mAdapter.updateLike(event.isLiked(), currentPosition, (int) event.getLikeCount());
                mAdapter.updatePlayCount(currentPosition, event.getPlayCount());
            }
        }
    }


    @Subscribe
    public void onUploadStateChanged(ShareEvent event) {
        switch (event.getAction()) {
            // 分享成功
            case ShareEvent.TYPE_SUCCESS:
                // Reported only while a share started on this page is pending. The biz type comes
                // from the first item in the list, or 0 when the list is empty, and mShareId is
                // cleared afterwards.
                if (mShareId > 0) {
                    long videoId = mShareId;
                    int type = 0;
                    if (null != mAdapter && null != mAdapter.getItems()) {
                        List<TimelineItemResp> items = mAdapter.getItems();
                        if (null != items && items.size() > 0) {
                            type = items.get(0).getVideoResp().getBizType();
                        }
                    }
                    RoomStatReporter.report(21, videoId, type, 0, ANALYTICS_PAGE_ID);
                    mShareId = 0;
                }
                break;
            // 弹出版权对话框
            case 4:
                // The dialog is created on first use and reused; it receives this fragment's
                // hashCode, the event payload and the file name and size saved in onShareClick.
                // mShareId is left unchanged in this branch.
                if (mShareHelper == null) {
                    mShareHelper = new ShareDialog(getContext());
                }
                mShareHelper.handleShareAction(getUI().hashCode(), event.getPayload(), fileName, size);
                break;
            default:
                // Any other action drops the pending share, so a later success is not reported for
                // it.
                mShareId = 0;
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag here keeps uploads that finish while the page is stopped from
        // requesting video info.
        mUIVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared after unregistering, so a repeated onDestroy does not unregister
        // twice.
        if (isReceiverRegister) {
            BusProvider.getInstance().unregister(this);
            isReceiverRegister = false;
        }
    }

    @Override
    public String getCurrentPageId() {
        return "index_video";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void updateGroupList(List<DataGroupInfo> data) {
        // A non-empty list is cut with subList when it has more than 20 entries; the footer is
        // added only when the feature flag is on, and the section title is shown.
        if (data != null && data.size() > 0) {
            List<DataGroupInfo> groups = data;
            if (data.size() > 20) {
                groups = data.subList(0, 19);
            }
            mGroupAdapter.setData(groups);
            if (FeatureFlags.groupFooterEnabled) {
                mGroupAdapter.setFooterView(mFooterView);
            }
            tvHotGroup.setVisibility(View.VISIBLE);
        } else {
            // A null or empty list removes the footer, hides the section title and redraws the
            // group list.
            mGroupAdapter.clearFooter();
            tvHotGroup.setVisibility(View.GONE);
            mGroupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSearchHints(List<String> hints) {
        mSearchView.setSearchContent(hints);
    }

    @Override
    public void onFinishActivity(Activity compatActivity) {
        // For a non-null argument, that activity is finished first, then a page is opened with
        // this fragment's own activity; a null argument does nothing.
        if (compatActivity != null) {
            compatActivity.finish();
            ServiceHub.getInstance().getFrameworkService().openPage(getActivity(), false, 0);
        }
    }
}
