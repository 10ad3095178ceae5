/*
 * Shows a paged feed of timeline items in an XRecyclerView and starts automatic video playback on
 * the first visible video row whenever scrolling stops or new data arrives. Pull-to-refresh and
 * load-more go from the list's listener to s_ and w_, which call the FeedPresenter, and the
 * presenter answers through the AutoPlayFeedView methods here (setData, finishRefresh,
 * onItemRemoved, onCommentSuccess). Adapter positions carry two leading rows ahead of the data
 * list, so data index i is adapter row i + 2 throughout. Follow, like and comment changes from
 * elsewhere arrive as FollowChangeEvent and patch the matching item in place. Taps on items open
 * comment pages chosen by item type, live rooms or share and more-action dialogs.
 */
package com.solrino.kilanovel.tabhome.tabattention;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.log.AppLogger;
import com.solrino.base.log.ReportHelper;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.share.ShareContent;
import com.solrino.base.stats.StatisticsHelper;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.common.DialogHelper;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.gsylibrarysource.video.SampleCoverVideo;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.comment.CommentActivity;
import com.solrino.kilanovel.tabhome.tabvideos.HomeVideosFragment;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper2;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.video.JoinBindGuardian;
import com.solrino.kilanovel.view.AudioPlayerCardView;
import com.solrino.kilanovel.view.ShareDialog;
import com.solrino.kilanovel.view.dynamic.DynamicFeedAdapter;
import com.solrino.kilanovel.view.dynamic.DynamicPresenter;
import com.solrino.kilanovel.view.dynamic.card.DynamicCardView;
import com.solrino.kilanovel.view.dynamic.video.VideoTypeView;
import com.solrino.library.utils.network.NetworkUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.navigation.RoomNavigator;
import com.solrino.videolist.player.VideoListPlayerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import xrecyclerview.ArrowRefreshHeader;
import xrecyclerview.XRecyclerView;

public abstract class BaseAutoPlayFeedFragment extends BaseMVPFragment implements AutoPlayFeedView, swipetoloadlayout.OnRefreshListener,
        swipetoloadlayout.OnLoadMoreListener {

    public static final String TAG = "Android_BaseAutoPlayFeedFragment";
    /**
     * Request code passed to every comment page this fragment opens, both through
     * startCommentByPageType and startCommentWithAnimation; onActivityResult here only forwards to
     * super.
     */
    public static final int REQUEST_CODE = 140;
    /**
     * Set by s_ when it starts a presenter refresh and cleared by finishRefresh, so
     * refreshComplete is only sent to the list for a refresh this fragment began; loadMorePending
     * pairs w_ with loadMoreComplete the same way.
     */
    private boolean refreshPending;
    private boolean loadMorePending;
    protected RelativeLayout rootLayout;
    public XRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    protected DynamicFeedAdapter adapter;
    public View headLine;
    /**
     * Set to true by the player callbacks j and r and by calculateAutoPlay when it starts a row,
     * and to false by callback a; calculateAutoPlay treats a true value as a reason to forget the
     * remembered auto-play row.
     */
    private boolean videoActive;
    public View marginTopView;
    protected LinearLayout titleBarContainer;
    /**
     * Adapter position, including the two leading rows, of the row calculateAutoPlay last started,
     * or -1 when none; showDialog uses it to find the playing view and resetAutoPlayPosition
     * clears it.
     */
    protected int currentAutoPlayPosition = -1;
    /**
     * Read only in initAdapter, as is headerVisible and autoPlayEnabled, so their setters must run
     * before the adapter is built; later calls leave the existing adapter unchanged.
     */
    private boolean coverVisible = true;
    private boolean headerVisible = true;

    /**
     * Built on the first showCommentInput call and then reused; each later call replaces its
     * listener so the newest id, groupId and business are sent.
     */
    protected CommentInputDialog commentDialog;
    /**
     * Created lazily by getAudioManager; read it only through that method, since it stays null
     * until first use.
     */
    private AudioPlayerManager audioManager;
    private boolean autoPlayEnabled;
    protected View rootView = null;

    /**
     * Delegates to newPresenter so subclasses can supply their own presenter; the many casts to
     * FeedPresenter in this class require whatever it returns to be a FeedPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public boolean isEditMode() {
        return false;
    }

    @Override
    public FeedTabType getTabType() {
        return getFeedTabType();
    }

    @Override
    public String getPageName() {
        return "Android_" + getClass().getSimpleName();
    }

    /**
     * Built from the runtime class, so a subclass named, for example, TagFeedFragment reports
     * Android_TagFeedFragment; the same name is passed to the video option builder, the adapter,
     * play statistics and the comment dialog.
     */
    @Override
    public String getStatisticsPageName() {
        return "Android_" + getClass().getSimpleName();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected FeedPresenter newPresenter() {
        return new FeedPresenter();
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * Hiding only changes visibility, while startLoading is called on the adapter only when
     * loading begins. The adapter is read without a null check, so this must not be called before
     * initAdapter has run.
     */
    @Override
    public void setLoadingVisible(boolean isLoading) {
        if (adapter.getLoadingView() != null) {
            adapter.getLoadingView().setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
        if (isLoading) {
            adapter.startLoading();
        }
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public DynamicFeedAdapter getAdapter() {
        return adapter;
    }

    /**
     * Any failure while inflating or wiring the views is logged and the host activity is finished;
     * the returned rootView is whatever was assigned before the failure, which is null if
     * inflation itself failed.
     */
    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_base_auto_play, container, false);
            initViews(rootView);
            onViewReady();
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.log("BaseAutoPlayFeedFragment", e.getMessage());
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        return rootView;
    }

    /**
     * Hook run right after initViews completes, so overrides can rely on recyclerView and the
     * adapter already existing.
     */
    protected void onViewReady() {

    }

    /**
     * Views are looked up first, then the layout manager and listeners are attached, and only then
     * is the adapter built, because the DYNAMIC_TAG and SUBJECT branch below starts a refresh and
     * bindExposureTarget needs the adapter.
     */
    protected void initViews(View rootView) {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root_layout);
        headLine = rootView.findViewById(R.id.head_line);
        marginTopView = rootView.findViewById(R.id.view_marginTop);
        titleBarContainer = (LinearLayout) rootView.findViewById(R.id.title_bar_container);
        // A null title keeps whatever the layout already puts in the title bar container; a
        // non-null one replaces all of its children and fills it.
        View title = createTitleView();
        if (title != null) {
            titleBarContainer.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleBarContainer.addView(title, params);
        }
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.swipe_target);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Returning true lets the animator rebind the existing ViewHolder for change
        // notifications, such as the payload updates from notifyItemChanged, instead of swapping
        // in a second holder for a cross-fade.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        // Pull-to-refresh goes to s_ and reaching the end goes to w_, the same entry points the
        // swipe listener interfaces use.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                s_();
            }

            @Override
            public void onLoadMore() {
                w_();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-play is recomputed only when scrolling comes to rest, not on every scroll
                // frame; the audio manager is told first so it can react to the new resting
                // position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getAudioManager().onScrollIdle();
                    calculateAutoPlay();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onFeedScrolled(dx, dy);
            }
        });
        initAdapter();
        FeedTabType feedTabType = getFeedTabType();
        // DYNAMIC_TAG hides the title bar, while SUBJECT shows it and installs an
        // ArrowRefreshHeader; both hide the top margin and head line, add subclass views and
        // refresh at once. Other tab types wait for autoRefresh, normally triggered from
        // setUserVisibleHint.
        if (feedTabType == FeedTabType.DYNAMIC_TAG || feedTabType == FeedTabType.SUBJECT) {
            if (feedTabType == FeedTabType.DYNAMIC_TAG) {
                titleBarContainer.setVisibility(View.GONE);
            } else {
                titleBarContainer.setVisibility(View.VISIBLE);
                initRefreshHeader();
            }
            rootView.findViewById(R.id.view_marginTop).setVisibility(View.GONE);
            rootView.findViewById(R.id.head_line).setVisibility(View.GONE);
            initExtraViews(rootView);
            startRefresh();
        }
        // USER_INFO pages also get their extra views, but unlike the branch above they are not
        // refreshed here.
        if (getTabType() == FeedTabType.USER_INFO) {
            initExtraViews(rootView);
        }
        // Bound last, after initAdapter has set the adapter on the list.
        bindExposureTarget(recyclerView, adapter);
    }

    /**
     * Overridable; the default asks the list to run its own refresh, which is expected to reach s_
     * through the loading listener.
     */
    protected void startRefresh() {
        recyclerView.refresh();
    }

    protected void initRefreshHeader() {
        ArrowRefreshHeader mRefreshHeader = new ArrowRefreshHeader(getActivity());
        recyclerView.setRefreshHeader(mRefreshHeader);
    }

    protected void initExtraViews(View root) {
    }

    public abstract View createTitleView();

    public abstract FeedTabType getFeedTabType();

    public abstract long getSourceSubtype();

    /**
     * Lazy creation means the first caller, whether the scroll listener, onPause or
     * setUserVisibleHint, builds the manager.
     */
    private AudioPlayerManager getAudioManager() {
        if (audioManager == null) {
            audioManager = new AudioPlayerManager();
        }
        return audioManager;
    }

    /**
     * Builds the player options and the adapter. The option values, including the Wi-Fi check, are
     * evaluated once here, so a later network change is not reflected until the adapter is
     * rebuilt. The overridden callbacks update videoActive, report results and feed the play
     * tracker with the current playback position.
     */
    public void initAdapter() {
        com.solrino.gsylibrarysource.b.a_2 optionBuilder = new com.solrino.gsylibrarysource.b.a_2()
                .g(false)
                .c(getStatisticsPageName())
                .l(NetworkUtils.isWifi(AppContext.getInstance().getContext()))
                .c(false)
                .a(false)
                .n(false)
                .a(new com.solrino.gsylibrarysource.e.g_2() {
                    // Marks the feed as not holding an active video, reports a 200-success result
                    // for the player passed in obj[1] and records a start at the current position.
                    // The report and the record are skipped when obj is too short, obj[1] is not a
                    // player, or g() returns null.
                    @Override
                    public void a(String key, Object... obj) {
                        super.a(key, obj);
                        com.solrino.gsylibrarysource.b_2.a().a(true);
                        videoActive = false;
                        if (obj != null && obj.length >= 2 && obj[1] instanceof StandardGSYVideoPlayer) {
                            StandardGSYVideoPlayer videoPlayer = (StandardGSYVideoPlayer) obj[1];
                            ReportHelper.reportVideoResult(getRequestPage(), "200-success", videoPlayer.getVideoRespId());
                        }
                        try {
                            if (com.solrino.gsylibrarysource.b_2.a().g() != null) {
                                long seekTime = com.solrino.gsylibrarysource.b_2.a().g().getCurrentPosition();
                                JoinBindGuardian.getInstance().getPlayTracker().recordStart(seekTime,
                                        com.solrino.gsylibrarysource.b_2.a().o());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Records a stop at the current playback position; any exception from reading
                    // the position is printed and ignored.
                    @Override
                    public void v(String key, Object... obj) {
                        super.v(key, obj);
                        try {
                            if (com.solrino.gsylibrarysource.b_2.a().g() != null) {
                                long seekTime = com.solrino.gsylibrarysource.b_2.a().g().getCurrentPosition();
                                JoinBindGuardian.getInstance().getPlayTracker().recordStop(seekTime);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Sets videoActive, records a completion at the current position, and reports
                    // a play with code 4 plus the item's id, biz type and probe when obj[1] is a
                    // StandardGSYVideoPlayer.
                    @Override
                    public void j(String key, Object... obj) {
                        super.j(key, obj);
                        videoActive = true;
                        try {
                            if (com.solrino.gsylibrarysource.b_2.a().g() != null) {
                                long seekTime = com.solrino.gsylibrarysource.b_2.a().g().getCurrentPosition();
                                JoinBindGuardian.getInstance().getPlayTracker().recordComplete(seekTime);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (obj != null && obj.length >= 2 && obj[1] instanceof StandardGSYVideoPlayer) {
                            StandardGSYVideoPlayer videoPlayer = (StandardGSYVideoPlayer) obj[1];
                            DataHomeVideoContent resp = videoPlayer.getDataHomeVideoContent();
                            int probe = resp.getProbe();

                            StatisticsHelper.reportVideoPlay(4, resp.getId(), resp.getBizType(), probe, getStatisticsPageName());
                        }
                    }

                    // l and m pass true to the same a call used in callback a, while k and n pass
                    // false.
                    @Override
                    public void l(String key, Object... obj) {
                        super.l(key, obj);
                        com.solrino.gsylibrarysource.b_2.a().a(true);
                    }

                    @Override
                    public void k(String key, Object... obj) {
                        super.k(key, obj);
                        com.solrino.gsylibrarysource.b_2.a().a(false);
                    }

                    @Override
                    public void m(String key, Object... obj) {
                        super.m(key, obj);
                        com.solrino.gsylibrarysource.b_2.a().a(true);
                    }

                    @Override
                    public void n(String key, Object... obj) {
                        com.solrino.gsylibrarysource.b_2.a().a(false);
                    }


                    // Sets videoActive and reports a 300-fail result for the player in obj[1], so
                    // the next calculateAutoPlay drops the remembered row.
                    @Override
                    public void r(String key, Object... obj) {
                        videoActive = true;
                        if (obj != null && obj.length >= 2 && obj[1] instanceof StandardGSYVideoPlayer) {
                            StandardGSYVideoPlayer videoPlayer = (StandardGSYVideoPlayer) obj[1];
                            ReportHelper.reportVideoResult(getRequestPage(), "300-fail", videoPlayer.getVideoRespId());
                        }
                    }
                });

        // The adapter takes the option builder and then the flags stored by the setters; headers
        // and footers are added before setAdapter so they occupy the leading and trailing rows
        // from the start.
        adapter = createAdapter(optionBuilder);
        adapter.setAutoPlayEnabled(autoPlayEnabled);
        adapter.setCoverVisible(coverVisible);
        adapter.setHeaderVisible(headerVisible);
        View headerView = getHeaderView();
        if (headerView != null) {
            adapter.addHeaderView(headerView);
        }
        if (getFooterView() != null) {
            adapter.addFooterView(getFooterView());
        }
        recyclerView.setAdapter(adapter);
        //外部控制XRecyclerView是否可以下拉刷新
        recyclerView.setPullRefreshEnabled(isPullRefreshEnabled());
    }

    /**
     * The presenter is cast to DynamicPresenter, so newPresenter must return a type that is both a
     * FeedPresenter and a DynamicPresenter. Tag type, tag id, page id and subtype come from
     * overridable getters.
     */
    @NonNull
    protected DynamicFeedAdapter createAdapter(com.solrino.gsylibrarysource.b.a_2 optionBuilder) {
        return new DynamicFeedAdapter(getContext(), getStatisticsPageName(), optionBuilder, (DynamicPresenter) getPresenter(),
                getTabType(), getTagType(), getTagId(), getCurrentPageId(), getSourceSubtype());
    }

    /**
     * Picks the visible row that should auto-play. It does nothing when the presenter disallows
     * auto-play or the first visible row has no view. It first decides whether the remembered row
     * still counts, then restarts it or searches the visible rows for a video and switches
     * playback to the one it finds.
     */
    private void calculateAutoPlay() {
        if (layoutManager == null || !((FeedPresenter) getPresenter()).canAutoPlay()) {
            return;
        }
        int fitstPos = layoutManager.findFirstVisibleItemPosition();
        if (fitstPos < 0) {
            return;
        }
        if (layoutManager.findViewByPosition(fitstPos) == null) {
            return;
        }
        int lastPos = layoutManager.findLastVisibleItemPosition();
        // The remembered row is kept only when videoActive is false and the current player reports
        // it is playing; otherwise it is reset to -1 so any video row may be started again.
        if (videoActive) {
            currentAutoPlayPosition = -1;
        } else {
            try {
                if (!com.solrino.gsylibrarysource.b_2.a().g().isPlaying()) {
                    currentAutoPlayPosition = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Rows 0 and 1 are the leading items, so a first visible row of 0 or 1 is moved to row 2
        // with videoPos 0. Example: first visible 0 gives videoPos -2, calcCurrPos 2; first
        // visible 5 gives videoPos 3, calcCurrPos 5.
        int calcCurrPos = fitstPos;
        // adapter positions include two leading items before the data
        int videoPos = fitstPos - 2;
        if (videoPos == -1) {
            calcCurrPos = fitstPos + 1;
            videoPos = 0;
        } else if (videoPos == -2) {
            calcCurrPos = fitstPos + 2;
            videoPos = 0;
        }
        // Same row as remembered, but the adapter says it is not auto-playing: the remembered
        // position is cleared so the block below starts it again.
        if (calcCurrPos == currentAutoPlayPosition && videoPos >= 0 && videoPos < adapter.getItemCount() - 1) {
            TimelineItemResp resp = adapter.getDataItem(videoPos + 1);
            if (resp != null && isVideoType(resp.getItemType()) && !adapter.isAutoPlaying(calcCurrPos)) {
                GSYVideoPlayer.a("BaseAutoPlayFeedFragment calculateAutoPlay0");
                videoActive = true;
                currentAutoPlayPosition = -1;
            }
        }

        // The data item checked for a row is getDataItem(videoPos + 1). If the first candidate is
        // not a video or will not start, rows are tried one by one while calcCurrPos has not
        // passed the last visible row, skipping the row already remembered.
        if (calcCurrPos != currentAutoPlayPosition) {
            boolean find = false;
            if (videoPos >= 0 && videoPos < adapter.getItemCount() - 1) {
                TimelineItemResp resp = adapter.getDataItem(videoPos + 1);
                if (resp != null && isVideoType(resp.getItemType())) {
                    find = adapter.startAutoPlay(calcCurrPos);
                }
                if (!find) {
                    // Example: first visible 5, last visible 8, nothing remembered; if the item
                    // for row 5 is not a video, rows 6, 7 and so on are tried until startAutoPlay
                    // returns true.
                    while (calcCurrPos <= lastPos && !find) {
                        videoPos++;
                        calcCurrPos++;
                        if (videoPos < adapter.getItemCount() - 1) {
                            TimelineItemResp nextResp = adapter.getDataItem(videoPos + 1);
                            if (nextResp != null && isVideoType(nextResp.getItemType())) {
                                if (currentAutoPlayPosition != calcCurrPos) {
                                    find = adapter.startAutoPlay(calcCurrPos);
                                }
                            }
                        }
                    }
                }
            }
            // switchAutoPlay gets the new row and the old one, which may be -1, and the new row
            // becomes the remembered one.
            if (find) {
                GSYVideoPlayer.a("BaseAutoPlayFeedFragment calculateAutoPlay1");
                videoActive = true;
                adapter.switchAutoPlay(calcCurrPos, currentAutoPlayPosition);
                currentAutoPlayPosition = calcCurrPos;
            }
        }
    }

    /**
     * Waits 200 ms, scrolls to the top and refreshes. When pull-to-refresh is disabled, s_ is also
     * called directly so the presenter reloads.
     */
    @Override
    public void autoRefresh() {
        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                    startRefresh();
                    if (!isPullRefreshEnabled()) {
                        s_();
                    }
                }
            }, 200);
        }
    }

    /**
     * Each completion is sent only if its pending flag is set, so a presenter report without a
     * matching s_ or w_ leaves the list's indicators untouched.
     */
    @Override
    public void finishRefresh() {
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
    public void setLoadMoreEnabled(boolean canLoadMore) {
        if (recyclerView != null) {
            recyclerView.setLoadingMoreEnabledForBugfix(canLoadMore);
        }
    }

    @Override
    public void setRefreshEnabled(boolean canPullToRefresh) {
        if (recyclerView != null) {
            recyclerView.setPullRefreshEnabled(canPullToRefresh);
        }
    }

    /**
     * Receives a page of items from the presenter. The head line is made transparent, the adapter
     * is created if needed and given the target id, and then extra exposure runs with the
     * presenter's first-page flag.
     */
    @Override
    public void setData(List<TimelineItemResp> dataList) {
        if (headLine != null) {
            headLine.setAlpha(0);
        }
        if (adapter == null) {
            initAdapter();
        }
        adapter.setTargetId(getTargetId());
        // A null or empty list only triggers notifyDataSetChanged; the adapter's current list is
        // not replaced here.
        if (dataList != null && dataList.size() > 0) {
            adapter.setData(dataList);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (layoutManager != null && adapter != null) {
            doExtraExposure(((FeedPresenter) getPresenter()).isFirstPage());
        }
        // Auto-play is computed 500 ms later rather than immediately, because calculateAutoPlay
        // returns early until the first visible row has a view.
        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calculateAutoPlay();
                }
            }, 500);
        }
    }

    /**
     * Forwards straight to the presenter; results come back through the view interface.
     */
    @Override
    public void queryDetail(long videoId, long secondId) {
        ((FeedPresenter) getPresenter()).queryDetail(videoId, secondId);
    }

    /**
     * The default source is getSourceSubtype, replaced by 14001 only when a positive target id
     * equals review. Example: target 42, review 42 gives 14001; with the base getTargetId
     * returning 0 this never happens.
     */
    @Override
    public void enterLiveRoom(long review, final DataLiveRoomInfo dataLiveRoomInfo) {
        long sourceType = getSourceSubtype();
        if (getTargetId() > 0 && review > 0 && review == getTargetId()) {
            sourceType = 14001;
        }
        RoomNavigator.enterRoom(getContext(), dataLiveRoomInfo, sourceType);
    }

    /**
     * Builds the comment page arguments, then opens the page that matches the item type. Video
     * items go through startVideoComment and the other types through
     * CommentActivity.startCommentByPageType with a page type of 5, 1, 10, 9, 11 or 12. Types not
     * covered here open nothing.
     */
    @Override
    public void openCommentPage(int groupId, TimelineItemResp timelineItemResp, boolean isCommentIconClick) {
        Bundle args = createBundle(timelineItemResp);
        if (args == null) {
            args = new Bundle();
        }
        args.putBoolean("isCommentIconClick", isCommentIconClick);
        // Carries the author uid only when the item is an idol publish, otherwise 0.
        args.putLong("idouId", timelineItemResp.getIsIdolPublish() ? timelineItemResp.getAuthorUid() : 0);
        args.putLong("sourceSubtype", getSourceSubtype());
        DynamicModel dynamicModel = timelineItemResp.getDynamicModel();
        if (dynamicModel != null) {
            args.putSerializable("groupInfo", dynamicModel.getGroupResp());
        }
        // Cleared before the type checks, so it is reset even when no page ends up opening.
        HomeVideosFragment.isPlayingBackground = false;
        // The user is stored in regimentMsg even when null, but the comment page opens only when
        // the video has a user; the item is passed as both the item and the video info.
        if (timelineItemResp.isItemTypeVideo()) {
            DataHomeVideoContent videoResp = timelineItemResp.getVideoResp();
            DataLogin userResp = videoResp.getUserResp();
            args.putSerializable("regimentMsg", userResp);
            if (userResp != null) {
                startVideoComment(timelineItemResp, timelineItemResp, args, 2, userResp.getUid(), REQUEST_CODE);
            }
        } else if (timelineItemResp.getItemType() == 1) {
            // extraId is 0 when the room is missing, but in that case no page opens; the from type
            // comes from getFromType.
            DataLiveRoomInfo live = timelineItemResp.getRoomResp();
            if (live != null) {
                args.putLong("extraId", live.getRoomId());
            } else {
                args.putLong("extraId", 0);
            }
            args.putInt("FROM_TYPE_KEY", getFromType());
            if (live != null && live.getUserResp() != null) {
                DataLogin userResp = live.getUserResp();
                args.putSerializable("regimentMsg", userResp);
            }
            if (live != null) {
                CommentActivity.startCommentByPageType(getActivity(), 5,
                        timelineItemResp.getAuthorUid(), live.getId(), timelineItemResp.getItemType(),
                        timelineItemResp.getRealId(), timelineItemResp.getItemType(), 1,
                        getString(R.string.star_detail), REQUEST_CODE, args, getCurrentPageId());
            }
        } else if (timelineItemResp.getItemType() == 23) {
            // The chapter page opens only when both the chapter and its user exist; the chapter id
            // serves as content id and extraId.
            ChaptersBean chapter = timelineItemResp.getChapterResp();
            if (chapter != null) {
                long timelineItemId = chapter.getChapterId();
                if (null != chapter.getUserResp()) {
                    args.putLong("extraId", timelineItemId);
                    args.putSerializable("regimentMsg", chapter.getUserResp());
                    CommentActivity.startCommentByPageType(getActivity(), 1,
                            chapter.getUserResp().getUid(), chapter.getChapterId(),
                            timelineItemResp.getItemType(), timelineItemId, timelineItemResp.getItemType(), 1,
                            getString(R.string.tv_video_detail_title), REQUEST_CODE, args, getCurrentPageId());
                }
            }
        } else if (timelineItemResp.isItemTypeImgtxt()) {
            // Image-text items use their own id as both content id and extraId with page type 10;
            // regimentMsg is added only when a user is present.
            DataImgTxtResp imgTxtResp = timelineItemResp.getImgTxtResp();
            if (imgTxtResp != null) {
                args.putLong("extraId", imgTxtResp.getId());
                if (imgTxtResp.getUserResp() != null) {
                    args.putSerializable("regimentMsg", imgTxtResp.getUserResp());
                }
                CommentActivity.startCommentByPageType(getActivity(), 10,
                        imgTxtResp.getUid(), imgTxtResp.getId(), timelineItemResp.getItemType(), imgTxtResp.getId(),
                        timelineItemResp.getItemType(), 1,
                        getString(R.string.tv_image_detail_title), REQUEST_CODE, args, getCurrentPageId());
            }
        } else if (timelineItemResp.isItemTypeAudio()) {
            // Audio items follow the image-text pattern with page type 9 and the same title
            // string.
            DataAudioResp audioResp = timelineItemResp.getAudioResp();
            if (audioResp != null) {
                args.putLong("extraId", audioResp.getId());
                if (audioResp.getUserResp() != null) {
                    args.putSerializable("regimentMsg", audioResp.getUserResp());
                }
                CommentActivity.startCommentByPageType(getActivity(), 9,
                        audioResp.getUid(), audioResp.getId(), timelineItemResp.getItemType(), audioResp.getId(),
                        timelineItemResp.getItemType(), 1,
                        getString(R.string.tv_image_detail_title), REQUEST_CODE, args, getCurrentPageId());
            }
        } else if (timelineItemResp.isItemTypeChat()) {
            // Chat room items follow the same pattern with page type 11.
            DataChatRoomResp chatRoomResp = timelineItemResp.getChatRoomResp();
            if (chatRoomResp != null) {
                args.putLong("extraId", chatRoomResp.getId());
                if (chatRoomResp.getUserResp() != null) {
                    args.putSerializable("regimentMsg", chatRoomResp.getUserResp());
                }
                CommentActivity.startCommentByPageType(getActivity(), 11,
                        chatRoomResp.getUid(), chatRoomResp.getId(), timelineItemResp.getItemType(), chatRoomResp.getId(),
                        timelineItemResp.getItemType(), 1,
                        getString(R.string.tv_image_detail_title), REQUEST_CODE, args, getCurrentPageId());
            }
        } else if (timelineItemResp.getItemType() == 8) {
            // Novel items need both the novel and its user and use page type 12 with the novel id.
            DataNovelDetailWithUserInfo novelResp = timelineItemResp.getNovelResp();
            if (novelResp != null) {
                long timelineItemId = novelResp.getNovelId();
                if (null != novelResp.getUserResp()) {
                    args.putLong("extraId", timelineItemId);
                    args.putSerializable("regimentMsg", novelResp.getUserResp());
                    CommentActivity.startCommentByPageType(getActivity(), 12,
                            novelResp.getUserResp().getUid(), novelResp.getNovelId(),
                            timelineItemResp.getItemType(), timelineItemId, timelineItemResp.getItemType(), 1,
                            getString(R.string.tv_video_detail_title), REQUEST_CODE, args, getCurrentPageId());
                }
            }
        }
    }

    /**
     * Overridable; openCommentPage replaces a null result with an empty bundle before adding its
     * own keys.
     */
    public Bundle createBundle(TimelineItemResp timelineItemResp) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("timeline_item_resp", timelineItemResp);
        return bundle;
    }

    /**
     * Maps the tab type to a from-type code, defaulting to 1. DYNAMIC_TAG gives 6 when getTagType
     * is 0 and 7 otherwise, so the base class, whose getTagType returns 0, always gets 6 there.
     */
    private int getFromType() {
        int fromType = 1;
        FeedTabType tabType = getTabType();
        if (tabType == FeedTabType.DYNAMIC) {
            fromType = 5;
        } else if (tabType == FeedTabType.MINE || tabType == FeedTabType.USER_INFO) {
            fromType = 8;
        } else if (tabType == FeedTabType.DYNAMIC_TAG) {
            fromType = getTagType() == 0 ? 6 : 7;
        } else if (tabType == FeedTabType.SUBJECT) {
            fromType = 29;
        } else if (tabType == FeedTabType.GROUP_DETAILS_DYNAMIC_HOT) {
            fromType = 30;
        } else if (tabType == FeedTabType.GROUP_DETAILS_DYNAMIC_NEW) {
            fromType = 31;
        } else if (tabType == FeedTabType.ONLINE_LIKE) {
            fromType = 33;
        } else if (tabType == FeedTabType.ONLINE_BROWSER) {
            fromType = 32;
        } else if (tabType == FeedTabType.ONLINE_COMMENT) {
            fromType = 34;
        }
        return fromType;
    }

    /**
     * Launches the animated video comment page with a DataLocalBlackScene describing where the
     * video was opened. The scene codes follow the same tab mapping as getFromType, while the from
     * type itself is whatever the caller passes, 2 from openCommentPage.
     */
    private void startVideoComment(TimelineItemResp timelineItemResp, TimelineItemResp info,
                                   Bundle args, int fromType, long authorUid, int requestCode) {
        args.putInt("FROM_TYPE_KEY", fromType);
        args.putInt("BIZE_TYPE_KEY", timelineItemResp.getItemType());
        args.putSerializable("VIDEO_INFO_KEY", info);
        FeedTabType tabType = getTabType();
        int tagId = 0;
        int localScene = 1;
        long blackAssociatedId = 0;
        if (tabType == FeedTabType.DYNAMIC) {
            localScene = 5;
        } else if (tabType == FeedTabType.MINE || tabType == FeedTabType.USER_INFO) {
            localScene = 8;
            // Only MINE and USER_INFO tabs carry the item author's id; every other tab leaves it
            // 0.
            if (timelineItemResp != null) {
                DataLogin userResp = timelineItemResp.getUserRespFromChild();
                if (userResp != null) {
                    blackAssociatedId = userResp.getId();
                }
            }
        } else if (tabType == FeedTabType.DYNAMIC_TAG) {
            tagId = getTagId();
            localScene = getTagType() == 0 ? 6 : 7;
        } else if (tabType == FeedTabType.SUBJECT) {
            localScene = 29;
        } else if (tabType == FeedTabType.GROUP_DETAILS_DYNAMIC_HOT) {
            localScene = 30;
        } else if (tabType == FeedTabType.GROUP_DETAILS_DYNAMIC_NEW) {
            localScene = 31;
        } else if (tabType == FeedTabType.ONLINE_LIKE) {
            localScene = 33;
        } else if (tabType == FeedTabType.ONLINE_BROWSER) {
            localScene = 32;
        } else if (tabType == FeedTabType.ONLINE_COMMENT) {
            localScene = 34;
        }
        // The scene is always built for page 1; the tag id is non-zero only for DYNAMIC_TAG tabs
        // that override getTagId.
        DataLocalBlackScene dataLocalBlackScene = DataLocalBlackScene.Builder.with()
                .setBlackAssociatedId(blackAssociatedId)
                .setPageNo(1)
                .setScene(localScene)
                .setTagId(tagId)
                .build();
        args.putSerializable("dataLocalBlackScene", dataLocalBlackScene);
        // The list player manager's current player is cleared before the new page starts.
        VideoListPlayerManager.getInstance().setCurrentPlayer(null, 0);
        CommentActivity.startCommentWithAnimation(getActivity(), 3, authorUid,
                timelineItemResp.getRealId(),
                timelineItemResp.getItemType(), timelineItemResp.getRealId(), timelineItemResp.getItemType(), 1,
                getString(R.string.tv_video_detail_title), requestCode, args, true, R.anim.anim_comment_activity_in_at_video_detail, R.anim.anim_comment_activity_out_at_video_detail, getCurrentPageId());
    }

    @Override
    public void ensureAdapter() {
        if (adapter == null) {
            initAdapter();
        }
    }

    /**
     * The same four codes keep the default video label in showMoreDialog, and onEventMainThread
     * uses this check to match events by video id.
     */
    private boolean isVideoType(int itemType) {
        return itemType == 12
                || itemType == 13
                || itemType == 4
                || itemType == 107;
    }

    /**
     * Returns 0 when there is no adapter or no data list yet.
     */
    protected int getDataCount() {
        if (adapter != null && adapter.getData() != null) {
            return adapter.getData().size();
        }
        return 0;
    }

    @Override
    public void resetAutoPlayPosition() {
        currentAutoPlayPosition = -1;
    }

    @Override
    public boolean isAlive() {
        return isAdded() || !super.isFragmentDetached();
    }

    /**
     * Sets loadMorePending after asking the presenter, so a finishRefresh call only completes
     * load-more when this path started it.
     */
    @Override
    public void w_() {
        ((FeedPresenter) getPresenter()).loadMore();
        loadMorePending = true;
    }

    /**
     * Does nothing without a presenter, and refreshPending stays false so finishRefresh will not
     * send refreshComplete.
     */
    @Override
    public void s_() {
        if (getPresenter() != null) {
            ((FeedPresenter) getPresenter()).refresh();
            refreshPending = true;
        }
    }

    /**
     * When visible, and the weak reference held by b_2.a() points at a SampleCoverVideo, b_2.f()
     * is called; the reference may be null or cleared, which skips the call.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser()) {
            WeakReference<com.solrino.gsylibrarysource.e.a_2> reference = com.solrino.gsylibrarysource.b_2.a().b;
            if (this.getActivity() != null && reference != null && reference.get() instanceof SampleCoverVideo) {
                com.solrino.gsylibrarysource.b_2.f();
            }
        }
        // Auto-play is re-allowed on every resume, whether or not the fragment is visible.
        VideoListPlayerManager.getInstance().setAutoPlayAllowed(true);
    }

    /**
     * Becoming visible triggers autoRefresh unless the tab type is one of seven listed types.
     * Those either refresh themselves in initViews or are not refreshed here. Becoming hidden
     * stops any playing audio card.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (getFeedTabType() != FeedTabType.DYNAMIC_TAG && getFeedTabType() != FeedTabType.SUBJECT
                    && getFeedTabType() != FeedTabType.GROUP_DETAILS_DYNAMIC_HOT && getFeedTabType() != FeedTabType.GROUP_DETAILS_DYNAMIC_NEW
                    && getFeedTabType() != FeedTabType.MINE && getFeedTabType() != FeedTabType.DYNAMIC
                    && getTabType() != FeedTabType.RECOMMEND_DYNAMIC) {
                autoRefresh();
            }
        } else {
            getAudioManager().stop();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Offers one action: delete when the item's author uid matches the logged-in uid, report
     * otherwise. A missing author always gives report.
     */
    @Override
    public void showMoreDialog(final TimelineItemResp timelineItemResp, int groupId) {
        boolean shouldDelete = false;
        DataLogin userResp = timelineItemResp.getUserRespFromChild();
        if (userResp != null) {
            long uid = LoginManager.getInstance().getUid();
            shouldDelete = userResp.getUid() == uid;
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        String[] items = new String[1];
        items[0] = shouldDelete ? getString(R.string.common_delete) : getString(R.string.report);
        final boolean shouldDeleteFinal = shouldDelete;
        dialog.setItems(items,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int messageResId = R.string.video;
                        // Only a clicked view with id 0 acts; any other click just dismisses the
                        // sheet.
                        if (view.getId() == 0) {
                            if (shouldDeleteFinal) {
                                // Picks the content label for the confirmation text. The video
                                // types keep the default video label, and unknown types get -1,
                                // which selects the generic confirmation message.
                                switch (timelineItemResp.getItemType()) {
                                    case 1:
                                        messageResId = R.string.living_room;
                                        break;
                                    case 4:
                                    case 12:
                                    case 13:
                                    case 107:
                                        break;
                                    case 8:
                                        messageResId = R.string.novel;
                                        break;
                                    case 23:
                                        messageResId = R.string.novel_chapter;
                                        break;
                                    case 37:
                                        messageResId = R.string.audio;
                                        break;
                                    case 38:
                                        messageResId = R.string.img_txt;
                                        break;
                                    default:
                                        messageResId = -1;
                                        break;
                                }
                                // The label is passed twice, filling both placeholders of the
                                // format string; deletion itself runs only from the confirm
                                // button, while reporting runs immediately.
                                String message = messageResId < 0 ? getString(R.string.delete_dynamic_msg_confirm) :
                                        String.format(AppContext.getInstance().getString(R.string.delete_dynamic_msg), getString(messageResId), getString(messageResId));
                                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                                confirmDialog
                                        .setMessage(message)
                                        .setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
                                            @Override
                                            public void onConfirmClick(View view) {
                                                ((FeedPresenter) getPresenter()).deleteItem(timelineItemResp);
                                            }
                                        }).create().show();
                            } else {
                                ((FeedPresenter) getPresenter()).reportItem(timelineItemResp);
                            }
                        }
                        // Dismisses the sheet after every click, including after showing the
                        // confirm dialog.
                        dialog.dismiss();
                    }
                });
        dialog.setCancelButton(AppContext.getInstance().getString(R.string.common_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
        setupDialogWindow(dialog);
        dialog.show(true);
    }

    /**
     * Anchors the dialog window to the bottom edge with a y offset equal to the screen height and
     * applies the menu animation style; it assumes the dialog already has a window.
     */
    private void setupDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Finds the feed item that an external follow, like or comment change refers to and patches it
     * in place. Null events are ignored. Nothing happens when there is no adapter or its list is
     * empty.
     */
    public void onEventMainThread(final FollowChangeEvent event) {
        if (event == null) {
            return;
        }
        // The search over the data list runs on the main thread, the same thread that changes the
        // adapter data. The item is changed in place.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    List<TimelineItemResp> dataList = adapter.getData();
                    if (dataList != null && dataList.size() > 0) {
                        TimelineItemResp resp = null;
                        int position = -1;
                        // The event's item type picks the id compared. Video types compare the
                        // video id, 1 the room id, 23 the chapter id, 100 the author id, 38 and 37
                        // the content id, 54 the chat room id and 8 the novel id. The first match
                        // wins.
                        int eventType = event.getItemType();
                        long eventId = event.getContentId();
                        for (int i = 0; i < dataList.size(); i++) {
                            resp = dataList.get(i);
                            if (isVideoType(eventType)) {
                                DataHomeVideoContent videoResp = resp.getVideoResp();
                                if (videoResp != null) {
                                    long videoId = videoResp.getId();
                                    if (videoId == eventId) {
                                        position = i;
                                        break;
                                    }
                                }
                            } else if (eventType == 1) {
                                DataLiveRoomInfo roomInfo = resp.getRoomResp();
                                if (roomInfo != null) {
                                    long roomId = roomInfo.getRoomId();
                                    if (roomId == eventId) {
                                        position = i;
                                        break;
                                    }
                                }
                            } else if (eventType == 23) {
                                ChaptersBean chapter = resp.getChapterResp();
                                if (chapter != null) {
                                    long voiceId = chapter.getChapterId();
                                    if (voiceId == eventId) {
                                        position = i;
                                        break;
                                    }
                                }
                            } else if (eventType == 100) {
                                DataLogin dynamicUser = resp.getUserRespFromChild();
                                if (dynamicUser != null) {
                                    long uid = dynamicUser.getId();
                                    if (uid == eventId) {
                                        position = i;
                                        break;
                                    }
                                }
                            } else if (eventType == 38) {
                                DataImgTxtResp imgTxt = resp.getImgTxtResp();
                                if (imgTxt != null) {
                                    long uid = imgTxt.getId();
                                    if (uid == eventId) {
                                        position = i;
                                        break;
                                    }
                                }
                            } else if (eventType == 37) {
                                DataAudioResp audio = resp.getAudioResp();
                                if (audio != null) {
                                    long uid = audio.getId();
                                    if (uid == eventId) {
                                        position = i;
                                        break;
                                    }
                                }
                            } else if (eventType == 54) {
                                DataChatRoomResp chatRoomResp = resp.getChatRoomResp();
                                if (chatRoomResp != null) {
                                    long id = chatRoomResp.getId();
                                    if (id == eventId) {
                                        position = i;
                                        break;
                                    }
                                }
                            } else if (eventType == 8) {
                                DataNovelDetailWithUserInfo novel = resp.getNovelResp();
                                if (novel != null) {
                                    long id = novel.getId();
                                    if (id == eventId) {
                                        position = i;
                                        break;
                                    }
                                }
                            }
                        }
                        // Without this reset, a search that finds nothing would leave resp
                        // pointing at the last list item, which would then be patched wrongly.
                        if (position == -1) {
                            resp = null;
                        }
                        if (resp != null) {
                            FollowChangeEvent.ContentType contentType = event.getContentType();
                            int videoTipLevel = event.getVideoTipLevel();
                            long videoTotalTipDiamond = event.getVideoTotalTipDiamond();
                            // Tip values are copied only when both are positive, so an event
                            // carrying zeros never clears existing tip data.
                            if (videoTipLevel > 0 && videoTotalTipDiamond > 0) {
                                resp.setVideoTipLevel(videoTipLevel);
                                resp.setVideoTotalTipDiamond(videoTotalTipDiamond);
                            }
                            // Each content type copies only its own fields, and
                            // ContentTypeCommentAndLikeAndPlayCount also sets the video play
                            // count. A follow change stores 1 or 0.
                            if (contentType == FollowChangeEvent.ContentType.ContentTypeLike) {
                                resp.setIsLiked(event.getIsLiked());
                                resp.setLikeCount((int) event.getLikeCount());
                            } else if (contentType == FollowChangeEvent.ContentType.ContentTypeComment) {
                                resp.setCommentCount(event.getCommentCount());
                                resp.setCommentRespList(event.getCommentRespList());
                            } else if (contentType == FollowChangeEvent.ContentType.ContentTypeCommentAndLike) {
                                resp.setIsLiked(event.getIsLiked());
                                resp.setLikeCount((int) event.getLikeCount());
                                resp.setCommentCount(event.getCommentCount());
                                resp.setCommentRespList(event.getCommentRespList());
                            } else if (contentType == FollowChangeEvent.ContentType.ContentTypeCommentAndLikeAndPlayCount) {
                                resp.setIsLiked(event.getIsLiked());
                                resp.setLikeCount((int) event.getLikeCount());
                                resp.setCommentCount(event.getCommentCount());
                                resp.setCommentRespList(event.getCommentRespList());
                                resp.getVideoResp().setPlayCount(event.getPlayCount());
                            } else if (contentType == FollowChangeEvent.ContentType.ContentTypeFollow) {
                                resp.setIsFollowed(event.isFollowed() ? 1 : 0);
                            }
                            // The content type is sent as the change payload so the adapter can
                            // rebind just the affected part of the row.
                            notifyItemChanged(position, contentType);
                        }
                    }
                }
            }
        });
    }

    /**
     * Removal goes by item rather than position, so a stale index from the presenter cannot remove
     * the wrong row.
     */
    @Override
    public void onItemRemoved(TimelineItemResp resp) {
        if (adapter != null) {
            adapter.removeItem(resp);
        }
    }

    /**
     * Hook called on every scroll frame with the raw deltas.
     */
    protected void onFeedScrolled(int dx, int dy) {
    }

    /**
     * Converts a data index to an adapter position by adding the two leading rows; data index 0
     * becomes row 2. It is skipped when the fragment has no activity.
     */
    private void notifyItemChanged(final int position, final FollowChangeEvent.ContentType payload) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyItemChanged(position + 2, payload);
                    }
                }
            });
        }
    }

    /**
     * Defaults meant for subclasses; with these, getFromType and startVideoComment use tag type 0
     * and enterLiveRoom never sees a positive target id.
     */
    @Override
    public boolean isGroupPage() {
        return false;
    }

    @Override
    public int getTagId() {
        return 0;
    }

    @Override
    public int getTagType() {
        return 0;
    }

    @Override
    public void onGroupInfoLoaded(long groupid, String name) {

    }

    public long getTargetId() {
        return 0;
    }

    /**
     * Shows the dialog directly when nothing is auto-playing. Otherwise it looks up the playing
     * row and, if that row holds a video player, shows the dialog from inside the player's
     * callback. Any missing holder, card type or player falls back to a direct show.
     */
    public void showDialog(final ShareDialog dialog) {
        if (dialog == null) {
            return;
        }
        if (currentAutoPlayPosition == -1) {
            dialog.show();
        } else {
            // Uses currentAutoPlayPosition as an adapter position, matching how calculateAutoPlay
            // stores it.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentAutoPlayPosition);
            if (viewHolder != null && viewHolder.itemView instanceof DynamicCardView
                    && ((DynamicCardView) viewHolder.itemView).getDifferentTypeView() instanceof VideoTypeView) {
                final StandardGSYVideoPlayer videoPlayer = ((VideoTypeView) ((DynamicCardView) viewHolder.itemView).getDifferentTypeView()).videoPlayer;
                if (videoPlayer != null) {
                    videoPlayer.a(new com.solrino.gsylibrarysource.e.c_2() {
                        @Override
                        public void a(Bitmap bitmap) {
                            // Only when the player's state is 2 is the bitmap laid over the
                            // player; the dialog is shown and the overlay removed in a later
                            // message on the player's queue.
                            if (videoPlayer.getCurrentState() == 2) {
                                // cover the playing video with its snapshot while the dialog opens
                                final ImageView imageView = new ImageView(getContext());
                                imageView.setImageBitmap(bitmap);
                                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                videoPlayer.addView(imageView, layoutParam);
                                videoPlayer.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.show();
                                        videoPlayer.removeView(imageView);
                                    }
                                });
                            } else {
                                dialog.show();
                            }
                        }
                    });
                } else {
                    dialog.show();
                }
            } else {
                dialog.show();
            }

        }
    }

    /**
     * Passed to the presenter by updateItem when refreshing a single item.
     */
    @Override
    public int getPageFlag() {
        return 18;
    }

    /**
     * The image and status share options are added only when the content has an image or a
     * non-empty status; the default option is always set. Nothing is shared when the fragment has
     * no context.
     */
    @Override
    public void share(ShareContent share, String status, int positon) {
        Context currentContext = getContext();
        if (currentContext != null) {
            ShareHelper.ShareBuilder shareBuilder = ShareHelper.ShareBuilder.create();
            if (share.getImage() != null) {
                shareBuilder.setImageOption(0);
            }
            if (!TextUtils.isEmpty(status)) {
                shareBuilder.setStatusOption(0);
            }
            ShareHelper shareBux = shareBuilder.setDefaultOption(0).build();
            ShareHelper2.share(currentContext, share, shareBux);
        }
    }

    /**
     * Skipped entirely when DialogHelper.shouldIntercept returns true for the current context.
     */
    @Override
    public void showCommentInput(final int business, final long id, final int groupId, final boolean isPraise) {
        if (!DialogHelper.shouldIntercept(getContext(), null)) {
            if (commentDialog == null) {
                commentDialog = new CommentInputDialog(getContext(), getStatisticsPageName());
                // The first call also passes the new dialog through showDialog, so its first show
                // can wait for the video snapshot.
                showDialog(commentDialog);
                commentDialog.setCanceledOnTouchOutside(true);
            }
            // Replaced on every call so the latest id, groupId, isPraise and business are
            // captured; the id and groupId fill both pairs of the sendComment arguments.
            commentDialog.setCommentListener(new CommentInputDialog.CommentInputListener() {
                @Override
                public void onSubmit(CharSequence text) {
                    ((FeedPresenter) getPresenter()).sendComment(1, id, groupId, id, groupId,
                            text.toString(), isPraise, 0L, 0L, business);
                }
            });
            commentDialog.show();
        }

    }

    /**
     * The business value is used as an adapter position. The item's comment list is replaced by a
     * single list holding the new comment, and the count is raised by one, so 7 comments become 8.
     */
    @Override
    public void onCommentSuccess(DataComment dataComment, int business) {
        if (commentDialog != null) {
            commentDialog.clearInput();
        }
        if (adapter != null) {
            TimelineItemResp videoResp = adapter.getAdapterItem(business);
            if (videoResp != null) {
                DynamicModel dl = videoResp.getDynamicModel();
                if (dl != null) {
                    dl.setCommentRespList(new ArrayList<DataComment>());
                    dl.getCommentRespList().add(dataComment);
                    dl.setCommentCount(videoResp.getCommentCount() + 1);
                    adapter.replaceItem(business, videoResp);
                    // Subtracts two because notifyItemChanged adds the two leading rows back, so
                    // the notification lands on row business itself.
                    notifyItemChanged(business - 2, FollowChangeEvent.ContentType.ContentTypeComment);
                }
            }
        }
    }

    /**
     * Returns null before the adapter exists; otherwise the adapter resolves the position.
     */
    @Override
    public StandardGSYVideoPlayer getVideoPlayer(int position) {
        if (adapter != null) {
            return adapter.getVideoPlayer(position);
        }
        return null;
    }

    /**
     * The audio manager tracks a single current card; setting a new one goes through the lazily
     * created manager.
     */
    @Override
    public void setPlayingAudioCard(AudioPlayerCardView audioPlayerCardView) {
        getAudioManager().setCurrentCard(audioPlayerCardView);
    }

    @Override
    public AudioPlayerCardView getPlayingAudioCard() {
        return getAudioManager().getCurrentCard();
    }

    /**
     * Stops any playing audio card whenever the fragment pauses, whether or not it was visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        getAudioManager().stop();
    }

    @Override
    public void onOnlineUsersLoaded(DataOnlineUserListResp dataOnlineUserListResp) {

    }

    /**
     * Completes load-more on the list directly and leaves loadMorePending as it was.
     */
    @Override
    public void finishLoadMore() {
        recyclerView.loadMoreComplete();
    }

    /**
     * Only takes effect if called before initAdapter; the adapter copies the value once there.
     */
    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    public void setCoverVisible(boolean coverVisible) {
        this.coverVisible = coverVisible;
    }

    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    /**
     * Does nothing without a presenter; otherwise passes the item and page flag 18 to refreshItem.
     */
    public void updateItem(TimelineItemResp timelineItemResp) {
        if (getPresenter() != null) {
            ((FeedPresenter) getPresenter()).refreshItem(timelineItemResp, getPageFlag());
        }
    }
}
