/*
 * Drives a paged comment list for one piece of content, with a like button, a comment input, and
 * dialogs to reply to, copy, report and delete comments. onCreateViewExecute builds the page in a
 * fixed order: it binds the views, wires the listeners, reads the argument bundle and starts the
 * first load. Pages from NetworkManager go into the comments list and the adapter, and a loading
 * flag plus a generation counter make sure only the latest request is applied. The like state, the
 * comment count and the first few comments are copied into a FollowChangeEvent, which is posted on
 * EventBus when the view is destroyed. Matching events from other screens mark the page for a
 * refresh on resume. Subclasses supply the header and the content model and tune behaviour through
 * the protected hooks.
 */
package com.solrino.group.comment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.AccountService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentList;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseLikeInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.cache.ChatRoomNavigator;
import com.solrino.base.cache.LevelPrivilegeUtils;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.manage.SkeletonConfig;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.OnSparkEventListener;
import com.solrino.base.view.SparkButton;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.comment.CommentActionListener;
import com.solrino.comment.CommentAdapter;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.dialog.PublishGuard;
import com.solrino.group.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 评论列表基类
 */
public abstract class BaseMVPCommentFragment<P extends BasePresenter> extends BaseMVPFragment<P>
        implements View.OnClickListener, OnItemEventListener,
        CommentActionListener, CommentAdapter.OnHeaderClickListener, swipetoloadlayout.OnRefreshListener,
        swipetoloadlayout.OnLoadMoreListener {

    /**
     * Tag passed to Logger when the success dialog is skipped.
     */
    public static final String ANDROID_LOG_TAG = "BaseMVPCommentFragment";

    protected TitleBar titleBar;
    protected SwipeToLoadLayout swipeToLoadLayout;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;

    protected CommentAdapter commentAdapter;
    protected View newCommentView;

    protected RecyclerView fakeSkeletonRecycler;
    private com.ethanhua.skeleton.SkeletonScreen skeletonScreen;

    //点赞相关控件
    protected SparkButton likeButton;
    protected TextView likeCountView;

    /**
     * Style handed to the default CommentAdapter in initViews, so setCommentStyle only has an
     * effect when it is called before the view is created.
     */
    protected int commentStyle = 0;
    /**
     * Pixel offset for scrollToPositionWithOffset, so a scrolled-to comment lands below the top
     * edge. It is set to 48dp in onCreateViewExecute, which is 144 px at density 3.
     */
    protected int scrollOffset;

    //数据类型
    private int type;

    //最外层的节点id
    private long rootId;

    //本次评论（回复）的目标节点id
    private long parentId;

    //最外层的节点类型
    private int rootType;

    //本次评论（回复）的目标节点类型
    private int parentType;

    /**
     * Uid of the content's author, read from the arguments. canDelete lets that user delete any
     * comment on the page.
     */
    private long authorUid;

    /**
     * Stays null when isEmptyViewDisabled returns true, so every use checks it first.
     */
    protected View emptyView;
    /**
     * One-based number of the next page to request. refreshComments resets it to 1, and it
     * advances only after a non-empty page arrives.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with each request. A first page with fewer items than this turns load more
     * off.
     */
    private int pageSize = 20;
    /**
     * Every comment loaded so far across pages, in server order, plus comments added locally. This
     * is the list handed to showComments, so the end marker added there also lands in it.
     */
    private List<DataComment> comments = new ArrayList<>();

    /**
     * Created lazily by showInputDialog and then reused for every comment and reply.
     */
    protected CommentInputDialog commentInputDialog;

    /**
     * True while a send is in flight; any send made during that time is dropped. Both network
     * callbacks clear it.
     */
    private boolean isSending = false;
    /**
     * Local like state for the content. It changes through updateLikeState and through a
     * successful requestLike.
     */
    private boolean isLiked = false;
    private int likeCount = 0;

    /**
     * Set by a refresh, a send and a delete so that the next updateCachedComments rebuilds the
     * preview. updateCachedComments clears it once it has run.
     */
    private boolean needUpdateCache = false;

    /**
     * Preview of the leading comments, at most getMaxCachedCount of them, that travels with
     * followChangeEvent. The event holds this same list object, so later rebuilds show through it.
     */
    private ArrayList<DataComment> cachedComments = null;

    /**
     * Nested bundle read from the arguments under "extraData"; null when that key is absent.
     */
    protected Bundle extraData;

    /**
     * When true, the first non-empty first page scrolls past the header to the comments.
     * scrollToCommentsIfNeeded clears it after that one scroll.
     */
    protected boolean isCommentIconClick;

    /**
     * Set when another screen posts a FollowChangeEvent for the same content id. onResume
     * refreshes the page while it is set.
     */
    private boolean needRefresh = false;
    /**
     * Event that describes this page's like and comment state. initFollowEvent builds it,
     * updateCommentCount fills it and onDestroyView posts it.
     */
    protected FollowChangeEvent followChangeEvent;

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // A zero layout id selects the shared default layout. A custom layout must hold the same
        // view ids, because initViews uses most of them without null checks; only tb_comment and
        // fake_skeleton_rev may be missing.
        if (getLayoutResId() == 0) {
            view = inflater.inflate(R.layout.group_common_comment_layout, container, false);
        } else {
            view = inflater.inflate(getLayoutResId(), container, false);
        }
        // The views must exist before listeners are wired, and initArguments needs both the
        // adapter and the like views, so this order is required.
        initViews(view);
        initListeners();
        initArguments();
        // Runs after initArguments because the event is keyed by rootId and rootType, which are
        // only read from the bundle there.
        initFollowEvent();
        scrollOffset = DensityUtils.dp2px(getContext(), 48f);
        return view;
    }

    /**
     * The sender id is this instance's hashCode, which onEventMainThread compares against to
     * ignore the page's own events. The content id and business type come from rootId and
     * rootType.
     */
    private void initFollowEvent() {
        followChangeEvent = new FollowChangeEvent();
        followChangeEvent.setSenderId(this.hashCode());
        followChangeEvent.setContentId(rootId);
        followChangeEvent.setContentType(FollowChangeEvent.ContentType.ContentTypeCommentAndLike);
        followChangeEvent.setBizType(rootType);
    }

    /**
     * True while a list request is pending; requestComments returns early while it is set.
     */
    private boolean isLoading = false;
    /**
     * Increased by every refresh. Each request captures the value when it starts, and its callback
     * does nothing if the counter has moved on since.
     */
    private int loadGeneration = 0;
    /**
     * How long the first load waits after the view is made, in milliseconds.
     */
    private int loadDelay;
    private boolean skeletonHidden = false;

    private void initArguments() {
        // All ids and types come from the argument bundle. A missing key reads as the Bundle
        // default, which is 0 for numbers and false for the flag.
        Bundle bundle = getData();
        String title = bundle.getString("title");
        if (titleBar != null) {
            titleBar.setTiteTextView(title);
        }

        authorUid = bundle.getLong("authorUid");
        rootId = bundle.getLong("rootId");
        rootType = bundle.getInt("rootType");

        parentId = bundle.getLong("parentId");
        parentType = bundle.getInt("parentType");

        type = bundle.getInt("type");

        extraData = bundle.getBundle("extraData");
        if (extraData != null) {
            isCommentIconClick = extraData.getBoolean("isCommentIconClick", false);
        }

        // getHeaderView takes priority. Otherwise the header layout, if one is set, is inflated
        // against recyclerView only to get its layout params and is not attached.
        if (isShowHeader()) {
            View headerView = getHeaderView();
            if (headerView == null && getHeaderLayoutRes() != 0) {
                headerView = LayoutInflater.from(getContext()).inflate(getHeaderLayoutRes(), recyclerView, false);
            }
            if (headerView != null) {
                commentAdapter.setHeaderView(headerView);
            }
        }

        // The like icon and the like count are always shown or hidden together.
        if (!isLikeEnabled()) {
            likeButton.setVisibility(View.GONE);
            likeCountView.setVisibility(View.GONE);
        } else {
            likeButton.setVisibility(View.VISIBLE);
            likeCountView.setVisibility(View.VISIBLE);
        }
        newCommentView.setVisibility(isCommentEnabled() ? View.VISIBLE : View.GONE);

        // A page may wait a moment before its first load, so that its own content comes first.
        if (loadDelay > 0) {
            // The load is posted on recyclerView. Because the fragment may be gone when the delay
            // ends, the load starts only if the fragment is still added and not detached.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFragmentActive()) {
                        refreshComments();
                    }
                }
            }, loadDelay);
        } else {
            refreshComments();
        }
    }

    private void initListeners() {
        // Clears any indicator left over from the layout before the listeners are attached.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        swipeToLoadLayout.setOnRefreshListener(this);
        // A subclass can turn pull-to-refresh off. Load more stays wired, and setLoadMoreEnabled
        // decides when it is available.
        swipeToLoadLayout.setRefreshEnabled(isRefreshEnabled());
        swipeToLoadLayout.setOnLoadMoreListener(this);
        newCommentView.setOnClickListener(this);
        commentAdapter.setHeaderClickListener(this);
        commentAdapter.setItemEventListener(this);
        likeCountView.setOnClickListener(this);

        // The spark button reports each press. With the default canLike returning false, every
        // press requests a like toggle and is tracked; a subclass returns true from canLike to
        // stop the request.
        likeButton.setEventListener(new OnSparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                if (!canLike(likeButton)) {
                    requestLike();
                    trackClick("like_click");
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {

            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }
        });

        // Each vertical scroll delta is passed to the title bar, which sets its background alpha
        // from it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (titleBar != null) {
                    titleBar.setTitleBarBgAlphaByDy(dy);
                }
            }
        });
    }

    /**
     * Hook called with the like button on each press. Returning true skips the like request and
     * the tracking.
     */
    protected boolean canLike(View loading) {
        return false;
    }

    protected boolean isLikeEnabled() {
        return true;
    }

    private void initViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.tb_comment);

        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_to_load_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // createAdapter is tried first; if it returns null, the default adapter is built with
        // commentStyle.
        commentAdapter = createAdapter();
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(getContext(), this, commentStyle);
        }
        commentAdapter.setEmptyState(isEmptyViewDisabled(), getEmptyState());
        recyclerView.setAdapter(commentAdapter);
        // Returning true lets change animations reuse the same ViewHolder instead of cross-fading
        // a copy, so updating one row, such as a like toggle, redraws that row in place.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
                return true;
            }
        });

        newCommentView = view.findViewById(R.id.tv_new_comment);

        likeButton = (SparkButton) view.findViewById(R.id.iv_like_icon);
        likeCountView = (TextView) view.findViewById(R.id.tv_like_count);

        // The empty view is only looked up when it is enabled. The top margin is only applied when
        // the view's layout params are RelativeLayout params.
        if (!isEmptyViewDisabled()) {
            emptyView = view.findViewById(R.id.empty_view);
            if (getEmptyMarginTop() != 0) {
                ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) layoutParams;
                    rlp.setMargins(0, getEmptyMarginTop(), 0, 0);
                }
            }
        }

        // A second RecyclerView shows ten shimmering placeholder rows from
        // group_item_skeleton_comments. hideSkeletonOnce hides them after the first response.
        if (isSkeletonEnabled()) {
            //骨架屏
            try {
                fakeSkeletonRecycler = (RecyclerView) view.findViewById(R.id.fake_skeleton_rev);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without the placeholder view the method ends here and skeletonScreen stays null.
            // This is the last step of initViews, so nothing else is skipped.
            if (null == fakeSkeletonRecycler) {
                return;
            }
            fakeSkeletonRecycler.setVisibility(View.VISIBLE);
            fakeSkeletonRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            skeletonScreen = Skeleton
                    .bind(fakeSkeletonRecycler)
                    .adapter(commentAdapter)
                    .shimmer(true)
                    .angle(20)
                    .frozen(false)
                    .duration(2000)
                    .count(10).
                            load(R.layout.group_item_skeleton_comments).show();
        }
    }

    protected boolean isSkeletonEnabled() {
        return !SkeletonConfig.isDisabled();
    }

    /**
     * Default of -1 passed to the adapter's setEmptyState.
     */
    protected int getEmptyState() {
        return -1;
    }

    protected int getEmptyMarginTop() {
        return 0;
    }

    /**
     * @return true禁止emptyView用于定制
     */
    protected boolean isEmptyViewDisabled() {
        return false;
    }

    /**
     * Restarts from page one. It marks the cache for a rebuild, moves the generation on, clears
     * isLoading so a pending request cannot block the new one, and empties the list. For example,
     * with a load-more pending under generation 2, a refresh moves to 3, and the old response sees
     * 3 ≠ 2 and is ignored.
     */
    protected void refreshComments() {
        needUpdateCache = true;
        loadGeneration++;
        isLoading = false;
        pageIndex = 1;
        comments.clear();
        loadComments();
    }

    /**
     * Hook for subclasses; the default asks for the page held in pageIndex.
     */
    protected void loadComments() {
        requestComments();
    }

    /** The skeleton is hidden once, on the first answer; it exists only when the layout has one. */
    private void hideSkeletonOnce() {
        if (isSkeletonEnabled() && !skeletonHidden && skeletonScreen != null) {
            //第一次加载隐藏骨骼屏
            skeletonScreen.hide();
            skeletonHidden = true;
            fakeSkeletonRecycler.setVisibility(View.GONE);
        }
    }

    private void requestComments() {
        // Only one list request runs at a time. A load-more made while a request is pending is
        // dropped, and the swipe indicator is only reset when that pending request finishes. A
        // refresh supersedes any pending request, whose response is then ignored.
        if (isLoading) {
            return;
        }
        isLoading = true;
        onLoadingChanged(true);
        // Captured here so both callbacks can compare it with the live counter.
        final int generation = loadGeneration;
        // parentId and type select the list, pageIndex and pageSize select the page, and
        // getRequestPage labels the caller.
        NetworkManager.getInstance().getCommentList(parentId, type, pageIndex, pageSize, getRequestPage(), new ResponseCallback() {
            @Override
            public void completed(Object param) {
                onCommentsLoaded((ResponseCommentList) param);
            }

            public void onCommentsLoaded(ResponseCommentList result) {
                // For a stale response, isLoading is left alone, because the refresh that moved
                // the counter already reset it for its own request.
                if (generation != loadGeneration) return;
                isLoading = false;
                onLoadingChanged(false);
                if (isFragmentActive()) {

                    // The swipe indicators are stopped before the data is handled.
                    handleRefreshState();

                    boolean isRefresh = false;
                    DataCommentWrap wrap = result.getData();
                    if (wrap != null) {
                        DataCommentList data = wrap.getData();
                        if (data != null) {
                            List<DataComment> comments = data.getData();
                            // Traced with pageSize 20: a first page of 20 keeps load more on, sets
                            // isRefresh and moves pageIndex to 2. A first page of 12 turns load
                            // more off. Any empty page turns load more off and leaves pageIndex
                            // unchanged.
                            if (comments.size() > 0) {
                                setLoadMoreEnabled(true);
                                BaseMVPCommentFragment.this.comments.addAll(comments);
                                if (pageIndex == 1) {
                                    if (comments.size() < pageSize) {
                                        setLoadMoreEnabled(false);
                                    }
                                    isRefresh = true;
                                }
                                pageIndex++;

                            } else {
                                setLoadMoreEnabled(false);

                            }
                        }

                        // The cache and the count are updated whenever the wrapper is present,
                        // even when the page was empty.
                        updateCachedComments();

                        int commentCount = wrap.getCommentCount();
                        updateCommentCount(commentCount);

                    }
                    // Passes the whole accumulated list, not just the new page, so by default the
                    // adapter receives the full list each time. isRefresh is true only for a
                    // non-empty first page.
                    showComments(comments, isRefresh);
                    // The hook receives the emptiness of the accumulated list and the current
                    // load-more state.
                    onCommentListLoaded(comments.isEmpty(), swipeToLoadLayout.isLoadMoreEnabled());
                }

                // The skeleton is hidden once, after the first response, even if the fragment is
                // no longer active. skeletonScreen is only set when a fake_skeleton_rev view
                // exists, so it is checked along with the enabled flag.
                hideSkeletonOnce();
            }

            @Override
            public void failure(Throwable e) {
                // A stale failure is ignored. Otherwise the list is untouched and pageIndex does
                // not advance, so the next load more asks for the same page again.
                if (generation != loadGeneration) return;
                isLoading = false;
                onLoadingChanged(false);
                if (isDetached()) {
                    return;
                }
                handleRefreshState();

                hideSkeletonOnce();
            }
        });
    }

    /**
     * Active means added and not detached. Callbacks check this before they touch the views.
     */
    private boolean isFragmentActive() {
        return !isDetached() && isAdded();
    }

    /**
     * Number of leading comments kept in cachedComments; a value below 1 turns caching off.
     */
    protected int getMaxCachedCount() {
        return 3;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getPageName() {
        // The name is the runtime class's simple name, so each subclass reports its own. It forms
        // the "Android_" source label sent with requests.
        return this.getClass().getSimpleName();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the comments first and then lets the subclass reload its own
        // data through onReloadData.
        refreshComments();

        onReloadData();
    }

    @Override
    public void onLoadMore() {
        // Asks for the page in pageIndex. The request is dropped while another list request is
        // pending.
        loadComments();
    }

    protected void onReloadData() {
    }

    /**
     * The comment button of the list's header opens the comment input.
     */
    @Override
    public void onHeaderClick() {
        showInputDialog(null, -1, false);
    }

    @Override
    public void onClick(View v) {
        // The new-comment button opens an empty input. A tap on the like count is forwarded to the
        // like button's click.
        int id = v.getId();
        if (id == R.id.tv_new_comment) {
            //快速评论
            trackClick("comment_click");
            showInputDialog(null, -1, false);
        } else if (id == R.id.iv_like_icon || id == R.id.tv_like_count) {
            likeButton.performClick();
        }
    }

    private void requestLike() {
        // Sends 2 when the content is already liked and 1 otherwise. On success the local state
        // flips and the count moves by one, so liked with 10 becomes not liked with 9; a failure
        // leaves both unchanged.
        final int likeState = isLiked ? 2 : 1;
        NetworkManager.getInstance().likeContent(rootType, rootId, likeState, "Android_" + getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object param) {
                onLikeResult((ResponseNoData) param);
            }

            public void onLikeResult(ResponseNoData result) {
                if (!isFragmentActive()) {
                    return;
                }

                if (isLiked) {
                    likeCount--;
                } else {
                    likeCount++;
                }
                isLiked = !isLiked;

                updateLikeState(isLiked, likeCount);
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    /**
     * Two-slot option sheet in which an option that is not allowed is left null. The clicked
     * view's id picks the action: 0 reports, 1 asks to confirm deletion. Any option also dismisses
     * the sheet.
     */
    public void onMoreClick(DataComment data, int position) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        String[] strings = new String[2];
        if (canReport(data)) {
            strings[0] = getContext().getString(R.string.report);
        }
        if (canDelete(data)) {
            strings[1] = getContext().getString(R.string.video_common_delete);
        }
        dialog.setItems(strings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0:
                        BaseMVPCommentFragment.this.reportComment(data);
                        break;
                    case 1:
                        BaseMVPCommentFragment.this.showDeleteDialog(data, position);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });

        setBottomDialogStyle(dialog);
        dialog.show(true);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * 将当前弹框设置为底部弹框样式
     */
    private void setBottomDialogStyle(Dialog dialog) {
        // Pins the dialog's window to the bottom with the menu animation; y is set to the screen
        // height in pixels.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    @Override
    public void onUserClick(DataLogin user) {
        // A null user is ignored; otherwise that user's profile opens.
        if (user != null) {
            ServiceHub.getInstance().getFrameworkService().showUserProfile(getContext(), user.getUid());
        }
    }

    @Override
    public void onLikeClick(final DataComment data, final int position) {
        // Null data and position 0 are skipped. The request sends 2 when the comment is already
        // liked and 1 otherwise. On success the row shows the new state, liked when 1 was sent; on
        // failure the row is left unchanged.
        if (data != null && position > 0) {
            trackClick("comment_like_click");
            final int likeState = data.getIsLiked() == 1 ? 2 : 1;
            NetworkManager.getInstance().likeComment(7, data.getCommentId(), likeState, "Android_" + getPageName(), new ResponseCallback() {
                @Override
                public void completed(Object param) {
                    onLikeResult((ResponseLikeInfo) param);
                }

                public void onLikeResult(ResponseLikeInfo result) {
                    if (!isFragmentActive()) {
                        return;
                    }
                    updateCommentLikeState(likeState == 1, position);
                }

                @Override
                public void failure(Throwable e) {
                }
            });
        }
    }

    private void updateCommentLikeState(final boolean isLike, final int position) {
        if (commentAdapter != null) {
            // RecyclerView throws if the adapter is notified while it computes layout, so in that
            // case the update is posted to run after the current pass.
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        commentAdapter.updateLike(isLike, position);
                    }
                });
            } else {
                commentAdapter.updateLike(isLike, position);
            }
        }
    }

    @Override
    public void onReplyClick(DataComment data, int position) {
        // A reply targets the clicked comment, so isSecond is passed as true.
        showInputDialog(data, position, true);
    }

    @Override
    public void onResponsesClick(DataComment data, int position) {
        //跳转二级
        CommentReplyActivity.start(getActivity(), data.getCommentId());
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping a row opens the option sheet for that comment; a position with no comment does
        // nothing.
        DataComment data = commentAdapter.getComment(position);
        if (data != null) {
            showCommentOptionsDialog(data, position);
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        // Back first closes an open input dialog and is consumed; otherwise the default handling
        // runs.
        if (commentInputDialog != null && commentInputDialog.isShowing()) {
            commentInputDialog.dismiss();
            return true;
        }
        return super.onBackKeyPressed();
    }

    /**
     * 能否举报评论
     */
    private boolean canReport(DataComment data) {
        // A comment can be reported when the logged-in user is not its author. Null data or a null
        // author gives false.
        return data != null
                && data.getUserInfo() != null
                && ServiceHub.getInstance().getAccountService().getUid()
                != data.getUserInfo().getUid();
    }

    /**
     * 能否删除评论
     */
    private boolean canDelete(DataComment data) {
        if (data == null || data.getUserInfo() == null) {
            return false;
        }
        // The content's author may delete any comment, and a comment's author may delete their
        // own.
        final long myId = ServiceHub.getInstance().getAccountService().getUid();
        return authorUid == myId || data.getUserInfo().getUid() == myId;
    }

    /**
     * 举报评论
     */
    public void reportComment(DataComment data) {
        // Reporting needs the comment's sender. The page's parentId and the comment id are passed
        // along with the sender's uid.
        DataLogin sender = data.getUserInfo();
        if (sender != null) {
            ChatRoomNavigator.openReport(getContext(), sender.getUid(), parentId, data.getCommentId());
        }
    }

    /**
     * Hook called once for each stopped indicator: true for a refresh, false for load more.
     */
    protected void onLoadFinished(boolean isRefresh) {

    }

    /**
     * Stops whichever indicator is running, possibly both, and calls onLoadFinished once for each
     * one stopped.
     */
    private void handleRefreshState() {
        if (swipeToLoadLayout == null) {
            return;
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
            onLoadFinished(true);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
            onLoadFinished(false);
        }
    }

    private void setLoadMoreEnabled(boolean enable) {
        swipeToLoadLayout.setLoadMoreEnabled(enable);
    }

    /**
     * 设置列表数据
     */
    protected void showComments(List<DataComment> items, boolean isRefresh) {
        if (commentAdapter != null) {
            if (items != null && items.size() > 0) {
                // When no more pages can load, a marker comment with id -1 is appended to the
                // given list itself, so an end row follows the last comment. An empty list gets no
                // marker.
                if (!swipeToLoadLayout.isLoadMoreEnabled()) {
                    DataComment tipData = new DataComment();
                    tipData.setCommentId(-1);
                    items.add(tipData);
                }
            }
            // By default the adapter contents are replaced with the list. A subclass that returns
            // true from shouldAppendComments has a first page added through addData instead.
            if (isRefresh && shouldAppendComments()) {
                commentAdapter.addData(items);
            } else {
                commentAdapter.setComments(items);
            }
        }

        // The empty view follows the emptiness of the list as passed, marker included.
        boolean isEmptyList = items == null || items.size() == 0;
        if (!isEmptyViewDisabled()) {
            if (emptyView != null) {
                if (isEmptyList) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
        if (isAdded()) {
            scrollToCommentsIfNeeded(isEmptyList, isRefresh);
        }
    }

    protected boolean shouldAppendComments() {
        return false;
    }

    protected void scrollToCommentsIfNeeded(boolean isEmptyList, boolean isRefresh) {
        // Scrolls only once, only for a first page and only when there are comments, then clears
        // the flag so later refreshes stay where they are. The target is the first position after
        // the header rows, offset by scrollOffset.
        if (isCommentIconClick && isRefresh) {
            if (commentAdapter != null && !isEmptyList) {
                isCommentIconClick = false;
                int headerOffset = commentAdapter.getHeaderCount();
                layoutManager.scrollToPositionWithOffset(headerOffset, scrollOffset);
            }
        }
    }

    private void updateCommentCount(int commentCount) {
        try {
            if (commentAdapter != null) {

                // The total goes to the adapter. The like state, like count and cached preview are
                // copied into the event so that what is posted on leaving matches what was shown,
                // and then the subclass hook runs. Exceptions are printed, not thrown.
                commentAdapter.setTotalCount(commentCount);
                followChangeEvent.setLiked(isLiked);
                followChangeEvent.setLikeCount((long) likeCount);
                followChangeEvent.setCommentCount(commentCount);
                followChangeEvent.setComments(cachedComments);

                onCommentCountUpdated();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onCommentCountUpdated() {
    }

    /**
     * 更新首页缓存数据
     */
    private void updateCachedComments() {
        // Example with a maximum of 3: after a refresh that loads 20 comments, the cache holds the
        // first 3 and the flag is cleared, so later load-more pages do not change it. After a new
        // top-level comment, the cache is rebuilt with that comment at the front.
        if (needUpdateCache && getMaxCachedCount() >= 1) {
            if (cachedComments == null) {
                cachedComments = new ArrayList<>();
            }

            cachedComments.clear();
            for (int i = 0; i < Math.min(comments.size(), getMaxCachedCount()); i++) {
                cachedComments.add(comments.get(i));
            }
            needUpdateCache = false;
        }
    }

    /**
     * 输入评论弹框
     *
     * @param data 回复哪条评论
     */
    private void showInputDialog(final DataComment data,
                                 final int position,
                                 final boolean isSecond) {
        // The dialog is created once, styled as a bottom dialog, and closes on an outside touch.
        if (commentInputDialog == null && getContext() != null) {
            commentInputDialog = new CommentInputDialog(getContext(),
                    getRequestPage());
            setBottomDialogStyle(commentInputDialog);
            commentInputDialog.setCanceledOnTouchOutside(true);
        }

        // The listener is replaced on every call, so a send always targets the comment passed this
        // time.
        commentInputDialog.setSendListener(new CommentInputDialog.SendListener() {
            @Override
            public void onSend(CharSequence inputContent) {
                // When PublishGuard blocks, nothing is sent and the input stays open.
                if (PublishGuard.checkAutoPayAndBlock(getContext(), null))
                    return;
                // A top-level comment targets the root and parent from the arguments, with both
                // comment ids 0. A reply takes its root from the comment, uses the comment itself
                // as the parent with its fixed type, and also sends the comment id as pCommentId.
                if (data == null) {
                    sendComment(1,
                            rootId,
                            rootType,
                            parentId,
                            parentType,
                            inputContent.toString(),
                            0,
                            0,
                            position,
                            isSecond);
                } else {
                    sendComment(1,
                            data.getRootId(),
                            data.getRootType(),
                            data.getCommentId(),
                            66,
                            inputContent.toString(),
                            data.getCommentId(),
                            0,
                            position,
                            isSecond);
                }
            }

        });
        // For a reply the hint shows the reply label and "@nickname"; otherwise it is cleared, so
        // an earlier reply hint does not linger.
        if (data != null && data.getUserInfo() != null) {
            final String name = getString(R.string.common_response) + "@" + data.getUserInfo().getNickname();
            commentInputDialog.setHint(name);
        } else {
            commentInputDialog.setHint("");
        }
        commentInputDialog.show();
    }

    private void sendComment(int commentType,
                             long rootId,
                             int rootType,
                             long parentId,
                             int parentType,
                             final String commentContent,
                             long pCommentId,
                             long commentId,
                             final int position,
                             final boolean isSecond) {
        // Checks run in this order: blank text, where spaces only count as blank, shows a toast; a
        // send already in flight drops this one; a user below the minimum comment level, unless
        // exempt, gets the level-limit dialog. isSending is set only after all three checks pass.
        if (TextUtils.isEmpty(commentContent.trim())) {
            showToast(R.string.group_comment_cannot_empty);
            return;
        }
        if (isSending) {
            return;
        }

        final AccountService accountService = ServiceHub.getInstance().getAccountService();
        final DataLogin userInfo = accountService.getUserInfo();

        if (!accountService.isExemptFromLevelLimit()
                && userInfo.getLevel() < accountService.getMinCommentLevel()) {
            LevelPrivilegeUtils.showLevelLimitDialog(getContext());
            return;
        }

        isSending = true;
        final int commentSource = getCommentSource();
        NetworkManager.getInstance().sendComment(commentType,
                rootId,
                rootType,
                parentId,
                parentType,
                null,
                commentContent,
                commentSource,
                pCommentId,
                commentId,
                "Android_" + getPageName(),
                new ResponseCallback() {
                    @Override
                    public void completed(Object param) {
                        onCommentSent((ResponseCommentInfo) param);
                    }

                    public void onCommentSent(ResponseCommentInfo result) {
                        // Cleared before the active check, so a send that finishes after the page
                        // is gone does not leave the flag set. A null result does nothing more.
                        isSending = false;

                        if (!isFragmentActive()) {
                            return;
                        }

                        //评论成功
                        if (result != null) {
                            DataComment commentData = result.getData();
                            onCommentSendSuccess(commentData, position, isSecond);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        isSending = false;
                    }
                });
    }

    /**
     * 评论成功后更新列表并关闭输入框
     */
    public void onCommentSendSuccess(DataComment commentData,
                                     int position,
                                     final boolean isSecond) {
        // The input is cleared and closed after a success, so the next opening starts empty.
        if (commentInputDialog != null) {
            commentInputDialog.clearInput();
            commentInputDialog.dismiss();
        }

        if (commentAdapter != null) {
            // A reply goes into the adapter under the row at position. A top-level comment is put
            // at the front of both comments and the adapter, the list scrolls to it below the
            // header, and the empty view is hidden.
            if (isSecond) {
                //一级评论增加评论数
                trackClick("second_comment_send_success");
                commentAdapter.addResponse(commentData, position);
            } else {
                //增加一条一级评论
                trackClick("comment_send_success");
                comments.add(0, commentData);
                commentAdapter.addComment(commentData);
                layoutManager.scrollToPositionWithOffset(commentAdapter.getHeaderCount(), scrollOffset);
                if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
            }

            // Forces a cache rebuild so the preview includes the new comment, then pushes the
            // adapter's total count.
            needUpdateCache = true;
            updateCachedComments();
            updateCommentCount(commentAdapter.getTotalCount());

            //弹出评论成功弹框
            showCommentSuccessDialog(commentData, isSecond);
        }
    }

    /**
     * 评论成功弹框
     *
     * @param commentData 评论详情
     * @param isSecond    是否二级评论
     */
    private void showCommentSuccessDialog(DataComment commentData, boolean isSecond) {
        // The dialog is shown only while the fragment is added and has a context; otherwise the
        // method logs and returns.
        if (!isAdded()) {
            Logger.log(ANDROID_LOG_TAG, "fragment is not add return");
            return;
        }
        Context context = getContext();
        if (context == null) {
            Logger.log(ANDROID_LOG_TAG, "context is null just return");
            return;
        }

        final CommonDialog commonDialog = new CommonDialog(context);
        View popupWindowView = View.inflate(getContext(), R.layout.layout_comment_success, null);

        final View rlTopLevel = popupWindowView.findViewById(R.id.rl_top_level);
        final TextView tvLevel = (TextView) popupWindowView.findViewById(R.id.tv_level);

        final View rlUserInfo = popupWindowView.findViewById(R.id.rl_user_info);
        final AvatarImageView ivHeader = (AvatarImageView) popupWindowView.findViewById(R.id.iv_header);
        final TextView tvName = (TextView) popupWindowView.findViewById(R.id.tv_name);
        final AttentionButton btnAttention = (AttentionButton) popupWindowView.findViewById(R.id.btn_attention);
        popupWindowView.findViewById(R.id.iv_bg);

        //这里加+
        View tvAdd = popupWindowView.findViewById(R.id.tv_add);
        View tvExperience = popupWindowView.findViewById(R.id.tv_experience);
        View viewLayer = popupWindowView.findViewById(R.id.view_layer);


        // Experience gained by the comment; 0 when there is no comment data.
        final int count = commentData != null ? commentData.getIncrExp() : 0;

        // For a reply the user card is hidden. There is no dialog when the comment data is present
        // and the gain is zero or less.
        if (isSecond) {
            rlUserInfo.setVisibility(View.GONE);
            if (commentData != null) {
                if (count <= 0) {
                    return;
                }
                tvLevel.setText(String.valueOf(count));
            }
        } else {
            // For a top-level comment with a content model: if the user already follows the
            // author, the dialog shows only for a non-zero gain and has no card. Otherwise the
            // experience row is hidden for a zero gain, and the author card with avatar and follow
            // button is shown unless the author is the user, in which case a non-zero gain is
            // required.
            final DynamicModel dynamicModel = getDynamicModel();
            if (dynamicModel != null) {
                final int followed = dynamicModel.getIsFollowed();
                if (followed == 1) {
                    if (count == 0) {
                        return;
                    }
                    rlUserInfo.setVisibility(View.GONE);
                } else {
                    if (count == 0) {
                        rlTopLevel.setVisibility(View.GONE);
                    } else {
                        rlTopLevel.setVisibility(View.VISIBLE);
                        tvLevel.setText(String.valueOf(count));
                    }

                    final long myUid = ServiceHub.getInstance().getAccountService().getUid();
                    if (dynamicModel.getUserResp().getUid() != myUid) {
                        rlUserInfo.setVisibility(View.VISIBLE);
                        tvName.setText(dynamicModel.getUserResp().getNickname());
                        ivHeader.setData(dynamicModel.getUserResp());
                        // The avatar opens the author's home page through a deep link and closes
                        // the dialog.
                        ivHeader.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserHomeUrl(dynamicModel.getUserResp().getUid()));

                                if (commonDialog != null && commonDialog.isShowing()) {
                                    commonDialog.dismiss();
                                }
                            }
                        });

                        // On a follow result the button is updated and the follow state is written
                        // into the model, so the next success dialog takes the followed branch.
                        // The result is then forwarded to onFollowChanged and the dialog closes.
                        btnAttention.bindUid(dynamicModel.getUserResp().getUid(), new AttentionButton.AttentionChangeListener() {
                            @Override
                            public void onFollowResult(boolean isAttention, boolean btnIsClick) {
                                btnAttention.setFollowed(isAttention);
                                dynamicModel.setIsFollowed(isAttention ? 1 : 0);

                                BaseMVPCommentFragment.this.onFollowChanged(isAttention, btnIsClick);

                                if (commonDialog != null && commonDialog.isShowing()) {
                                    commonDialog.dismiss();
                                }
                            }

                            @Override
                            public String getRequestPage() {
                                return BaseMVPCommentFragment.this.getPageName();
                            }

                            @Override
                            public void onFollowStart(boolean isAttention) {

                            }
                        });
                    } else {
                        if (count == 0) {
                            return;
                        }
                        rlUserInfo.setVisibility(View.GONE);
                    }
                }

            } else {
                // Without a model the dialog appears only for a non-zero gain and shows just the
                // experience row.
                if (count == 0) {
                    return;
                }
                rlUserInfo.setVisibility(View.GONE);
                rlTopLevel.setVisibility(View.VISIBLE);
                tvLevel.setText(String.valueOf(count));
            }

        }

        commonDialog.setCanceledOnTouchOutside(true);

        commonDialog.setTitle(getString(R.string.group_comment_success))
                .setTitleVisibility(View.VISIBLE)
                .hideMessage()
                .setCustomView(popupWindowView)
                .setButtonCount(1)
                .setCancelVisibility(View.VISIBLE)
                .show();
        // The width is set after show: screen width minus 80dp, so 1080 − 240 = 840 px at density
        // 3.
        commonDialog.setWidth(DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 80f));

        // The animation plays only for a positive gain.
        if (count > 0) {
            playSuccessAnimation(tvLevel, tvAdd, tvExperience, viewLayer, count);
        }
    }

    //关注状态变化回调
    public void onFollowChanged(boolean isAttention, boolean btnIsClick) {

    }

    /**
     * 播放成功动画
     *
     * @param tvLevel      level
     * @param tvAdd        add
     * @param tvExperience experience
     * @param viewLine     line
     * @param count        point
     */
    private void playSuccessAnimation(final TextView tvLevel, final View tvAdd, final View tvExperience,
                                      final View viewLine,
                                      final int count) {
        //线位移
        ObjectAnimator animatorLine = translationAnimator(viewLine);
        //+ 动画
        ObjectAnimator animatorAdd = alphaAnimator(tvAdd);
        //经验动画
        ObjectAnimator animatorExperience = alphaAnimator(tvExperience);
        //数字动画
        ValueAnimator animatorCount = countAnimator(tvLevel, count);
        //数字渐显
        ObjectAnimator animatorLevel = alphaAnimator(tvLevel);

        // All five animations start together. The line slides 600 px in 700 ms, while the plus
        // sign, the label and the number fade in and the number counts up over 500 ms after a 300
        // ms delay.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorLine, animatorAdd, animatorExperience, animatorCount, animatorLevel);
        set.start();
    }

    private ObjectAnimator translationAnimator(View v) {
        ObjectAnimator animatorLine = ObjectAnimator.ofFloat(v, "translationX", 0, 600);
        animatorLine.setDuration(700);
        return animatorLine;
    }

    private ObjectAnimator alphaAnimator(View v) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "alpha", 0, 1.0f);
        anim.setStartDelay(300);
        anim.setDuration(500);
        return anim;
    }

    private ValueAnimator countAnimator(final TextView v, final long count) {
        // The text is blank until the delayed count starts, so the final number does not show
        // first. Each frame shows the fraction times count, truncated: with count 10, a fraction
        // of 0.55 shows 5.
        v.setText(" ");
        ValueAnimator animator = ObjectAnimator.ofFloat(0, 1.0f);
        animator.setStartDelay(300);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                v.setText(String.valueOf((int) (value * count)));
            }
        });
        return animator;
    }

    /**
     * 删除评论弹框
     */
    public void showDeleteDialog(final DataComment data, final int position) {
        new CommonDialog(getContext())
                .useDefaultStyle()
                .setMessage(getString(R.string.delete_comment_confirm))
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // The delete request sends the comment's id, its root type and the request
                        // page label.
                        NetworkManager.getInstance().deleteComment(data.getCommentId(), data.getRootType(), BaseMVPCommentFragment.this.getRequestPage(), new ResponseCallback() {
                            @Override
                            public void completed(Object param) {
                                onDeleteResult((ResponseNoData) param);
                            }

                            public void onDeleteResult(ResponseNoData result) {
                                // Maps the adapter position to a list index by subtracting one, so
                                // position 3 becomes index 2; an index out of range is skipped.
                                // This removal runs before the active check and whatever the
                                // server result.
                                int p = position - 1;
                                if (p >= 0
                                        && p < comments.size()) {
                                    comments.remove(p);
                                }

                                if (!isFragmentActive()) {
                                    return;
                                }

                                // The adapter is updated only when the fragment is active and the
                                // result reports success.
                                if (result.isSuccess()) {
                                    removeCommentAt(position);
                                }

                            }

                            @Override
                            public void failure(Throwable e) {
                            }
                        });
                    }
                }).show();
    }

    private void removeCommentAt(int position) {
        if (commentAdapter != null) {
            // After the row is removed, the cache is rebuilt and the count is pushed. The empty
            // view is shown when the adapter reports no items.
            commentAdapter.removeComment(position);
            needUpdateCache = true;
            updateCachedComments();
            updateCommentCount(commentAdapter.getTotalCount());
            if (emptyView != null && commentAdapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 点击评论出现弹框
     */
    private void showCommentOptionsDialog(final DataComment data, final int position) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        // Five slots: 0 is a grey "nickname：content" line, 1 is reply, 2 is copy, 3 is report when
        // allowed and 4 is delete when allowed. Slots that are not set stay null, and a click on
        // id 0 only dismisses the sheet.
        CharSequence[] sequences = new CharSequence[5];
        if (data != null && data.getUserInfo() != null) {
            String content = data.getUserInfo().getNickname()
                    + "："
                    + data.getContent();

            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9B9898)),
                    0,
                    content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            sequences[0] = spannableString;
        }

        sequences[1] = getContext().getString(R.string.common_response);
        sequences[2] = getContext().getString(R.string.common_copy);
        if (canReport(data)) {
            sequences[3] = getContext().getString(R.string.report);
        }
        if (canDelete(data)) {
            sequences[4] = getContext().getString(R.string.video_common_delete);
        }
        dialog.setItems(sequences, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 1://回复
                        // Reply is offered only for comments that have an author.
                        if (data.getUserInfo() != null) {
                            //回复当前评论
                            showInputDialog(data, position, true);
                        }
                        break;
                    case 2://复制
                        // Copies the comment's plain content under the label "text" and confirms
                        // with a toast.
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cm != null) {
                            cm.setPrimaryClip(ClipData.newPlainText("text", data.getContent()));
                            showToast(R.string.copy_uid_to_cliboad);
                        }
                        break;
                    case 3://举报
                        BaseMVPCommentFragment.this.reportComment(data);
                        break;
                    case 4://删除
                        BaseMVPCommentFragment.this.showDeleteDialog(data, position);
                        break;
                }
                dialog.dismiss();
            }
        });

        dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        setBottomDialogStyle(dialog);
        dialog.show(true);
    }

    /** Whether the content is liked by the user, as last shown. */
    protected boolean isLiked() {
        return isLiked;
    }

    /** The like count as last shown. */
    protected int getLikeCount() {
        return likeCount;
    }

    /**
     * Called before the page posts its like and comment state on leaving, so a subclass can copy
     * it back into its own data.
     */
    protected void syncLikeState() {
    }

    /**
     * Stores the values, sets the checked state and colour, and shows the formatted count or a
     * placeholder for zero or less. It then calls updateCommentCount so the event carries the new
     * like state.
     */
    protected void updateLikeState(boolean isLiked, int likeCount) {
        this.isLiked = isLiked;
        this.likeCount = likeCount;
        if (isLiked) {
            likeButton.setChecked(true);
            likeCountView.setTextColor(getResources().getColor(R.color.color_FF8383));
        } else {
            likeButton.setChecked(false);
            likeCountView.setTextColor(getResources().getColor(R.color.color_989A9B));
        }
        if (likeCount > 0) {
            likeCountView.setText(NumberFormatUtils.format(likeCount));
        } else {
            likeCountView.setText(R.string.common_zan);
        }
        if (commentAdapter != null) {
            updateCommentCount(commentAdapter.getTotalCount());
        }
    }

    //列表头部
    protected abstract View getHeaderView();

    /**
     * Whether the list has the content header above the comments.
     */
    protected boolean isShowHeader() {
        return true;
    }

    /**
     * A layout for the header, used when getHeaderView gives none; 0 for no layout.
     */
    protected int getHeaderLayoutRes() {
        return 0;
    }

    /**
     * Sets how long the first load waits; call it before the view is made.
     */
    protected void setLoadDelay(int loadDelay) {
        this.loadDelay = loadDelay;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Whether the page offers the comment input.
     */
    protected boolean isCommentEnabled() {
        return true;
    }

    /**
     * Told when a comment page starts and stops loading.
     */
    protected void onLoadingChanged(boolean loading) {
    }

    /**
     * Told after each page of comments is shown: whether the list is empty and whether more pages
     * may follow.
     */
    protected void onCommentListLoaded(boolean listEmpty, boolean hasMore) {
    }

    /**
     * Returning 0 selects the default layout.
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * Returning null selects the default adapter.
     */
    protected CommentAdapter createAdapter() {
        return null;
    }

    /**
     * Content model read by the success dialog for the follow state and the author; a null model
     * takes the simplest path.
     */
    public abstract DynamicModel getDynamicModel();

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when another screen changed the state of this content.
        if (needRefresh) {
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // syncLikeState runs before the post, so a subclass can copy the latest values before the
        // event leaves.
        super.onDestroyView();
        syncLikeState();
        //发送关注点赞变化事件
        EventBus.getDefault().post(followChangeEvent);

    }

    /**
     * EventBus calls this on the main thread. Events whose sender id is this instance's hashCode
     * are ignored, and an event with the same content id marks the page for a refresh.
     */
    public void onEventMainThread(FollowChangeEvent event) {
        if (event.getSenderId() != this.hashCode()) {
            if (followChangeEvent != null && event != null && followChangeEvent.getContentId() == event.getContentId()) {
                //其他界面更改了关注和点赞状态
                needRefresh = true;
            }
        }
    }

    /**
     * Same "Android_" label that is sent with the requests.
     */
    public String getRequestPage() {
        return "Android_" + getPageName();
    }

    /**
     * Has an effect only when called before the view is created, since the default adapter reads
     * the style in initViews.
     */
    protected void setCommentStyle(int commentStyle) {
        this.commentStyle = commentStyle;
    }

    private void trackClick(String action) {
        // Tracking is sent only when isNeedTrack returns true, which is off by default. Each event
        // carries the content id and the business type.
        if (isNeedTrack()) {
            HashMap<String, String> corehash = new HashMap<>();
            corehash.put("dynamic", String.valueOf(rootId));
            corehash.put("biz_type", String.valueOf(rootType));
            AnalyticsHelper.trackEvent("interact", action, "1", corehash, "feed_detail", AnalyticsHelper.getSourcePageId2(getContext()));
        }
    }

    protected boolean isNeedTrack() {
        return false;
    }

    @Override
    public String getSourcePageId() {
        // Read from the arguments; "" when there is no bundle, and null when the key is missing.
        if (getData() != null) {
            return getData().getString("key_source_page");
        } else {
            return "";
        }
    }

    /**
     * Default comment source of 0, passed with every sent comment.
     */
    protected int getCommentSource() {
        return 0;
    }

}
