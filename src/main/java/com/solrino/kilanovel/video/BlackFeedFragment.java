/*
 * Shows a vertically paged, full-screen video feed in a RecyclerView, where a PagerSnapHelper
 * snaps one item per page and the fragment picks which visible item plays each time scrolling
 * settles. A presenter from newPresenter receives the launch bundle, loads and pages the data, and
 * calls back through the BlackFeedView methods to fill the adapter, update likes, comments,
 * follows and rewards, and start autoplay. When the first item is attached, attachPlayer copies
 * the shared transition player's state into that item's player so playback carries over, and
 * onDestroyView may hand the player back to TransitionManager. Like, comment and follow changes
 * are broadcast and received over EventBus, and this fragment's hash code is used to skip its own
 * broadcasts. Touches forwarded by the host activity feed a gesture detector that opens the
 * author's profile.
 */
package com.solrino.kilanovel.video;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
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

import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.DataAnimeVideoList;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCreateVideoReward;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLike;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.BackgroundPlayQuitEvent;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.network.PartyApi;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.common.DialogHelper;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.gsylibrarysource.GsyPlayerManager;
import com.solrino.gsylibrarysource.transition.TransitionManager;
import com.solrino.gsylibrarysource.utils.NetUtils;
import com.solrino.gsylibrarysource.utils.PlayerLogger;
import com.solrino.gsylibrarysource.video.BlackFeedVideoPlayer;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYBaseVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoView;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.app.media.play.core.manager.MediaPlayManager;
import com.solrino.kilanovel.dialog.CommentStore;
import com.solrino.video.helper.VideoChangeNotifier;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.kilanovel.tabhome.tabvideos.VideoPreviewLoader;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.kilanovel.view.FeedGuideView;
import com.solrino.library.view.LoadingDialog;
import com.solrino.kilanovel.view.ShineImageView;
import com.solrino.kilanovel.view.VideoRewardAnimView;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.view.GestureHelper;
import com.solrino.videolist.player.VideoPlayerManager;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * Implements the host activity's touch callback, the comment sheet callback, the presenter's view
 * interface and the swipe layout's refresh and load-more callbacks, so one instance is the
 * listener for all of them.
 */
public class BlackFeedFragment extends BaseMVPFragment implements
        View.OnClickListener, BlackFeedActivityForSingle.TouchEventListener,
        CommentSheetDialogFragment.CommentSheetListener,
        BlackFeedView, OnRefreshListener,
        OnLoadMoreListener {

    /**
     * Used as the log tag and as a prefix in the reason strings given to
     * GSYVideoView.releaseAllVideos.
     */
    public static final String TAG = "BlackFeedFragment";

    /**
     * Launch source codes stored under "from"; onDestroyView compares fromType only with
     * FROM_TRANSITION, and FROM_DEFAULT is used when the bundle has no "from" entry.
     */
    public static final int FROM_TRANSITION = -98;
    public static final int FROM_DEFAULT = -99;
    public static final int FROM_NONE = -100;

    public static final int FEED_LIMIT = 70;

    private RelativeLayout rootLayout;
    //返回按钮
    private ImageView backButton;
    /**
     * Read from the bundle in onCreateViewExecute; it decides in onDestroyView whether the player
     * may be handed back to TransitionManager.
     */
    private int fromType;
    /**
     * Index of the item whose player takes over the transition player. attachPlayer sets it from
     * VideoPlayerManager; the first global layout scrolls to it, and onDestroyView looks up its
     * view.
     */
    private int resumePosition;


    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private BlackFeedAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Index whose player was last started by this fragment, or -1 when none. calculateAutoPlay
     * switches players only when the chosen index differs from it, and resetPlaybackIndex puts it
     * back to -1.
     */
    private int lastPlayedPosition = -1;
    /**
     * Index of the item that is playing or about to play. The comment sheet, like and
     * comment-count updates and the avatar gesture all act on this index.
     */
    private int currentPosition;
    private int selectedPosition;
    /**
     * Stays true until calculateAutoPlay starts a player for the first time. While true,
     * attachPlayer may take over the transition player, and calculateAutoPlay restarts even an
     * unchanged index when the list has more than one item.
     */
    private boolean firstAutoPlay = true;

    /**
     * Source tag passed to the comment input dialog and to the play upload in attachPlayer.
     */
    public static final String ANALYTICS_SOURCE = "Android_BlackFeedFragment";


    /**
     * Created on first use in showCommentDialog and kept, so its typed input and window style
     * carry over between uses.
     */
    private CommentInputDialog commentDialog;
    /**
     * Replaced on every showCommentSheet call. While it is set, calculateAutoPlay rebinds it to
     * each newly played item.
     */
    private CommentSheetDialogFragment commentSheet;


    /**
     * Comment cache for the sheet, filled by the presenter through setCommentTotal, setCommentList
     * and setCommentPage. commentPage records which index the cache belongs to; when it differs
     * from lastPlayedPosition, showCommentSheet empties the list and zeroes the count.
     */
    private int commentCount = 0;
    private List<DataComment> commentList = null;
    private int commentPage = -1;

    /**
     * First fully visible index last seen in onScrolled, -1 until the first scroll or after
     * resetPlaybackIndex; reportCurrentVideo reports the item at this index.
     */
    private int completelyVisiblePosition = -1;
    /**
     * Series list given to AnimeChooseFragment. replaceVideo clears it, and showAnimeDialog drops
     * it when commentPage differs from lastPlayedPosition.
     */
    private DataAnimeVideoList animeList;
    private AnimeChooseFragment animeChooseDialog;


    /**
     * Returned by the layout manager's canScrollVertically, so when the adapter's PlaybackListener
     * sets it false the user cannot swipe to another page.
     */
    boolean scrollEnabled = true;

    /**
     * Created in attachPlayer only while firstAutoPlay is true; until then onTouchForward drops
     * every touch.
     */
    private GestureDetector gestureDetector;

    private VideoRewardAnimView rewardAnimView;

    private LoadingDialog guideDialog;
    private FeedGuideView feedGuideView;
    /**
     * Set once the praise guide is shown, or at creation when the first-run guide was already
     * done. It keeps the scroll listener from showing the guide more than once per instance.
     */
    private boolean praiseGuideShown;


    /**
     * Kept in a field so scrollCheckRunnable can call its onScrollStateChanged directly.
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Last state passed to onScrollStateChanged; reportCurrentVideo reports only while it is
     * SCROLL_STATE_IDLE.
     */
    private int scrollState;

    /**
     * Target of the last scrollToPlayPosition call; it is only written to the log.
     */
    private int scrollTargetPosition;

    /**
     * Posted one second after scrollToPlayPosition moves the list. It feeds a synthetic
     * SCROLL_STATE_IDLE into scrollListener, so reporting, load-more and autoplay still run after
     * a scrollToPosition jump, which does not go through the scroll states. Any real state change
     * before the second is up removes it.
     */
    private Runnable scrollCheckRunnable = new Runnable() {
        @Override
        public void run() {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            String tag = TAG;
            AppLogger.debug(tag, "mScrollerHanderRunnable position = " + scrollCheckRunnable +
                    " firstVisibleItemPosition= " + firstVisibleItemPosition + " lastVisibleItemPosition = " + lastVisibleItemPosition
                    + " needScrollPosition = " + scrollTargetPosition);
            // The real recyclerView field is passed, not the runnable's own argument, because the
            // listener reads only the layout manager and the state value.
            scrollListener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        }
    };


    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, which is protected, so a subclass can supply a different
        // presenter.
        return newPresenter();
    }

    /**
     * Stores the arguments with setData, not setArguments. onCreateViewExecute reads "from" from
     * that bundle, and the presenter's init receives the whole bundle, including the clicked item
     * and the local scene.
     */
    public static BlackFeedFragment newInstance(TimelineItemResp topItem, int from, DataLocalBlackScene dataLocalBlackScene) {
        BlackFeedFragment tagFragment = new BlackFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataHomeVideo", topItem);
        bundle.putInt("from", from);
        bundle.putSerializable("dataLocalBlackScene", dataLocalBlackScene);
        tagFragment.setData(bundle);
        return tagFragment;
    }

    @Override
    protected boolean isBindEventBus() {
        // Registers this fragment on EventBus so that onEventMainThread receives
        // FollowChangeEvent.
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the root element are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_black_feed_video, null);
        // If "from" is missing, FROM_DEFAULT is used, so onDestroyView releases all players
        // instead of restoring one.
        fromType = getData().getInt("from", FROM_DEFAULT);
        // Views and the adapter must exist before bindListeners wires them and before the
        // presenter's callbacks, started by loadFeedData, reach the adapter.
        bindViews(view);
        // The shared player manager is initialised before any list data arrives, because the
        // adapter may start playback as soon as it is filled.
        GsyPlayerManager.getInstance().initPlayer(getContext());
        bindListeners();
        loadFeedData();

        return view;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            ((BlackFeedActivityForSingle) getActivity()).addTouchListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the shared GsyPlayerManager once this fragment is gone; onDestroyView has
        // already released or handed back the individual players.
        super.onDestroy();
        GsyPlayerManager.getInstance().release();
    }

    /**
     * Passes the launch bundle to the presenter, which loads the first page and later calls
     * onVideoListUpdated.
     */
    private void loadFeedData() {
        ((BlackFeedPresenter) getPresenter()).init(getData());
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        // Pull-to-refresh is turned off and only load-more at the bottom is on; both indicators
        // start hidden.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // The listener carries the feed's settling logic: once scrolling is idle it reports
        // exposure and browse, prefetches the next page near the end, and picks the item to
        // autoplay.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A real state change supersedes any synthetic idle check still waiting from
                // scrollToPlayPosition.
                BlackFeedFragment.this.recyclerView.removeCallbacks(scrollCheckRunnable);
                scrollState = newState;

                // The praise guide appears the first time the first visible index reaches 1, that
                // is once the user has paged to the second item, unless the saved flag says it was
                // already done or it was shown in this instance.
                if (layoutManager.findFirstVisibleItemPosition() == 1
                        && !(boolean) SpUtils.get(AppContext.getInstance().getContext(), "is_feed_praise_guide_do", false)
                        && !praiseGuideShown) {
                    praiseGuideShown = true;
                    //显示点赞的新手引导
                    showPraiseGuide();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reports the settled item as both exposed and browsed.
                    reportCurrentVideo(true);

                    // Loads the next page when the last visible index is within three of the end.
                    // With 10 items and last visible index 7, 7 + 3 >= 10 triggers the load; at
                    // index 6 it does not.
                    if (layoutManager.findLastVisibleItemPosition() + 3 >= layoutManager.getItemCount()) {
                        ((BlackFeedPresenter) getPresenter()).loadMore();
                    }
                    // Autoplay is posted to run after this callback returns, so it reads positions
                    // once the current callback is finished.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            AppLogger.debug(TAG, "SCROLL_STATE_IDLE - calculateAutoPlay");
                            calculateAutoPlay(false,"SCROLL_STATE_IDLE");
                        }
                    });

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager != null) {
                    // Reports again only when the first fully visible index changes to a real
                    // index (-1 means no item is fully shown); reportCurrentVideo does nothing
                    // unless the state is idle.
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != -1 &&
                            BlackFeedFragment.this.completelyVisiblePosition != position) {
                        BlackFeedFragment.this.completelyVisiblePosition = position;
                        reportCurrentVideo(true);
                    }
                }

            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // The presenter is cast to four more interfaces, so any presenter returned by newPresenter
        // must implement all of them or binding throws ClassCastException.
        adapter.setBottomUserInfo((BottomUserInfo) getPresenter());
        adapter.setVideoProgressListener((VideoProgressListener) getPresenter());
        adapter.setOnlinePresenter((OnlinePresenter) getPresenter());
        adapter.setFeedPresenter((FeedPresenter) getPresenter());


    }

    /**
     * Sends exposure for the item at completelyVisiblePosition and, when isBrowse is true, a
     * browse report as well. Nothing is sent while the list is moving. Items that are not
     * TimelineItemResp are still reported, with a null item.
     */
    private void reportCurrentVideo(boolean isBrowse) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && adapter != null) {
            BaseVideoData feed = adapter.getItem(completelyVisiblePosition);
            if (feed != null) {
                TimelineItemResp item = null;
                if (feed instanceof TimelineItemResp) {
                    item = (TimelineItemResp) feed;
                }
                ((BlackFeedPresenter) getPresenter()).reportExposure(item, completelyVisiblePosition);
                if (isBrowse) {
                    ((BlackFeedPresenter) getPresenter()).reportBrowse(item, completelyVisiblePosition);
                }

            }
        }
    }

    /**
     * Chooses the item to play and starts it. It uses the first fully visible item; failing that,
     * when exactly two adjacent items show, the one with the taller visible part, with ties going
     * to the lower item; otherwise the first visible item. A new index releases every player and
     * starts the new one, immediately or after 200 ms. The same index only resumes a stopped
     * player. The from string is used only for logging.
     */
    private void calculateAutoPlay(final boolean isDelay, String from) {
        if (layoutManager != null) {
            // Without a network connection every player is released and nothing is chosen.
            if (!((BlackFeedPresenter) getPresenter()).isConnectNet()) {
                GSYVideoView.releaseAllVideos(TAG+" calculateAutoPlay1-!getPresenter().isConnectNet()");
                return;
            }
            // On mobile data without permission, checkWifi has already released players and shown
            // the dialog; confirming it calls this method again.
            if(!checkWifi()){
                return;
            }
            int position = layoutManager.findFirstCompletelyVisibleItemPosition();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            int newPosition = firstVisibleItem;
            AppLogger.debug(TAG,"calculateAutoPlay from = "+from+" firstCompletelyVisibleItemPosition= "+position+
                    " firstVisibleItemPosition="+firstVisibleItem+" lastVisibleItemPosition="+lastVisibleItem);
            if (position >= 0) {
                newPosition = position;
            } else if (firstVisibleItem != lastVisibleItem && firstVisibleItem >= 0 && lastVisibleItem >= 0) {
                // The height comparison is done only when exactly two adjacent items share the
                // screen. Three or more partly visible items fall back to the first visible index.
                if (lastVisibleItem - firstVisibleItem == 1) {
                    View firstView = layoutManager.findViewByPosition(firstVisibleItem);
                    View lastView = layoutManager.findViewByPosition(lastVisibleItem);
                    // If neither view is laid out there is nothing to measure, so nothing plays.
                    if (firstView == null && lastView == null) {
                        return;
                    }

                    Rect firstRect = new Rect();
                    Rect lastRect = new Rect();


                    if (firstView != null) {
                        firstView.getLocalVisibleRect(firstRect);
                    }
                    if (lastView != null) {
                        lastView.getLocalVisibleRect(lastRect);
                    }
                    // Compares the visible heights. If the first item shows 300 px and the second
                    // 900 px, 300 > 900 is false, so the lower item plays; a missing view keeps an
                    // empty rect of height 0.
                    if (firstRect.bottom - firstRect.top > lastRect.bottom - lastRect.top) {
                        newPosition = firstVisibleItem;
                    } else {
                        newPosition = lastVisibleItem;
                    }
                }

            }
            // newPosition is -1 only when no item is visible at all, for example on an empty list.
            if (newPosition >= 0) {
                AppLogger.debug(TAG, "calculateAutoPlay:=--------------- " + newPosition);
                // The chosen item must have a laid-out view, since the adapter starts playback in
                // its holder.
                if (layoutManager.findViewByPosition(newPosition) != null) {
                    currentPosition = newPosition;
                    // A changed index starts a new player. The very first autoplay also restarts
                    // an unchanged index, but only when the list holds more than one item.
                    if (currentPosition != lastPlayedPosition || (firstAutoPlay && adapter.getItemCount() > 1)) {

                        // Cleared before playback starts, so later calls with the same index take
                        // the resume branch instead.
                        firstAutoPlay = false;
                        // Every player is released before the new one starts, so the previous item
                        // stops.
                        GSYVideoView.releaseAllVideos("BlackFeedFragment calculateAutoPlay1");
                        // An open comment sheet is rebound to the newly chosen item, so it follows
                        // the page the user moved to.
                        if (commentSheet != null) {
                            BaseVideoData feed = adapter.getItem(currentPosition);
                            if (feed instanceof TimelineItemResp) {
                                TimelineItemResp item = (TimelineItemResp) feed;
                                commentSheet.bindData(item);
                            }

                        }
                        //开始自动播放
                        if (isDelay) {
                            // The runnable reads currentPosition when it runs, not when it is
                            // posted, so if another call changes the index within the 200 ms, the
                            // later index is the one started.
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.startPlay(currentPosition);

                                    lastPlayedPosition = currentPosition;
                                    // The index is saved in VideoPlayerManager, which is the
                                    // source for the adapter's initial position and for
                                    // resumePosition in attachPlayer.
                                    VideoPlayerManager.getInstance().setPlayPosition(currentPosition);
                                }
                            }, 200);
                        } else {
                            adapter.startPlay(currentPosition);

                            lastPlayedPosition = currentPosition;
                            VideoPlayerManager.getInstance().setPlayPosition(currentPosition);

                        }
                    } else if (currentPosition == lastPlayedPosition) {
                        // 当前是最后一个播放的位置
                        View currentView = layoutManager.findViewByPosition(currentPosition);
                        if(currentView==null){
                            return;
                        }
                        View maskLLView = currentView.findViewById(R.id.mask_ll);
                        if(maskLLView!=null&&maskLLView.getVisibility()==View.VISIBLE){
                            //遮罩可见时不自动播放
                            return;
                        }
                        View maskContainer = currentView.findViewById(R.id.mask_container);
                        if(maskContainer!=null&&maskContainer.getVisibility()==View.VISIBLE){
                            //遮罩可见时不自动播放
                            return;
                        }


                        //最后播放位置等于当前位置 未在播放时继续播放
                        View playerView = currentView.findViewById(R.id.sample_cover_video_black);
                        // Ends here when the item has no player view of the expected type, for
                        // example a row with a different layout.
                        if (playerView == null || !(playerView instanceof StandardGSYVideoPlayer)) {
                            return;
                        }
                        StandardGSYVideoPlayer tempPlayer = (StandardGSYVideoPlayer) playerView;
                        int state = tempPlayer.getCurrentState();
                        if (state != 2 && state != 1 && state != 3) {
                            tempPlayer.startPlayLogic();
                        }


                    }
                }
            }
        }
    }


    /**
     * 允许移动网络播放或当前为wifi时返回true，否则弹出提示并返回false
     */
    private boolean checkWifi() {
        // Passes when mobile play was allowed or the presenter reports wifi. Otherwise it releases
        // all players and opens a new no-wifi dialog on every failing call.
        if (!AppContext.allowMobilePlay && !((BlackFeedPresenter) getPresenter()).isWifi()) {
            GSYVideoView.releaseAllVideos("BlackFeedFragment.checkIsWifi()");
            showNoWifiDialog();
            return false;
        }
        return true;
    }

    private void bindViews(View view) {
        rootLayout = view.findViewById(R.id.rl_root);
        backButton = view.findViewById(R.id.iv_video_feed_back);
        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = view.findViewById(R.id.swipe_target);
        // Vertical scrolling is gated by scrollEnabled, which the adapter toggles through its
        // PlaybackListener.
        layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return scrollEnabled;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts from the play index saved in VideoPlayerManager and carries this
        // page's id.
        adapter = new BlackFeedAdapter(VideoPlayerManager.getInstance().getPlayPosition(), getCurrentPageId());
        adapter.setPlaybackListener(new BlackFeedAdapter.PlaybackListener() {
            @Override
            public void onPlayStateChanged(boolean playing) {

            }

            @Override
            public void onScrollEnabledChanged(boolean enabled) {
                // Stored in the field read by canScrollVertically; no relayout is needed, because
                // the layout manager checks it on each touch.
                scrollEnabled = enabled;
            }
        });
        recyclerView.setAdapter(adapter);

        // Returning true makes change notifications rebind the existing ViewHolder instead of
        // animating a copy, so a row's player view stays the same object when likes, counts or
        // follows are refreshed.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });

        // Snaps each fling to one whole item, giving the one-video-per-page paging that
        // calculateAutoPlay relies on.
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        bindExposureTarget(recyclerView, adapter);
        swipeLayout.setAlpha(1);

        // Runs once on the first layout, then removes itself. It jumps to resumePosition only when
        // that index lies within VideoPlayerManager's list and is above 0: with 5 items,
        // resumePosition 4 scrolls, while 5 or 0 does not.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // Devices below API 16 have only the older, differently named removal method.
                    if (Build.VERSION.SDK_INT < 16) {
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    AppLogger.debug(TAG, "removeOnGlobalLayoutListener 异常");
                }
                TransitionManager.getInstance().getTransitionPlayer();
                List<BaseVideoData> list = VideoPlayerManager.getInstance().getVideoList();
                if (list != null && list.size() > 0
                        && resumePosition > 0 && resumePosition <= list.size() - 1) {
                    layoutManager.scrollToPosition(resumePosition);
                }

                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 200);
            }
        });

        // When the first-run flag is already false, the full guide is hidden and praiseGuideShown
        // is set, which lets the showPraiseGuide call below show the praise guide at once if it
        // was never done.
        feedGuideView = view.findViewById(R.id.feedguide);
        if (!(boolean) SpUtils.get(AppContext.getInstance().getContext(), "is_first_in_black_feed", true)) {
            praiseGuideShown = true;
            feedGuideView.setVisibility(View.GONE);
        }
        // Posted so the animation starts after the guide view is laid out; the flag is cleared at
        // the same time, so the animation plays once per install.
        feedGuideView.post(new Runnable() {
            @Override
            public void run() {
                if ((boolean) SpUtils.get(AppContext.getInstance().getContext(), "is_first_in_black_feed", true)) {
                    feedGuideView.playGuideAnimation();
                    SpUtils.put(AppContext.getInstance().getContext(), "is_first_in_black_feed", false);
                }
            }
        });

        // Acts only for a returning user, because praiseGuideShown is true here only when the
        // first-run guide is already done; a first-time user gets the praise guide later, from the
        // scroll listener.
        showPraiseGuide();
        rewardAnimView = view.findViewById(R.id.video_feed_anim);

    }

    @Override
    public void attachPlayer(int position, StandardGSYVideoPlayer currentPlayer) {
        if (firstAutoPlay) {
            resumePosition = VideoPlayerManager.getInstance().getPlayPosition();
            if (position == resumePosition) {
                StandardGSYVideoPlayer player = TransitionManager.getInstance().getTransitionPlayer();
                if (player != null) {
                    BlackFeedVideoPlayer videoPlayer = (BlackFeedVideoPlayer) currentPlayer;
                    // Size and play reporting use the item at resumePosition, the same item whose
                    // player state is copied. Items that are not TimelineItemResp are skipped.
                    if (adapter.getItem(resumePosition) instanceof TimelineItemResp) {
                        TimelineItemResp timelineItemResp = (TimelineItemResp) adapter.getItem(resumePosition);
                        DataHomeVideoContent item = timelineItemResp.getVideoResp();
                        if (item != null) {
                            // Items of type 4 get a fixed 1280 by 720 size before it is passed to
                            // the player.
                            if(timelineItemResp.getItemType() == 4) {
                                item.setWidth(1280);
                                item.setHeight(720);
                            }
                            videoPlayer.setVideoWidth(item.getWidth());
                            videoPlayer.setVideoHeight(item.getHeight());
                            PartyApi.getInstance().uploadVideoPlay(item.getId(), item.getIfRecommend(),
                                    item.getProbe(), ANALYTICS_SOURCE, item.getCustomTagIdForTagCombine(),
                                    item.getBizType(), null);
                            String sourcePageId = "";
                            if (null != getContext() && getContext() instanceof PageIdProvider) {
                                sourcePageId = ((PageIdProvider) getContext()).getSourcePageId();
                            }
                            // The duration record starts at the shared media player's current
                            // position, so time already watched before the transition is not
                            // counted; it falls back to 0 when there is no player or the call
                            // throws.
                            long startPlayTime = 0;
                            try {
                                startPlayTime = GsyPlayerManager.getInstance().getMediaPlayer() != null ? GsyPlayerManager.getInstance().getMediaPlayer().getCurrentPosition() : 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            PlayDurationReporter.getInstance().getRecorder().onPlayStart(String.valueOf(item.getId()), startPlayTime, false, sourcePageId);

                        }
                    }
                    // The feed player takes the transition player's state, and the transition
                    // player is then reset to state 0. Turning off cache release keeps the copied
                    // stream from being dropped.
                    videoPlayer.copyFrom(player);
                    player.setStateAndUi(0, TAG+" onGlobalLayout");
                    GsyPlayerManager.getInstance().setReleaseCache(false);

                    int state = videoPlayer.mCurrentState;

                    // For state 2 the controller is marked as playing, so its UI matches the
                    // copied state.
                    if (state == 2) {
                        videoPlayer.controller.setPlaying(true);
                    }
                    PlayerLogger.log("黑流 mCurrentState = " + state);

                    // For any state other than 1 or 2 the player is started here, but only after
                    // the wifi check. lastPlayedPosition is set then, so the next
                    // calculateAutoPlay treats this index as already played.
                    if (state != 2 && state != 1) {
                        if (checkWifi()) {
                            videoPlayer.startPlayLogic();
                            lastPlayedPosition = resumePosition;
                        }
                    }

                    // currentPosition is set even when playback did not start, so comment, like
                    // and avatar actions target the resumed item.
                    currentPosition = resumePosition;


                    videoPlayer.setOnVideoProgressChangedListener((VideoProgressListener) getPresenter());


                    // The saved play index is written back, so the resume position stays the same
                    // after the takeover.
                    VideoPlayerManager.getInstance().setPlayPosition(resumePosition);
                    if (adapter.getItem(resumePosition) != null) {
                        TimelineItemResp feed = (TimelineItemResp) adapter.getItem(resumePosition);
                        // Follow status is requested only when the item has user data and the
                        // author is not the signed-in user.
                        if (feed.getUserRespFromChild() != null && feed.getAuthorUid() != LoginManager.getInstance().getUid()) {
                            ((BlackFeedPresenter) getPresenter()).checkFollowStatus(feed.getAuthorUid(), resumePosition);
                        }
                        ((BlackFeedPresenter) getPresenter()).onVideoShown(0, feed.getVideoResp());
                    }
                    // Danmaku is attached to the container of the taken-over player at the resumed
                    // index, if it has one.
                    if (videoPlayer instanceof BlackFeedVideoPlayer) {
                        // 设置弹幕 相关
                        RelativeLayout danmaKuContainer = videoPlayer.getDanmakuContainer();
                        if (danmaKuContainer != null) {
                            GsyPlayerManager.getInstance().attachDanmaku(danmaKuContainer, resumePosition);
                        }
                    }
                    GsyPlayerManager.getInstance().setBackgroundPlay(false);

                }
                // Touches forwarded from the activity are interpreted by GestureHelper; only the
                // avatar-click callback and the touch-area filter are handled here.
                gestureDetector = new GestureDetector(getContext(), new GestureHelper(new GestureHelper.GestureCallback() {
                    @Override
                    public void onAvatarClick(boolean click) {
                        if (click) {
                            BaseVideoData feed = adapter.getItem(currentPosition);
                            // The profile opens for items of a type other than 30, and only when
                            // no promo is showing in the current holder and the author uid is
                            // positive.
                            if (feed instanceof TimelineItemResp && ((TimelineItemResp) feed).getItemType() != 30
                                    && (adapter == null || !(adapter.getCurrentHolder() instanceof PromoHolder)
                                    || !((PromoHolder) adapter.getCurrentHolder()).isPromoShowing())) {
                                if (feed.getAuthorUid() > 0) {
                                    UserOtherProfileActivity.launch(getContext(), feed.getAuthorUid(), true);
                                }
                            }
                        }
                    }

                    @Override
                    public boolean canHandleTouch(float x, float y) {
                        // Accepts only touches above a band 500 pixels high at the bottom of the
                        // window's decor view, so touches in that bottom strip are never treated
                        // as gestures.
                        if (getActivity() != null && y < getActivity().getWindow().getDecorView().getMeasuredHeight()-500) {
                            return true;
                        }
                        return false;
                    }
                }));
            }
        }
    }

    @Override
    public void showRewardAnimation(DataCreateVideoReward opRewards, int position, int feedCharge) {
        if (opRewards == null || position < 0) {
            return;
        }
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            ShineImageView likeButton = view.findViewById(R.id.iv_feed);
            TextView likeCountView = view.findViewById(R.id.tv_feed_count);
            if (likeButton != null && likeCountView != null) {
                rewardAnimView.show(likeButton, likeCountView, opRewards, feedCharge);
            }
        }
        adapter.updateReward(position, opRewards);

    }

    @Override
    public void showCommentDialog(final int position, final DataHomeVideoContent video) {
        if (DialogHelper.intercept(getContext(), null)) {
            return;
        }

        // The dialog is created and styled once. Its listener is replaced on each call, so a
        // submit always uses the latest position and video.
        if (commentDialog == null) {
            commentDialog = new CommentInputDialog(getContext(), ANALYTICS_SOURCE);
            setDialogWindowStyle(commentDialog);
            commentDialog.setCanceledOnTouchOutside(true);
        }

        commentDialog.setCommentInputListener(new CommentInputDialog.CommentInputListener() {
            @Override
            public void onCommentSubmit(CharSequence content) {
                // Both content types sent with the comment are 30 when the video's biz type is 30,
                // and 12 otherwise.
                final boolean isCartoonFeed = video.getBizType() == 30 ? true : false;
                ((BlackFeedPresenter) getPresenter()).sendComment(1, video.getId(), isCartoonFeed ? 30 : 12, video.getId(), isCartoonFeed ? 30 : 12, content.toString(), 0L, 0L, position);
            }
        });
        // Shown only while the fragment is attached, not destroyed and not hidden, which avoids
        // showing a window for a host that is going away.
        if (!isDetached() && !isDestoryed() && !isHidden() && getActivity() != null) {
            commentDialog.show();
        }
    }

    @Override
    public void onCommentAdded(int position, DataComment comment) {
        if (position < 0 || comment == null) {
            return;
        }
        BaseVideoData feed = adapter.getItem(position);
        if (feed != null && feed instanceof TimelineItemResp) {
            TimelineItemResp item = (TimelineItemResp) feed;
            if (item.getVideoResp() != null) {
                DataHomeVideoContent video = item.getVideoResp();
                video.setCommentCount(video.getCommentCount() + 1);
                onPageChanged(position);
                adapter.updateCommentCount(position, video.getCommentCount());
                if (commentDialog != null) {
                    commentDialog.clearInput();
                }
                CommentStore.cacheComment(comment);

                ArrayList<DataComment> list = new ArrayList<>();
                list.add(comment);

                reportCurrentVideo(false);
                VideoChangeNotifier.notifyChange(getUI().hashCode(), video.getId(), FollowChangeEvent.ContentType.ContentTypeComment, video.getBizType(), (video.getIsLiked() == 1 ? true : false),
                        video.getLikeCount(), video.getCommentCount(), list);

            }

        }
    }

    /**
     * Anchors the dialog window to the bottom of the screen with the menu animation; y is set to
     * the screen height in pixels together with bottom gravity.
     */
    private void setDialogWindowStyle(Dialog dialog) {
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            final WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            final DisplayMetrics display = dialog.getContext().getResources().getDisplayMetrics();
            wl.y = display.heightPixels;
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
    }

    /**
     * Shows only the praise part of the guide by hiding the pull layout. It needs praiseGuideShown
     * to be set and the saved flag to be false, and it sets that flag, so it plays once per
     * install.
     */
    private void showPraiseGuide() {
        if (praiseGuideShown) {
            if (!(boolean) SpUtils.get(AppContext.getInstance().getContext(), "is_feed_praise_guide_do", false)) {
                feedGuideView.pullLayout.setVisibility(View.GONE);
                feedGuideView.setVisibility(View.VISIBLE);
                feedGuideView.playPraiseAnimation();
                SpUtils.put(AppContext.getInstance().getContext(), "is_feed_praise_guide_do", true);
            }
        }
    }

    @Override
    public void onItemLiked(int position) {
        if (adapter != null) {
            adapter.refreshLike(position);
        }
    }

    @Override
    public void onItemUpdated(int position) {
        if (adapter != null) {
            adapter.refreshItem(position);
        }
    }

    protected BlackFeedPresenter newPresenter() {
        return new BlackFeedPresenter();
    }

    @Override
    public String getPageName() {
        return getClass().getName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button closes the whole host activity, not only this fragment.
            case R.id.iv_video_feed_back://返回
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        resetPlaybackIndex();
        ((BlackFeedPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((BlackFeedPresenter) getPresenter()).loadMore();

    }

    // 加载视频列表完成之后，关闭刷新或加载更多
    @Override
    public void finishRefreshOrLoad() {
        if (swipeLayout != null) {
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
            if (swipeLayout.isLoadingMore()) {
                swipeLayout.setLoadingMore(false);
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(enable);
        }
    }


    @Override
    public void onVideoListUpdated(List<BaseVideoData> newList, List<TimelineItemResp> appendlist, boolean merge, boolean autoplay) {

        if (adapter != null) {
            if (merge && appendlist != null && appendlist.size() > 0) {
                adapter.appendData(newList);
                adapter.notifyItemRangeInserted(newList.size() - appendlist.size(), appendlist.size());
            } else {
                adapter.setData(newList);
            }

            if (layoutManager != null && adapter != null) {
                // Extra exposure reporting is told whether this was the presenter's first page.
                doExtraExposure(((BlackFeedPresenter) getPresenter()).isFirstPage());
            }

            if (autoplay) {
                if (newList != null && newList.size() != 0) {
                    swipeLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            calculateAutoPlay(true,"updateVideoList");
                        }
                    }, 500);

                } else {
                    GSYVideoView.releaseAllVideos("BlackFeedFragment updateVideoList0");
                }
            }
        }
    }

    @Override
    public void playFirstVideoPreview() {
        // Preloads the video at index 1, the page after the first, when the list has at least two
        // items.
        if (1 < adapter.getItemCount()) {
            BaseVideoData feed = adapter.getItem(1);
            String url = feed.getVideoUrl();
            VideoPreviewLoader.getInstance().preload(url, rootLayout);
        }

    }


    @Override
    public void updateLikeState(int position, boolean isLike, int likeCount) {
        if (adapter != null) {
            adapter.updateLike(position, isLike, likeCount);
        }
    }

    @Override
    public void updateLikeInfo(int pos, boolean isLiked, int likeCount, DataLike infoResult) {
        if (adapter != null) {
            adapter.updateLikeInfo(pos, isLiked, likeCount, infoResult);
        }
    }

    @Override
    public void onFollowChanged(int position, boolean follow) {
        if (adapter != null) {
            adapter.updateFollow(position, follow);
        }
        //发送关注事件
        postFollowEvent(position, follow);
    }

    /**
     * Broadcasts a follow change with biz type 12, keyed by the item's video resource id.
     */
    private void postFollowEvent(int position, boolean isFollow) {
        FollowChangeEvent event = new FollowChangeEvent();
        event.setFollowed(isFollow);
        event.setBizType(12);
        event.setId(adapter.getItem(position).getVideoResId());
        event.setContentType(FollowChangeEvent.ContentType.ContentTypeFollow);
        EventBus.getDefault().post(event);
    }

    @Override
    public void scrollToPlayPosition(final int position, boolean isDelayCalculate) {
        if (layoutManager == null) {
            return;
        }
        if (position < adapter.getItemCount()) {
            View view = recyclerView.getLayoutManager().findViewByPosition(position - 1);
            StandardGSYVideoPlayer videoPlayer;
            if (view != null) {
                videoPlayer = view.findViewById(R.id.sample_cover_video_black);
                videoPlayer.setIfCurrentIsFullscreen(false);
                videoPlayer.setStateAndUi(0, "scrollToPlayPosition");
            }
            if (!((BlackFeedPresenter) getPresenter()).isWifi() && GSYBaseVideoPlayer.getFullWindowPlayer(getContext()) != null) {
                GSYVideoView.releaseAllVideos("BlackFeedFragment scrollToPlayPosition");
            } else {
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                scrollTargetPosition = position;
                // A target above the visible range or below it is jumped to with scrollToPosition;
                // a target already on screen is smooth-scrolled to 40 dp below the top. Each
                // branch schedules the synthetic idle check one second later.
                if (position < firstVisibleItem) {
                    //当要置顶的项在当前显示的第一个项的前面时
                    layoutManager.scrollToPosition(position);
                    recyclerView.postDelayed(scrollCheckRunnable, 1000);
                } else if (position <= lastVisibleItem) {
                    //当要置顶的项已经在屏幕上显示时
                    scrollToCenter(position, firstVisibleItem);
                    recyclerView.postDelayed(scrollCheckRunnable, 1000);
                } else {
                    //当要置顶的项在当前显示的最后一项的后面时
                    layoutManager.scrollToPosition(position);
                    recyclerView.postDelayed(scrollCheckRunnable, 1000);
                }

                // Autoplay is skipped while a full-window player exists, so the list does not
                // start another video behind it.
                if (GSYBaseVideoPlayer.getFullWindowPlayer(getContext()) == null) {
                    if (isDelayCalculate) {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                calculateAutoPlay(true,"scrollToPlayPosition isDelayCalculate = true");
                            }
                        }, 200);
                    } else {
                        calculateAutoPlay(false,"scrollToPlayPosition isDelayCalculate = false");
                    }
                }
            }
        }

    }

    /**
     * 将已显示的目标项平滑滚动到距顶部40dp处
     */
    private void scrollToCenter(int position, int firstVisibleItem) {
        // Child index = target index minus first visible index, since RecyclerView children are
        // only the laid-out rows: target 5 with first visible 4 gives child 1, whose top is then
        // scrolled to 40 dp below the list top.
        int centerItem = position - firstVisibleItem;
        //得到要置顶的项的view
        View moveView = recyclerView.getChildAt(centerItem);
        recyclerView.smoothScrollBy(0, moveView.getTop() - DensityUtils.dip2px(getContext(), 40));
    }

    @Override
    public void onPause() {
        super.onPause();
        GsyPlayerManager.pauseAll();
        MediaPlayManager.getInstance().getPlayer().pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the current holder restarts its player when wifi or mobile play is allowed,
        // unless a playing live holder or a showing promo holder owns the screen. The second
        // branch's body runs only when the current holder is null, so its inner check always fails.
        if (adapter.getCurrentHolder() != null && (AppContext.allowMobilePlay || NetUtils.isWifi(getContext()))) {
            BlackFeedHolder holder = adapter.getCurrentHolder();
            if (holder.player != null) {
                if (holder instanceof LiveHolder && ((LiveHolder) holder).isLivePlaying()
                        || holder instanceof PromoHolder && ((PromoHolder) holder).isPromoShowing()) {
                    return;
                }
                holder.player.startPlayLogic();
            }
        } else if (AppContext.allowMobilePlay || NetUtils.isWifi(getContext())) {
            if (adapter.getCurrentHolder() != null) {
                BlackFeedHolder holder = adapter.getCurrentHolder();
                if (holder.player != null) {
                    holder.player.startPlayLogic();
                }
            }
        }
        // Any live stream still playing in the background is quit on return, and a MainActivity
        // host is told about it.
        if(LiveSdkDelegate.getInstance().isBackgroundPlaying()) {
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
            if (getContext() != null && getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).onBackgroundPlayQuit();
            }
        }
        // If live room data is still held, the room is left and a BackgroundPlayQuitEvent is
        // posted for other subscribers.
        if (LiveSdkDelegate.getInstance().getDataLiveRoomInfo() != null) {
            final DataLiveRoomInfo data =  LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
            LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
            LiveSdkDelegate.getInstance().quitSelfLiveRoom(String.valueOf(data.getRoomId()));
            EventBus.getDefault().post(new BackgroundPlayQuitEvent());
        }
    }

    @Override
    public void onDestroyView() {
        if (fromType == FROM_TRANSITION) {
            View view = recyclerView.getLayoutManager().findViewByPosition(resumePosition);
            if (view != null) {
                StandardGSYVideoPlayer tempPlayer = view.findViewById(R.id.sample_cover_video_black);
                int state = tempPlayer.getCurrentState();
                tempPlayer.getPlayPosition();
                VideoPlayerManager.getInstance().getPlayerView();
                if (state == 2) {
                    AppLogger.debug(TAG, "onDestroyView exitBlackFeedFragment");
                    TransitionManager.getInstance().restorePlayer(tempPlayer);
                } else {
                    GSYVideoView.releaseAllVideos(TAG+" onDestroyView0");

                }

            } else {
                GSYVideoView.releaseAllVideos(TAG+" onDestroyView1");

            }
        } else {
            GSYVideoView.releaseAllVideos(TAG+" onDestroyView02");

        }
        super.onDestroyView();
    }

    /**
     * 重置缓存位置，用于刷新列表或下拉刷新列表的时候
     */
    private void resetPlaybackIndex() {
        completelyVisiblePosition = -1;
        lastPlayedPosition = -1;
    }

    @Override
    public void closeFeed() {
        if (getContext() != null && getContext() instanceof BlackFeedActivityForSingle) {
            ((BlackFeedActivityForSingle) getContext()).finish();
        }
    }

    public boolean isFullScreenPlaying() {
        // Asks the player library whether a full-screen player belongs to the host activity.
        return StandardGSYVideoPlayer.isFullScreen(getActivity());
    }

    /**
     * Runs through TaskExecutor. Events from this fragment, an empty list, or events with no
     * matching author or video are ignored. Reward, like and comment updates go to the matched index.
     */
    public void onEventMainThread(final FollowChangeEvent event) {
        if (event == null) {
            return;
        }

        // The work is posted through TaskExecutor and reads the adapter's list there.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (event.getSourceHash() == hashCode()
                        || adapter == null
                        || adapter.getData() == null
                        || adapter.getData().size() <= 0
                        || event == null) {
                    return;
                }

                // Linear search in which the first index whose video resource id or author uid
                // equals the event id wins. An author with several items therefore matches only
                // the earliest one.
                int cpos = -1;
                for (int ix = 0; ix < adapter.getData().size(); ix++) {
                    BaseVideoData m = (BaseVideoData) adapter.getData().get(ix);
                    if (m.getVideoResId() == event.getId() || m.getAuthorUid() == event.getId()) {
                        cpos = ix;
                        break;
                    }
                }
                if (cpos < 0) {
                    return;
                }
                BaseVideoData m = (BaseVideoData) adapter.getData().get(cpos);
                // An item matches when its author uid or its video resource id equals the event
                // id. The reward, like or comment counts are applied only when the video resource
                // id matches.
                if (m.getVideoResId() == event.getId()) {
                    int level = event.getTipLevel();
                    long reward = event.getTipDiamond();
                    // A reward is applied only when both the tip level and the diamond count are
                    // positive.
                    if (level > 0 && reward > 0) {
                        DataCreateVideoReward rb = new DataCreateVideoReward();
                        rb.setVideoTipLevel(level);
                        rb.setVideoTipDiamond((int) reward);
                        adapter.updateReward(cpos, rb);
                    }

                    // Content types not listed here still get the reward update above but change
                    // no counts.
                    if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeLike) {
                        updateLikeState(cpos, event.isLiked(), (int) event.getLikeCount());
                    } else if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeComment) {
                        adapter.updateCommentCount(cpos, event.getCommentCount());
                    } else if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeCommentAndLike) {
                        updateLikeState(cpos, event.isLiked(), (int) event.getLikeCount());
                        adapter.updateCommentCount(cpos, event.getCommentCount());
                    } else if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeCommentAndLikeAndPlayCount) {
                        updateLikeState(cpos, event.isLiked(), (int) event.getLikeCount());
                        adapter.updateCommentCount(cpos, event.getCommentCount());
                        adapter.updatePlayCount(cpos, event.getPlayCount());
                    }

                    return;
                }
                // A follow update changes the matched item's user data and its row. It is not sent
                // again: the echo carries no author and no sender.
                if (m.getAuthorUid() == event.getId() && event.getContentType() == FollowChangeEvent.ContentType.ContentTypeFollow) {
                    TimelineItemResp hm = ((TimelineItemResp) m);
                    hm.getUserRespFromChild().setFollowed(event.isFollowed());
                    adapter.updateFollow(cpos, event.isFollowed());
                }
            }
        });
    }

    @Override
    public void selectPosition(int position) {
        // Stores the index the presenter selected.
        selectedPosition = position;
    }

    @Override
    public void onPageChanged(int position) {

    }

    @Override
    public void clickPlay() {
        BlackFeedHolder holder = adapter.getCurrentHolder();
        if (holder != null && holder.player != null) {
            holder.player.getStartButton().performClick();
        }
    }

    @Override
    public void pauseVideo() {
        BlackFeedHolder holder = adapter.getCurrentHolder();
        if (holder != null && holder.player != null) {
            holder.player.onStartHook();
        }
    }

    @Override
    public void resumeVideo() {
        BlackFeedHolder holder = adapter.getCurrentHolder();
        if (holder != null && holder.player != null) {
            holder.player.onStopHook();
        }
    }

    @Override
    public void showCommentSheet() {
        this.commentSheet = CommentSheetDialogFragment.newInstance();
        BaseVideoData feed = adapter.getItem(currentPosition);
        if (feed instanceof TimelineItemResp) {
            TimelineItemResp item = (TimelineItemResp) feed;
            commentSheet.bindData(item);
        }
        commentSheet.setListener(this);
        if (commentPage != lastPlayedPosition) {
            // 评论所属位置不是最后播放的位置 置空评论列表
            if (commentList != null) {
                commentList.clear();
                commentCount = 0;
            }
        }
        Bundle data = new Bundle();
        // commentList is still null before the presenter first sets it, so the sheet may receive a
        // null list.
        data.putSerializable("data", (Serializable) commentList);
        data.putInt("commentCount", commentCount);
        commentSheet.setArguments(data);


        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("video_comment_sheet");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.add(commentSheet, "video_comment_sheet").commitAllowingStateLoss();
    }

    @Override
    public void showNoWifiDialog() {
        if (getContext() != null) {
            ConfirmDialog.create(getContext(), R.string.no_wifi_env, R.string.no_wifi_message, R.string.resume_play, R.string.pause_play,
                    new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            AppContext.allowMobilePlay = true;
                            calculateAutoPlay(false,"no_wifi_dialog");
                        }
                    }).show();
        }
    }

    @Override
    public void refreshCoinCount(long coinCount) {
        // Forwards the coin count to the presenter, which holds the coin state.
        if (getPresenter() != null) {
            ((BlackFeedPresenter) getPresenter()).updateCoinCount(coinCount);
        }
    }


    /**
     * BACK is consumed on both key down and key up, and only the down event finishes the host
     * activity; any other key returns false so the caller handles it.
     */
    public boolean onKey(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    getActivity().finish();
                }
            }
            break;
            default: {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void updateCommentCount(int commentCount) {
        if (adapter.getItem(currentPosition) instanceof TimelineItemResp) {
            TimelineItemResp feed = (TimelineItemResp) adapter.getItem(currentPosition);
            if (feed != null) {
                if (feed.getVideoResp() != null) {
                    DataHomeVideoContent item = feed.getVideoResp();
                    item.setCommentCount(commentCount);
                    adapter.updateCommentCount(currentPosition, commentCount);
                    this.commentCount = commentCount;
                    // The change is broadcast with this fragment's hash, so its own FollowChangeEvent
                    // handler skips it.
                    VideoChangeNotifier.notifyChange(getUI().hashCode(), item.getId(), FollowChangeEvent.ContentType.ContentTypeCommentAndLike, item.getBizType(), (item.getIsLiked() == 1 ? true : false),
                            item.getLikeCount(), item.getCommentCount(), null);

                }
            }
        }

    }

    @Override
    public void updateLike(int isLiked, long likeCount) {
        if (adapter.getItem(currentPosition) instanceof TimelineItemResp) {
            TimelineItemResp feed = (TimelineItemResp) adapter.getItem(currentPosition);
            if (feed != null) {
                if (feed.getVideoResp() != null) {
                    DataHomeVideoContent item = feed.getVideoResp();
                    item.setIsLiked(isLiked);
                    item.setLikeCount(likeCount);
                    adapter.updateLike(currentPosition, item.getIsLiked() == 1 ? true : false, (int) likeCount);
                    VideoChangeNotifier.notifyChange(getUI().hashCode(), item.getId(), FollowChangeEvent.ContentType.ContentTypeCommentAndLike, item.getBizType(), (item.getIsLiked() == 1 ? true : false),
                            item.getLikeCount(), item.getCommentCount(), null);
                }
            }
        }
    }

    @Override
    public void onTouchForward(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
    }

    @Override
    public void setCommentTotal(int total) {
        commentCount = total;
    }


    @Override
    public void setCommentList(List<DataComment> commentList, int pageCursor) {
        if (BlackFeedFragment.this.commentList == null) {
            BlackFeedFragment.this.commentList = new ArrayList<>();
        }
        commentPage = pageCursor;
        BlackFeedFragment.this.commentList.clear();
        BlackFeedFragment.this.commentList.addAll(commentList);
        adapter.setCommentList(commentList, pageCursor);

    }

    @Override
    public List<DataComment> getCommentList() {
        return commentList;
    }

    /**
     * 触发评论
     */
    @Override
    public void triggerComment() {
        // Triggers the current holder's comment button, so commenting follows the same click path
        // as a tap.
        if (adapter != null && adapter.getCurrentHolder() != null) {
            adapter.getCurrentHolder().commentButton.performClick();
        }
    }

    @Override
    public void setCommentPage(int commentPage) {
        this.commentPage = commentPage;
    }

    @Override
    public void notifyDataChanged() {
        reportCurrentVideo(false);
    }

    @Override
    public void setAnimeList(DataAnimeVideoList data, int currentSelectId) {
        this.animeList = data;
        commentPage = currentSelectId;
    }

    /**
     * 切换动漫系列
     */
    @Override
    public void onAnimeSelected(int index) {
        // Closes the chooser, if one is open, before the adapter switches to the chosen series
        // entry.
        if (adapter != null) {
            if (animeChooseDialog != null) {
                animeChooseDialog.dismiss();
            }
            adapter.selectAnime(index);
        }
    }

    /**
     * 补充数据到一个上下文列表中
     */
    @Override
    public void appendVideos(int position, List<TimelineItemResp> dataList) {
        // Inserts the given items at the index given.
        if (adapter != null) {
            adapter.insertVideos(position, dataList);
        }

    }

    @Override
    public void replaceVideo(int index, TimelineItemResp replaceData) {
        if (adapter != null) {
            animeList = null;
            // commentList is null until setCommentList first runs, so it is cleared only when set.
            if (commentList != null) {
                commentList.clear();
            }
            adapter.replaceItem(index, replaceData);
            reportCurrentVideo(true);
        }

    }

    @Override
    public void updateVideoState(int index) {
        if (adapter != null) {
            adapter.updateVideoState(index);
        }
    }

    /**
     * 展示动漫系列的dialog
     */
    @Override
    public void showAnimeDialog(final int position, DataHomeVideoContent video) {
        if (video != null && video.getAnimeResp() != null) {
            if (commentPage != lastPlayedPosition) {
                // 所属位置不是最后播放的位置 置空动漫列表
                if (animeList != null) {
                    animeList = null;
                }
            }
            animeChooseDialog = AnimeChooseFragment.newInstance(video.getAnimeResp().getTitle(), video.getId(), video.getAnimeId(), animeList);
            animeChooseDialog.setOnAnimeSelectListener(new AnimeChooseFragment.OnAnimeSelectListener() {
                @Override
                public void onAnimeSelected(AnimeAdapter.AnimeItem item) {
                    if (BlackFeedFragment.this.adapter != null && item != null) {
                        animeChooseDialog.dismiss();
                        replaceVideo(position, item.getTimelineItem());

                    }
                }
            });
            // Shown through the host's fragment manager, not this fragment's child manager as the
            // comment sheet is.
            animeChooseDialog.show(getFragmentManager(), AnimeChooseFragment.class.getName());
        }
    }

    @Override
    public void scrollToNext(int position) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(position + 1);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "video_fullscreen";
    }

    @Override
    public boolean hasOpenDialog() {
        if (commentDialog != null && commentDialog.isShowing()) {
            return true;
        } else if (commentSheet != null && commentSheet.isVisible()) {
            return true;
        } else if (((BlackFeedPresenter) getPresenter()).getDialog() != null && ((BlackFeedPresenter) getPresenter()).getDialog().isShowing()) {
            return true;
        } else if (animeChooseDialog != null && animeChooseDialog.isVisible()) {
            return true;
        } else {
            return false;
        }

    }
}
