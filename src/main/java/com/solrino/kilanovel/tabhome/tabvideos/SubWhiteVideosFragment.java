/*
 * Shows a scrolling list of video items for one tag or a search, loaded through a
 * VideoDetailPresenter and drawn by a VideoListAdapter inside an XRecyclerView. Pull-to-refresh
 * and load-more call the presenter with tagId and newHot and set pending flags, which
 * finishRefresh later clears on the list. When scrolling settles, or the page becomes visible,
 * autoPlayVisibleVideo walks the visible rows and plays the first one the adapter allows, storing
 * its row in playingPosition. Item callbacks set currentVideoPosition, which is the row that like,
 * comment and play counts are written to, whether they come from the presenter, a
 * FollowChangeEvent or a comment activity result.
 */
package com.solrino.kilanovel.tabhome.tabvideos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataNovelCategory;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.event.bus.EventBusHolder;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.report.ShareReporter;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.ViewUtils;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.dialog.CommentStore;
import com.solrino.video.helper.VideoChangeNotifier;
import com.solrino.kilanovel.dialog.VideoPlayHelper;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.kilanovel.video.DownloadHelper;
import com.solrino.kilanovel.video.WhiteFeedActivityForSingle;
import com.solrino.kilanovel.view.ShareDialog;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.videolist.player.PlayerStateManager;

import java.util.ArrayList;
import java.util.List;

import xrecyclerview.ArrowRefreshHeader;
import xrecyclerview.XRecyclerView;

/**
 * 使用该类的地方：分类列表、搜索视频列表
 */
@Deprecated
public class SubWhiteVideosFragment extends BaseMVPFragment implements AutoPlayFeedView,
        VideoListAdapter.ItemListener,
        swipetoloadlayout.OnRefreshListener,
        swipetoloadlayout.OnLoadMoreListener {

    public static final String TAG = "SubWhiteVideosFragment";

    /**
     * Argument key for the title text. launchTagFeed writes it and initArguments reads it;
     * newInstance never sets it, so fragments built that way get no title text.
     */
    private static final String TAG_NAME_KEY = "tag_name";

    /**
     * Request code that onActivityResult matches before it applies the comment count and like
     * state returned for the current row.
     */
    public static final int REQUEST_CODE_COMMENT = 100;

    public static final String FROM_TAG_PAGE = "Android_SubWhiteVideosFragment_from_tag";

    public static final String FROM_SEARCH_PAGE = "Android_SubWhiteVideosFragment_from_search";

    /**
     * Static, so one value is shared by every instance. A non-empty "mFromPage" argument on any
     * instance overwrites it, and it is passed as the source page to visibility and share reports.
     */
    public static String fromPage = "Android_SubWhiteVideosFragment_from_tag";

    /**
     * Static flag that onPause checks before it stops playback and clears playingPosition.
     */
    public static boolean autoPlayEnabled = true;

    private TitleBar titleBar;
    private LinearLayoutManager layoutManager;
    private VideoListAdapter adapter;
    private View titleBarContainer;
    //标记当前正在播放的视频
    private int playingPosition = -1;
    private boolean playLoopActive = true;
    private XRecyclerView recyclerView;
    /**
     * Stored so bindViews can apply it when the list is created, and so autoRefresh can choose
     * between the list's animated refresh and a direct presenter call.
     */
    private boolean pullRefreshEnabled = true;
    private View emptyView;
    private TextView refreshTipsView;
    /**
     * Index into the adapter data that count updates go to. onVideoPlay sets it from the played
     * position, and the like and share callbacks set it from their action argument.
     */
    private int currentVideoPosition;
    /**
     * Set by s_ and cleared by finishRefresh, so refreshComplete is only called for a refresh that
     * was actually started here.
     */
    private boolean refreshPending;
    /**
     * Set by w_ and cleared by finishRefresh, so loadMoreComplete only ends a load-more that was
     * actually started.
     */
    private boolean loadMorePending;
    private String tagName;
    private int tagId;
    /**
     * Passed with tagId to the presenter on every refresh, load-more and play; launchTagFeed
     * always sends 0.
     */
    private int newHot;
    /**
     * This and the two views below are only set through bindCountViews by a parent, so they can be
     * null and are checked before use.
     */
    private TextView participantCountView;
    private TextView participantNameView;
    private View scrollTitleView;
    /**
     * Created on the first download share event and then reused.
     */
    private DownloadHelper shareHelper;
    /**
     * Content chosen in onContentSelected. A type-0 share event reports it, and then it is reset
     * to 0 so the same selection is not reported twice; 0 means there is nothing to report.
     */
    private long contentId;
    /**
     * Captured with downloadSize when content is selected, and passed to the download started by a
     * type-4 share event.
     */
    private String downloadFileName;
    private int downloadSize;
    /**
     * Ensures onDestroy unregisters from the bus only once, and only after onCreateViewExecute has
     * registered.
     */
    private boolean eventBusRegistered;

    public SubWhiteVideosFragment() {
    }

    /**
     * Builds the arguments from the category (id, title text, new_hot 0) and opens
     * WhiteFeedActivityForSingle hosting this fragment class.
     */
    public static void launchTagFeed(DataNovelCategory tag, Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("tag_id", tag.getClassificationId());
        bundle.putInt("new_hot", 0);
        bundle.putString(TAG_NAME_KEY, tag.getClassificationStr());
        WhiteFeedActivityForSingle.launch(context, SubWhiteVideosFragment.class, bundle);
    }

    public static SubWhiteVideosFragment newInstance(int newHot, int tagId) {
        Bundle bundle = new Bundle();
        bundle.putInt("tag_id", tagId);
        bundle.putInt("new_hot", newHot);
        SubWhiteVideosFragment fragment = new SubWhiteVideosFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: bindViews creates the layout manager and finds the views, initListeners
        // attaches to the list, and initArguments needs the title container and list, builds the
        // adapter, and only then calls autoRefresh.
        View rootView = inflater.inflate(R.layout.fragment_sub_white_video_list, container, false);
        bindViews(rootView);
        initListeners();
        initArguments();
        // Registration here is matched by the guarded unregister in onDestroy.
        EventBusHolder.getDefault().register(this);
        eventBusRegistered = true;
        return rootView;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPresenter, so a subclass can supply its own presenter; every call site
        // casts it to VideoDetailPresenter.
        return newPresenter();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //可见。
            if (getPresenter() != null && ((VideoDetailPresenter) getPresenter()).isAutoPlayEnabled()) {
                autoPlayVisibleVideo();
            }
        } else {
            //不可见。
            com.solrino.gsylibrarysource.b_2.e();
            resetPlayingPosition();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The body runs only while the static flag is true, and it leaves the flag true.
        if (autoPlayEnabled) {
            autoPlayEnabled = true;
            com.solrino.gsylibrarysource.b_2.e();
            resetPlayingPosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player library is called only while the fragment is attached to an activity; the
        // PlayerStateManager is marked active in either case.
        if (getActivity() != null) {
            com.solrino.gsylibrarysource.b_2.f();
        }
        PlayerStateManager.getInstance().setActive(true);
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    private void initArguments() {
        if (getArguments() != null) {
            tagName = getArguments().getString(TAG_NAME_KEY);
            tagId = getArguments().getInt("tag_id");
            newHot = getArguments().getInt("new_hot");
            // A non-empty source page argument replaces the shared static fromPage for all
            // instances.
            String fromPageFromArg = getArguments().getString("mFromPage");
            if (!StringUtils.isEmpty(fromPageFromArg)) {
                fromPage = fromPageFromArg;
            }
            // A positive tag id hides the whole title container. The title text is still set below
            // when a name is present.
            if (tagId > 0) {
                titleBarContainer.setVisibility(View.GONE);
            }
        }
        if (tagId > 0 && !StringUtils.isEmpty(tagName)) {
            titleBar.setTiteTextView(tagName);
        }

        adapter = new VideoListAdapter(getContext(), this, recyclerView, tagId);
        recyclerView.setAdapter(adapter);
        // Returning true lets the animator keep the same ViewHolder on an item change, instead of
        // animating between two copies of the row.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });

        // Starts the first data load as soon as the adapter is in place.
        autoRefresh();
    }

    private void initListeners() {

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both loading callbacks go through s_ and w_, so the pending flags are set for
                // finishRefresh.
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
                // Only when the scroll comes to rest are visible items reported and auto-play
                // recomputed; nothing is done on each scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager != null && adapter != null) {
                        VideoPlayHelper.reportVisibleItems(fromPage, layoutManager, adapter.getData());
                    }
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
     * Auto-play works in two index spaces: layout positions such as firstVisibleIndex,
     * lastVisibleIndex and playingPosition, and adapter indexes such as videoPlayIndex, which are
     * one less. Example: first visible 3, last 5, playing 4. Then videoPlayIndex is 2; if
     * canAutoPlay(3) is false, the walk goes to 4, skips it as the playing row, reaches 5, and if
     * canAutoPlay(5) is true it stops playback, calls play(4) and sets playingPosition to 5.
     */
    private void autoPlayVisibleVideo() {
        if (layoutManager != null && ((VideoDetailPresenter) getPresenter()).isAutoPlayEnabled()) {
            //取出当前播放的位置，判断是否在显示区域中
            int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
            // Returns when there is no first visible row, or when that row has no attached view
            // yet.
            if (firstVisibleIndex < 0 || layoutManager.findViewByPosition(firstVisibleIndex) == null) {
                return;
            }
            int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
            // Clears a stale playingPosition when the adapter reports playback stopped or the
            // library player is not playing, so the same row can be started again.
            if (adapter.isPlaybackStopped()) {
                playingPosition = -1;
            } else if (!com.solrino.gsylibrarysource.b_2.a().g().isPlaying()) {
                playingPosition = -1;
            }


            //计算前一个是否包含视频播放器
            int videoPlayIndex = firstVisibleIndex - 1;
            // Layout position 0 gives adapter index -1. The walk then starts at adapter index 0,
            // which is layout position 1, matching the 0 + 1 stored in showVideoList.
            if (videoPlayIndex == -1) {
                videoPlayIndex = 0;
                firstVisibleIndex++;
            } else if (videoPlayIndex == -2) {
                videoPlayIndex = 0;
                firstVisibleIndex += 2;
            }

            // The top row is the one playing, but its video is no longer visible. Playback stops
            // and the position is cleared, so the search below can pick another row.
            if (firstVisibleIndex == playingPosition
                    && videoPlayIndex >= 0
                    && videoPlayIndex < adapter.getItemCount() - 1
                    && !adapter.isVideoVisible(firstVisibleIndex)) {
                GSYVideoPlayer.a("SubWhiteVideosFragment calculateAutoPlay0");
                adapter.stopPlayback(true);
                playingPosition = -1;

            }
            boolean recentResult = false;
            if (firstVisibleIndex != playingPosition) {
                // The search only runs for adapter indexes from 0 up to getItemCount() - 2.
                // canAutoPlay takes the layout position, and play takes the adapter index.
                if ((videoPlayIndex >= 0) && (videoPlayIndex < adapter.getItemCount() - 1)) {
                    recentResult = adapter.canAutoPlay(firstVisibleIndex);
                    if (!recentResult) {
                        //向后逐个遍历
                        while (firstVisibleIndex <= lastVisibleIndex && !recentResult) {
                            videoPlayIndex++;
                            firstVisibleIndex++;

                            // Out-of-range indexes and the row already playing are skipped, but
                            // both counters still advance.
                            if (videoPlayIndex >= adapter.getItemCount() - 1 ||
                                    playingPosition == firstVisibleIndex) {
                                continue;
                            }
                            recentResult = adapter.canAutoPlay(firstVisibleIndex);
                        }
                    }

                }

                //自动播放
                if (recentResult) {
                    GSYVideoPlayer.a("SubWhiteVideosFragment calculateAutoPlay1");
                    // Any current playback is stopped before the new row starts, and
                    // playingPosition records the layout position, not the adapter index.
                    adapter.stopPlayback(true);
                    adapter.play(videoPlayIndex);
                    playingPosition = firstVisibleIndex;
                }

            }
        }

    }

    private void bindViews(View rootView) {
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        // The layout manager is kept in a field because auto-play and visibility reporting query
        // it directly.
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.swipe_target);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshHeader(new ArrowRefreshHeader(getContext()));
        // Applies whatever pullRefreshEnabled was set to, including a value set before the view
        // existed.
        recyclerView.setPullRefreshEnabled(pullRefreshEnabled);
        emptyView = rootView.findViewById(R.id.empty_view);
        refreshTipsView = (TextView) rootView.findViewById(R.id.tv_refresh_tips);
        titleBarContainer = rootView.findViewById(R.id.title_bar_container);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected VideoDetailPresenter newPresenter() {
        return new VideoDetailPresenter();
    }


    /*Listeners start*/
    @Override
    public void w_() {
        ((VideoDetailPresenter) getPresenter()).loadMore(tagId, newHot);
        loadMorePending = true;
    }

    @Override
    public void s_() {
        ((VideoDetailPresenter) getPresenter()).refresh(tagId, newHot);
        refreshPending = true;
    }

    @Override
    public void onContentAction(int action, DataHomeVideoContent item, int operationEventSrc) {
        ((VideoDetailPresenter) getPresenter()).handleContentAction(action, item, operationEventSrc);
    }

    @Override
    public void onContentSelected(long contentId, long displayId, DataHomeVideoContent dataItem) {

        this.contentId = contentId;
        if (dataItem != null) {
            ((VideoDetailPresenter) getPresenter()).shareContent(contentId, dataItem.getBizType(), displayId);
            downloadFileName = dataItem.getDownLoadFileName();
            downloadSize = dataItem.getSize();
        }
    }

    @Override
    public void openUserProfile(long uid) {
        UserOtherProfileActivity.launch(getActivity(), uid);
    }

    @Override
    public void onFollowUser(long uid) {
        ((VideoDetailPresenter) getPresenter()).followUser(uid);
    }

    @Override
    public void onVideoPlay(long videoId, int position, StandardGSYVideoPlayer player) {
        // Records which row is playing, so later like and comment updates go to it.
        currentVideoPosition = position;
        ((VideoDetailPresenter) getPresenter()).playVideo(position, player, tagId, newHot);
    }

    @Override
    public void onLikeVideo(int action, TimelineItemResp item) {
        // Like and share both send the tapped item, the full list and the action to the same
        // presenter handler.
        currentVideoPosition = action;
        ((VideoDetailPresenter) getPresenter()).handleItemClick(item, adapter.getData(), action, tagId);
    }

    @Override
    public void onShareVideo(int action, TimelineItemResp item) {
        currentVideoPosition = action;
        ((VideoDetailPresenter) getPresenter()).handleItemClick(item, adapter.getData(), action, tagId);
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onCommentPosted(DataComment comment, DataHomeVideoContent item) {
        CommentStore.save(comment);
        ArrayList<DataComment> dataComments = new ArrayList<>();
        dataComments.add(comment);
        VideoChangeNotifier.notifyChange(hashCode(), item.getId(),
                FollowChangeEvent.ContentType.ContentTypeComment,
                item.getBizType(),
                item.getIsLiked() == 1,
                item.getLikeCount(),
                item.getCommentCount(),
                dataComments);
    }
    /*Listeners end*/


    /*AutoPlayFeedView start*/
    @Override
    public void finishRefresh() {
        // Each completion runs only if its operation is pending here, and each flag is cleared
        // after use.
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
            // Passed straight to the list; it is ignored if the view does not exist yet.
            recyclerView.setLoadingMoreEnabledForBugfix(enabled);
        }
    }

    @Override
    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (recyclerView != null) {
            recyclerView.setPullRefreshEnabled(enabled);
        }
    }

    @Override
    public void showVideoList(List<TimelineItemResp> dataResp,
                              boolean requestImmediate, int newServiceData, String trackId) {
        // The list content is always replaced and visible items reported. Playback changes only
        // happen when requestImmediate is true.
        if (adapter != null) {
            adapter.setData(dataResp);
        }
        if (layoutManager != null && adapter != null) {
            VideoPlayHelper.reportVisibleItems(fromPage, layoutManager, adapter.getData());
        }

        if (requestImmediate) {
            if (newHot == 0) {
            }
            // A null or empty list only clears playingPosition; nothing is scheduled to play.
            if (dataResp == null || dataResp.size() == 0) {
                //数据为空
                GSYVideoPlayer.a("SubWhiteVideosFragment updateVideoList0");
                resetPlayingPosition();
            } else {
                //非空列表，默认播放第一个
                resetPlayingPosition();
                // Delayed 200 ms so the new rows are laid out first. The page is checked for
                // visibility when the delay ends, so a hidden page does not start playing. Here
                // the playing row is stored as the layout position of adapter index 0, as the
                // scroll path does.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getUserVisibleHint()) {
                            GSYVideoPlayer.a("SubWhiteVideosFragment updateVideoList1");
                            adapter.play(0);
                            playingPosition = 0 + 1;
                        }
                    }
                }, 200);
            }
        }
    }

    @Override
    public void updateLikeCount(boolean isLiked, int likeCount) {
        if (adapter != null) {
            // Writes the presenter's like result to the row last recorded in currentVideoPosition.
            adapter.updateLike(isLiked, currentVideoPosition, likeCount);
        }

    }

    @Override
    public void showEmptyView(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetPlayingPosition() {
        // -1 matches no layout position, so the next auto-play pass treats every visible row as a
        // candidate.
        playingPosition = -1;
    }

    @Override
    public void autoRefresh() {
        // With pull-refresh on, after 200 ms the list scrolls to the top and runs its own refresh,
        // which reaches s_ through the loading listener. With it off, the presenter is called at
        // once with no header animation.
        if (pullRefreshEnabled) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(0);
                        recyclerView.refresh();
                    }
                }
            }, 200);
        } else {
            s_();
        }
    }
/*AutoPlayFeedView end*/

    public void onEventMainThread(FollowChangeEvent event) {
        // Events sent by this same fragment are skipped, because their counts are already applied.
        if (event.getSenderHash() == hashCode()) {
            return;
        }

        // The event is ignored when there is no data, or when currentVideoPosition is past the end
        // of the list.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() <= currentVideoPosition) {
            return;
        }
        // Only applies the event when it is about the video in the current row.
        if (((BaseVideoData) adapter.getData().get(currentVideoPosition)).getVideoResId() != event.getContentId()) {
            return;
        }

        int commentCount = event.getTotalCommentCount();
        long danmuCount = event.getDanmuCount();
        // Comment and danmu totals are applied together, and only when both are positive; the
        // content-type branch below runs either way.
        if (commentCount > 0 && danmuCount > 0) {
            adapter.updateCommentAndDanmu(currentVideoPosition, commentCount, danmuCount);
        }

        // The content type decides which counts change. For example,
        // ContentTypeCommentAndLikeAndPlayCount updates the comment count, like state and play
        // count of the current row.
        if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeLike) {
            adapter.updateLike(event.isLiked(), currentVideoPosition, (int) event.getLikeCount());
        } else if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeComment) {
            adapter.updateCommentCount(currentVideoPosition, event.getCommentCount());
        } else if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeCommentAndLike) {
            adapter.updateCommentCount(currentVideoPosition, event.getCommentCount());
            adapter.updateLike(event.isLiked(), currentVideoPosition, (int) event.getLikeCount());
        } else if (event.getContentType() == FollowChangeEvent.ContentType.ContentTypeCommentAndLikeAndPlayCount) {
            adapter.updateCommentCount(currentVideoPosition, event.getCommentCount());
            adapter.updateLike(event.isLiked(), currentVideoPosition, (int) event.getLikeCount());
            adapter.updatePlayCount(currentVideoPosition, event.getPlayCount());
        }
    }

    /**
     * 页面接收到分享事件
     */
    @Subscribe
    public void onPageEvent(ShareEvent event) {
        // Type 0 reports a share of the selected content; its bizType comes from the first item in
        // the list, or 0 if the list is empty. Type 4 starts a download of the event URL. Any
        // other type just clears contentId.
        switch (event.getType()) {
            case 0:
                // 记录分享统计
                if (contentId > 0) {
                    List<TimelineItemResp> data = null;
                    if (adapter != null && adapter.getData() != null) {
                        data = adapter.getData();
                    }
                    int bizType = 0;
                    if (data != null && data.size() > 0) {
                        DataHomeVideoContent videoResp = data.get(0).getVideoResp();
                        bizType = videoResp.getBizType();
                    }
                    ShareReporter.report(21, contentId, bizType, 0, fromPage);
                    contentId = 0;
                }
                break;
            case 4:
                if (shareHelper == null) {
                    shareHelper = new DownloadHelper(getContext());
                }
                // The download is keyed by this fragment's hashCode, because getUI returns this
                // fragment.
                shareHelper.download(getUI().hashCode(),event.getUrl(),downloadFileName,downloadSize );
                break;
            default:
                contentId = 0;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBusRegistered){
            // Unregisters at most once, guarded by the flag set when registering.
            EventBusHolder.getDefault().unregister(this);
            eventBusRegistered = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_COMMENT:
                // Only an OK result for the comment request is applied. Missing extras default to
                // a count of 0 and not liked, which are then written to the current row.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    int commentCount = extras.getInt("comment_count", 0);
                    int fav_count = extras.getInt("liked_count", 0);
                    boolean isLiked = extras.getBoolean("isliked", false);
                    if (adapter != null) {
                        adapter.updateCommentCount(currentVideoPosition, commentCount);
                        adapter.updateLike(isLiked, currentVideoPosition, fav_count);
                    }
                }
                break;
        }
        // super is called for every request code, including codes not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getCurrentPageId() {
        return super.getCurrentPageId();
    }

    /**
     * 供父页面绑定参与人数相关view控件
     *
     * @param participantCountView 参与人数控件
     * @param scrollTitleView      随列表滚动显示或隐藏的控件
     * @param participantNameView  名称控件
     * @return 当前fragment
     */
    public SubWhiteVideosFragment bindCountViews(TextView participantCountView, View scrollTitleView, TextView participantNameView) {
        this.participantCountView = participantCountView;
        this.scrollTitleView = scrollTitleView;
        this.participantNameView = participantNameView;
        return this;
    }

    /**
     * 绑定控件信息时，给参与人数赋值，并显示相关view
     *
     * @param participantCount 参与人数
     * @param participantName  名称
     */
    @Override
    public void updateParticipants(long participantCount, String participantName) {
        // Returns early when the fragment is not attached, since getString needs a context. Each
        // view is updated only if a parent bound it.
        if (!isAdded()) {
            return;
        }
        if (participantCountView != null) {
            participantCountView.setVisibility(View.VISIBLE);
            participantCountView.setText(String.format(getString(R.string.how_many_num_participate), CountFormatUtils.format(participantCount)));
        }
        if (participantNameView != null) {
            participantNameView.setText(participantName);
        }
    }

    @Override
    public int getNewHot() {
        return newHot;
    }

    /**
     * Hides the scroll-linked title view while the list moves and has items, and shows it again
     * once scrolling stops.
     */
    private void initTitleScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollTitleView != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ViewUtils.setViewShown(scrollTitleView, true);
                    } else if (adapter.getItemCount() > 0) {
                        ViewUtils.setViewShown(scrollTitleView, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void applyVideoFilter(ShareDialog shareDialog) {
        if (adapter != null) {
            // Passes the dialog together with the playing row as a layout position, or -1 when
            // nothing is playing.
            adapter.applyVideoFilter(shareDialog, playingPosition);
        }
    }
}
