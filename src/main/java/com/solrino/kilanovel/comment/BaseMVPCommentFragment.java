/*
 * Runs a comment page for one piece of content. It builds a list with a title bar, pull-to-refresh
 * and load-more, a skeleton placeholder, a new-comment entry and a like button, and calls PartyApi
 * to page, like, send, report and delete comments. onCreateViewExecute binds the views, then
 * readArguments reads the ids from the fragment data and starts the first page load, and only
 * after that does initCommentEvent build the FollowChangeEvent from those ids. Each server answer
 * updates the shared comments list, the adapter, the cached leading comments and that outgoing
 * event. The event is posted on EventBus when the view is destroyed, and matching events from
 * other senders make this page reload on its next resume.
 */
package com.solrino.kilanovel.comment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import com.solrino.analytics.AnalyticsReporter;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentList;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseLikeInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.feature.FeatureSwitch;
import com.solrino.base.log.ReportHelper;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.network.PartyApi;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.JumpUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CommonAlertDialog;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.common.DialogHelper;
import com.solrino.comment.CommentAdapter;
import com.solrino.comment.OnCommentItemListener;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.base.view.SparkButton;
import com.solrino.base.view.OnSparkEventListener;
import com.solrino.router.SchemeBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * Desc: base fragment for comment pages
 */
public abstract class BaseMVPCommentFragment<P extends BasePresenter> extends BaseMVPFragment
        implements View.OnClickListener, OnItemEventListener,
        OnCommentItemListener, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {


    public static final String TAG = "BaseMVPCommentFragment";



    protected TitleBar titleBar;

    protected SwipeToLoadLayout swipeToLoadLayout;

    protected RecyclerView recyclerView;
    protected RecyclerView skeletonRecyclerView;

    protected LinearLayoutManager layoutManager;
    /**
     * comment list view type
     */
    protected int commentSourceType = 0;
    /**
     * comment or video detail id
     */
    private long rootId;

    /**
     * Read from the "rootType" argument; sent with root likes and analytics and copied into
     * commentEvent.
     */
    private int rootType;

    /**
     * Id that the comment list is requested for, the parent of a new top-level comment, and the id
     * passed when reporting a comment.
     */
    private long parentId;

    private int parentType;

    /**
     * Passed unchanged to getCommentList as the list type.
     */
    private int type;

    protected CommentAdapter commentAdapter;

    /**
     * Every comment loaded since the last reset, in server order. This same list object is passed
     * to the adapter by updateCommentList, so the placeholder that method appends and the insert
     * in onCommentSent land in this list.
     */
    private List<DataComment> comments = new ArrayList<>();
    /**
     * no comment content default view
     */
    protected View emptyView;
    /**
     * Next page to request, starting at 1; it only advances after a non-empty answer and
     * resetAndReload sets it back to 1.
     */
    private int page = 1;

    /**
     * A first page with fewer items than this turns load-more off.
     */
    private int pageSize = 20;

    /**
     * Blocks a second sendComment while one request is pending; cleared on both success and
     * failure.
     */
    private boolean isSending = false;

    /**
     * the liked state of the root content
     */
    private boolean isLiked = false;

    /**
     * Current like count of the root content, kept in step with isLiked by toggleLike and
     * updateLikeState.
     */
    private int likeCount = 0;

    protected View newCommentView;

    protected SparkButton likeIcon;

    protected TextView likeCountView;
    /**
     * whether need to update the cached dynamic comment list
     */
    private boolean needUpdateCache = false;

    /**
     * Created once in initCommentEvent, refreshed by each updateCommentCount and posted in
     * onDestroyView.
     */
    protected FollowChangeEvent commentEvent;

    /**
     * Pixel offset used when scrolling to the first comment: 48dp, e.g. 144px at density 3.
     */
    protected int scrollOffset;

    /**
     * comment dialog input
     */
    protected CommentInputDialog commentInputDialog;

    /**
     * Set by a FollowChangeEvent for the same root from another sender; onResume consumes it and
     * runs onRefresh once.
     */
    private boolean needRefresh = false;

    /**
     * Read from extraData; when true, the first non-empty first page scrolls to the comments and
     * the flag is cleared, so the scroll happens only once.
     */
    protected boolean isCommentIconClick;

    /**
     * Uid of the content author; when it matches the current user, every comment offers delete.
     */
    private long authorUid;


    /**
     * True while a list request is pending; loadComments returns at once while it is set.
     */
    private boolean isLoading = false;

    /**
     * Incremented by each resetAndReload. A list callback whose captured value differs was started
     * for an older list and does nothing. Example: a load-more starts at generation 3, a
     * pull-to-refresh makes it 4, and the late load-more answer is dropped.
     */
    private int loadGeneration = 0;

    /**
     * Optional nested bundle from the "extraData" argument; only "isCommentIconClick" is read from
     * it here.
     */
    protected Bundle extraData;
    private com.ethanhua.skeleton.SkeletonScreen skeletonScreen;
    /**
     * Ensures hideSkeletonOnce acts at most once per fragment instance.
     */
    private boolean skeletonHidden = false;

    /**
     * The order matters: bindViews creates the adapter and views that bindListeners and
     * readArguments use, and readArguments sets rootId and rootType before initCommentEvent copies
     * them. A custom layout from getLayoutResId must contain the same view ids, because several of
     * those views are used without null checks.
     */
    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (getLayoutResId() == 0) {
            view = inflater.inflate(R.layout.common_comment_layout, container, false);
        } else {
            view = inflater.inflate(getLayoutResId(), container, false);
        }
        bindViews(view);
        bindListeners();
        readArguments();
        initCommentEvent();
        scrollOffset = DensityUtils.dip2px(getContext(), 48);
        return view;
    }

    /**
     * The event starts with only the root id, root type, content type and sender hash; the counts,
     * like state and cached comments are filled in later by updateCommentCount.
     */
    private void initCommentEvent() {
        commentEvent = new FollowChangeEvent();
        // 以 fragment 的 hashCode 作为唯一标志, 用来识别自己 post 出去的事件
        commentEvent.setSenderHash(this.hashCode());
        commentEvent.setRootId(rootId);
        commentEvent.setContentType(FollowChangeEvent.ContentType.ContentTypeCommentAndLike);
        commentEvent.setRootType(rootType);
    }

    /**
     * Copies the ids from the fragment data, sets the title, the header and the like controls'
     * visibility, and then starts the first page load.
     */
    private void readArguments() {
        Bundle bundle = this.getData();
        String title = bundle.getString("title");

        if (titleBar != null) {
            titleBar.setTiteTextView(title);
        }

        // Missing keys read as 0 through the Bundle getters' defaults.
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
        // A header from the subclass is set on the adapter before the first load starts; null
        // means no header.
        View header = getHeaderView();
        if (header != null) {
            commentAdapter.setHeaderView(header);
        }

        // Subclasses that return false from isLikeVisible hide both the like icon and its count.
        if (!isLikeVisible()) {
            likeIcon.setVisibility(View.GONE);
            likeCountView.setVisibility(View.GONE);
        } else {
            likeIcon.setVisibility(View.VISIBLE);
            likeCountView.setVisibility(View.VISIBLE);
        }
        // Only starts the first page request; the list arrives later through the callback in
        // loadComments.
        resetAndReload();

    }

    /**
     * Wires the refresh and load-more callbacks, the click handlers for the new-comment and like
     * views, the adapter's item callbacks and the scroll listener.
     */
    private void bindListeners() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        newCommentView.setOnClickListener(this);
        commentAdapter.setOnCommentItemListener(this);
        likeCountView.setOnClickListener(this);
        likeIcon.setEventListener(new OnSparkEventListener() {

            @Override
            public void onEvent(ImageView button, boolean isChecked) {

                // A subclass can veto the like through isLikeBlocked; otherwise the request is
                // sent, and the stored like state changes only when it succeeds.
                if (!isLikeBlocked(likeIcon)) {
                    toggleLike();
                    sendAnalytics("like_click");
                }
            }

            @Override
            public void onAnimationEnd(ImageView button, boolean isChecked) {

            }

            @Override
            public void onAnimationStart(ImageView button, boolean isChecked) {

            }
        });

        // Scrolling only affects the title bar, and only when the layout has one.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (titleBar != null) {
                    // The title bar's background alpha follows the vertical scroll delta of each
                    // scroll step.
                    titleBar.setTitleBarBgAlphaByDy(dy);
                }

            }

        });

    }

    private void bindViews(View containerView) {
        titleBar = (TitleBar) containerView.findViewById(R.id.tb_comment);
        swipeToLoadLayout = (SwipeToLoadLayout) containerView.findViewById(R.id.swipe_to_load_layout);
        recyclerView = (RecyclerView) containerView.findViewById(R.id.swipe_target);
        // The same layout manager is kept in the layoutManager field for the later
        // scrollToPositionWithOffset calls.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Subclasses can supply their own adapter through createAdapter; null falls back to the
        // default, which is built with the commentSourceType value at this moment.
        commentAdapter = createAdapter();
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(getContext(), this,
                    commentSourceType);
        }

        // The adapter receives the empty-view setting and the subclass's adapter mode before it is
        // attached.
        commentAdapter.setDisplayConfig(isEmptyViewDisabled(), getAdapterMode());
        recyclerView.setAdapter(commentAdapter);
        // Returning true lets change animations reuse the same view holder rather than cross-fade
        // to a new one, so in-place updates such as like changes redraw that holder.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        newCommentView = containerView.findViewById(R.id.tv_new_comment);
        likeIcon = (SparkButton) containerView.findViewById(R.id.iv_like_icon);
        likeCountView = (TextView) containerView.findViewById(R.id.tv_like_count);
        // The empty view is looked up only when it is enabled; a nonzero top margin is applied
        // only if its parent gives RelativeLayout params.
        if (!isEmptyViewDisabled()) {
            emptyView = containerView.findViewById(R.id.empty_view);
            int topMargin = getEmptyViewTopMargin();
            if (topMargin != 0) {
                ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).setMargins(0, topMargin, 0, 0);
                }
            }

        }
        // A layout without this view leaves skeletonRecyclerView null and no skeleton is made; an
        // exception from the lookup or cast is caught and printed.
        if (isSkeletonEnabled()) {
            try {
                skeletonRecyclerView = (RecyclerView) containerView.findViewById(R.id.fake_skeleton_rev);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (skeletonRecyclerView != null) {
                skeletonRecyclerView.setVisibility(View.VISIBLE);
                skeletonRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                // Shows ten shimmering placeholder rows using the group_item_skeleton_comments
                // layout, swept at a 20-degree angle over 2000 ms, until hideSkeletonOnce runs.
                skeletonScreen = com.ethanhua.skeleton.Skeleton.bind(skeletonRecyclerView)
                        .adapter(commentAdapter)
                        .shimmer(true)
                        .angle(20)
                        .frozen(false)
                        .duration(2000)
                        .count(10)
                        .load(R.layout.group_item_skeleton_comments)
                        .show();
            }
        }

    }

    /**
     * sub class can override this method to supply its own adapter; null uses the default one.
     */
    protected CommentAdapter createAdapter() {
        return null;
    }


    /**
     * for special case, sub class can override this method to return false;
     *
     * @return false if don't want to use skeletonView
     */
    protected boolean isSkeletonEnabled() {
        return true;
    }

    /**
     * Marks the cache for a rebuild, goes back to page 1 and empties the list. Clearing isLoading
     * lets the new request go out even while an older one is still pending.
     */
    protected void resetAndReload() {
        needUpdateCache = true;
        page = 1;
        comments.clear();
        // A pending request belongs to the old list; its response is ignored.
        loadGeneration++;
        isLoading = false;
        reloadComments();
    }

    /**
     * Subclasses can override this to change how a page load is triggered; both refresh and
     * load-more go through it.
     */
    protected void reloadComments() {
        loadComments();
    }


    /** The skeleton is hidden once, on the first answer; it exists only when the layout has one. */
    private void hideSkeletonOnce() {
        if (isSkeletonEnabled() && !skeletonHidden && skeletonScreen != null) {
            skeletonScreen.hide();
            skeletonHidden = true;
            skeletonRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests page number `page` of parentId's comments. On success it appends the items, moves
     * the page forward, sets load-more, rebuilds the cache when marked, and pushes the count and
     * the list to the adapter.
     */
    private void loadComments() {
        // Only one list request runs at a time; a load-more fired while a request is pending is
        // dropped, not queued, while a full reload replaces the pending request.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Captured so that the callbacks can tell whether a reset happened while this request was
        // pending.
        final int generation = loadGeneration;

        PartyApi.getInstance().getCommentList(parentId, type, page, pageSize, getRequestPage(), new ResponseCallback() {
            @Override
            public void completed(Object responseValue) {
                onCommentListLoaded((ResponseCommentList) responseValue);
            }

            // A stale answer is ignored before any state is touched, including isLoading, which
            // the newer request owns.
            public void onCommentListLoaded(ResponseCommentList result) {
                if (generation != loadGeneration) {
                    return;
                }
                boolean isFirstPageData = false;
                isLoading = false;
                // If the fragment is no longer added or has been detached, only the loading flag
                // and the skeleton are handled; the list, counts and spinners are left alone.
                if (isFragmentActive()) {
                    finishRefreshLoad();

                    DataCommentWrap wrap = result.getData();
                    if (wrap != null) {
                        DataCommentList data = wrap.getData();
                        if (data != null) {
                            List<DataComment> list = data.getData();
                            // Example with pageSize 20: a first page of 15 turns load-more off, a
                            // first page of 20 leaves it on and page becomes 2, and any later
                            // empty page turns it off.
                            if (list.size() > 0) {
                                enableLoadMore(true);
                                comments.addAll(list);
                                if (page == 1) {
                                    if (list.size() < pageSize) {
                                        enableLoadMore(false);
                                    }
                                    isFirstPageData = true;
                                }
                                page++;
                            } else {
                                enableLoadMore(false);
                            }
                        }

                        // Acts only when needUpdateCache is set, so after each reset the cache is
                        // rebuilt from the first answer and later pages don't change it.
                        updateCachedComments();
                        // The total comes from the wrapper, not from the number of items loaded.
                        int totalMain = wrap.getCommentCount();
                        updateCommentCount(totalMain);
                    }
                    // Runs even when the wrapper is null, so the adapter and the empty view always
                    // get the current list on an active answer.
                    updateCommentList(comments, isFirstPageData);
                }
                // Runs whether or not the fragment is active, so the skeleton never stays up after
                // the first answer.
                hideSkeletonOnce();
            }

            @Override
            public void failure(Throwable error) {
                // The same staleness check as on success: an old request's failure must not clear
                // the newer request's loading flag.
                if (generation != loadGeneration) {
                    return;
                }
                isLoading = false;
                // Once detached, the spinners and skeleton are left as they are.
                if (isDetached()) {
                    return;
                }
                finishRefreshLoad();
                hideSkeletonOnce();
            }
        });

    }

    /**
     * Guards every async callback here before it touches views or the adapter.
     */
    private boolean isFragmentActive() {
        return !isDetached() && isAdded();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Reloads from page 1, then calls the subclass hook.
     */
    @Override
    public void onRefresh() {
        resetAndReload();
        onRefreshRequested();
    }

    /**
     * Requests the current page without clearing anything; loadComments drops the call if a
     * request is still pending.
     */
    @Override
    public void onLoadMore() {
        reloadComments();
    }

    /**
     * sub class can return true to send interaction analytics.
     */
    protected boolean isAnalyticsEnabled() {
        return false;
    }

    /**
     * send comment analytics, only when analytics is enabled
     */
    private void sendAnalytics(String event) {
        // Subclasses opt in through isAnalyticsEnabled; by default nothing is sent.
        if (!isAnalyticsEnabled()) {
            return;
        }

        // Each event carries the root id and root type as strings, reported under "interact" for
        // the feed_detail page with the context's source page.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("dynamic", String.valueOf(rootId));
        map.put("biz_type", String.valueOf(rootType));
        AnalyticsReporter.report("interact", event, "1", map, "feed_detail",
                AnalyticsReporter.getSourcePage(getContext()));

    }

    /**
     * The new-comment entry opens the input dialog for a top-level comment; the like icon and its
     * count both go through the icon's own click handling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new_comment:
                sendAnalytics("comment_click");
                showReplyDialog(null, -1, false);
                break;
            case R.id.iv_like_icon:
            case R.id.tv_like_count:
                likeIcon.performClick();
                break;
        }
    }

    /**
     * Returns true in a subclass to stop a like before any request; it receives likeIcon.
     */
    protected boolean isLikeBlocked(View blockView) {
        return false;
    }

    /**
     * 例如一些子类是收藏则不展示点赞设置此返回false,默认展示
     */
    protected boolean isLikeVisible() {
        return true;
    }

    /**
     * Sends 2 when the content is liked and 1 when it is not. The local state flips only on
     * success, and a failure changes nothing. Example: liked with 5 likes, a successful request
     * leaves it unliked with 4.
     */
    private void toggleLike() {
        final int likeType = isLiked ? 2 : 1;
        PartyApi.getInstance().likeContent(rootType, rootId, likeType, "Android_" + getPageName(),
                new ResponseCallback() {
                    @Override
                    public void completed(Object responseValue) {
                        onLikeToggled((ResponseNoData) responseValue);
                    }

                    public void onLikeToggled(ResponseNoData result) {
                        // After the fragment is gone the answer is dropped, so isLiked and
                        // likeCount keep their old values.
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
                    public void failure(Throwable error) {

                    }
                });


    }

    /**
     * 更新点赞按钮的状态和点赞数
     *
     * @param isTrue    是否点赞
     * @param likeCount 点赞数
     */
    protected void updateLikeState(boolean isTrue, int likeCount) {
        // Also used by subclasses to apply the server's like state. It ends with
        // updateCommentCount so that commentEvent carries the new like state and count.
        isLiked = isTrue;
        this.likeCount = likeCount;
        if (isTrue) {
            likeIcon.setChecked(true);
            likeCountView.setTextColor(AppContext.getInstance().getAppResources().getColor(R.color.color_FF8383));
        } else {
            likeIcon.setChecked(false);
            likeCountView.setTextColor(AppContext.getInstance().getAppResources().getColor(R.color.color_989A9B));
        }
        // A count of zero or less shows the common_zan text instead of a number.
        if (likeCount > 0) {
            likeCountView.setText(CountFormatUtils.format(likeCount));
        } else {
            likeCountView.setText(R.string.common_zan);
        }
        if (commentAdapter != null) {
            updateCommentCount(commentAdapter.getCommentCount());
        }

    }

    /**
     * Builds a two-slot sheet: slot 0 reports a comment written by someone else, and slot 1
     * deletes when the current user wrote the comment or is the content author. Slots not granted
     * stay null, and the click handler treats the clicked view's id as the slot index.
     */
    @Override
    public void onCommentMenuClick(final DataComment comment, final int position) {
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        String[] menus = new String[2];
        if (canReport(comment)) {
            menus[0] = getContext().getString(R.string.report);
        }
        if (isOwnComment(comment)) {
            menus[1] = getContext().getString(R.string.common_delete);
        }
        dialog.setItems(menus,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case 0:
                                reportComment(comment);
                                break;
                            case 1:
                                confirmDeleteComment(comment, position);
                                break;
                        }
                        dialog.dismiss();
                    }
                }
        );

        // The cancel button only closes the sheet.
        dialog.setCancelButton(AppContext.getInstance().getResString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Places the sheet at the bottom of the screen with the menu animation.
        setupDialogWindow(dialog);
        dialog.showDialog(true);
    }


    @Override
    public void onUserClick(DataLogin clickUser) {
        if (clickUser != null) {
            UserOtherProfileActivity.launch(getContext(), clickUser.getUid());
        }
    }


    /**
     * Null comments and positions of 0 or below are ignored. The action is 2 when the user already
     * liked the comment and 1 otherwise; the adapter is updated only on success, with liked set
     * when the action was 1.
     */
    @Override
    public void onCommentLikeClick(final DataComment comment, final int position) {
        if (comment == null || position <= 0) {
            return;
        }
        sendAnalytics("comment_like_click");
        int actionType = comment.getIsLiked() == 1 ? 2 : 1;
        final int likeType = actionType;
        PartyApi.getInstance().likeComment(7, comment.getCommentId(), actionType, "Android_" + getPageName(),
                new ResponseCallback() {

                    @Override
                    public void completed(Object responseValue) {
                        onCommentLikeCompleted((ResponseLikeInfo) responseValue);
                    }

                    public void onCommentLikeCompleted(ResponseLikeInfo result) {
                        if (!isFragmentActive()) {
                            return;
                        }
                        notifyLikeChanged(likeType == 1, position);
                    }

                    @Override
                    public void failure(Throwable error) {

                    }
                });
    }

    /**
     * RecyclerView rejects adapter notifications while it computes a layout, so in that case the
     * update is posted to run after the current pass.
     */
    private void notifyLikeChanged(final boolean isLiked, final int position) {
        if (commentAdapter != null) {
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        commentAdapter.notifyCommentLiked(isLiked, position);
                    }
                });
            } else {
                commentAdapter.notifyCommentLiked(isLiked, position);
            }
        }
    }

    @Override
    public void onReplyClick(DataComment comment, int position) {
        showReplyDialog(comment, position, true);
    }

    /**
     * Opens the reply page for the comment's id.
     */
    @Override
    public void onViewRepliesClick(DataComment comment, int position) {
        CommentReplyActivity.launch(getActivity(), comment.getCommentId());
    }

    /**
     * Positions where the adapter has no comment, such as a header or placeholder, do nothing; any
     * other item opens the five-slot comment menu.
     */
    @Override
    public void onItemClick(View v, int position) {
        final DataComment comment = commentAdapter.getCommentAt(position);
        if (comment == null) {
            return;
        }
        showCommentMenu(comment, position);
    }

    @Override
    public void onItemLongClick(View v, int position) {
    }

    /**
     * A visible input dialog uses up the back press by closing it; otherwise the base class
     * decides.
     */
    @Override
    public boolean onBackKeyPressed() {

        if (commentInputDialog != null && commentInputDialog.isShowing()) {
            commentInputDialog.dismiss();
            return true;
        }
        return super.onBackKeyPressed();
    }

    /**
     * True only for a comment with user info whose author uid differs from the logged-in uid.
     */
    private boolean canReport(DataComment comment) {
        if (comment != null && comment.getUserInfo() != null) {
            DataLogin userInfo = comment.getUserInfo();
            if (LoginManager.getInstance().getUid() != userInfo.getUid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the current user is the content author or wrote this comment; a missing comment or
     * missing user info gives false.
     */
    private boolean isOwnComment(DataComment comment) {
        if (comment != null && comment.getUserInfo() != null) {
            long currentUid = LoginManager.getInstance().getUid();
            return authorUid == currentUid || comment.getUserInfo().getUid() == currentUid;
        }
        return false;
    }

    /**
     * Reports with the comment author's uid, parentId and the comment id; a comment without user
     * info sends nothing.
     */
    public void reportComment(DataComment comment) {
        DataLogin userInfo = comment.getUserInfo();
        if (userInfo != null) {
            ReportHelper.reportComment(getContext(), userInfo.getUid(), parentId, comment.getCommentId());
        }
    }

    /**
     * Source tag of "Android_" plus the subclass's simple name, sent with list, send, delete and
     * dialog requests.
     */
    public String getRequestPage() {
        return "Android_" + getPageName();
    }

    /**
     * Stops whichever spinner is running and tells the hook: true after a refresh ends, false
     * after a load-more ends.
     */
    private void finishRefreshLoad() {
        if (swipeToLoadLayout != null) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
                onLoadMoreStateChanged(true);
            }
            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
                onLoadMoreStateChanged(false);
            }
        }
    }


    /**
     * Controls whether a pull-up can trigger onLoadMore.
     */
    private void enableLoadMore(boolean enable) {
        swipeToLoadLayout.setLoadMoreEnabled(enable);
    }

    /**
     * @param comments    all comments loaded so far
     * @param isFirstPage if the last loaded data is the first page
     */
    protected void updateCommentList(List<DataComment> comments, boolean isFirstPage) {
        if (commentAdapter != null) {
            // When load more is off, a placeholder comment with id -1 is added to
            // the end of the list that was passed in, which here is the field itself.
            if (comments != null && comments.size() > 0
                    && !swipeToLoadLayout.isLoadMoreEnabled()) {
                DataComment dataComment = new DataComment();
                dataComment.setCommentId(-1L);
                comments.add(dataComment);
            }
            // A first page goes to setFirstPageData only when the subclass opts in through
            // shouldAppendComments; in every other case setData replaces the adapter's list.
            if (isFirstPage && shouldAppendComments()) {
                commentAdapter.setFirstPageData(comments);
            } else {
                commentAdapter.setData(comments);
            }
        }
        // A null or zero-length list counts as empty and shows the empty view when that view is
        // enabled.
        boolean isEmpty = false;
        if (comments == null || comments.size() == 0) {
            isEmpty = true;
        }
        if (!isEmptyViewDisabled() && emptyView != null) {
            if (isEmpty) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        // The scroll is skipped once the fragment is no longer added.
        if (isAdded()) {
            scrollToCommentIfNeeded(isEmpty, isFirstPage);
        }
    }

    /**
     * Called once from readArguments; return null for no header.
     */
    protected abstract View getHeaderView();

    /**
     * Returning true stops the empty view from being looked up and tells the adapter through
     * setDisplayConfig.
     */
    protected boolean isEmptyViewDisabled() {
        return false;
    }

    /**
     * Override this method and return true to hand the first page to the adapter as first-page data
     * instead of replacing its data.
     */
    protected boolean shouldAppendComments() {
        return false;
    }

    /**
     * Scrolls so the first comment sits scrollOffset pixels below the top, once, and only for a
     * non-empty first page opened from the comment icon.
     */
    protected void scrollToCommentIfNeeded(boolean isEmpty, boolean isFirstPage) {
        if (isCommentIconClick && isFirstPage && commentAdapter != null && !isEmpty) {
            isCommentIconClick = false;
            int position = commentAdapter.getCommentStartPosition();
            layoutManager.scrollToPositionWithOffset(position, scrollOffset);
        }

    }

    /**
     * Pushes the total to the adapter, copies the like state, like count, total and cached
     * comments into commentEvent, and then calls the hook. Without an adapter nothing is updated,
     * and exceptions are caught and printed.
     */
    private void updateCommentCount(int totalMain) {

        try {
            if (commentAdapter != null) {
                commentAdapter.setCommentCount(totalMain);
                commentEvent.setLiked(isLiked);
                commentEvent.setLikeCount(likeCount);

                commentEvent.setCommentCount(totalMain);

                commentEvent.setComments(cachedComments);
                onCommentCountUpdated();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * sub class can override this method to do something when comment count updated.
     */
    protected void onCommentCountUpdated() {

    }

    /**
     * Receives true when a refresh spinner stops and false when a load-more spinner stops.
     */
    protected void onLoadMoreStateChanged(boolean isRefresh) {

    }

    /**
     * Holds up to getCacheSize() leading comments and is handed to commentEvent; it stays null
     * until the first rebuild.
     */
    private ArrayList<DataComment> cachedComments = null;

    /**
     * sub class can override this method to return a cache size
     */
    protected int getCacheSize() {
        // Values below 1 turn the cache off; updateCachedComments then leaves needUpdateCache set.
        return 3;
    }

    /**
     * Copies the leading comments into cachedComments only when a rebuild is marked. Example: 2
     * comments with a cache size of 3 copies 2; 10 comments copies 3.
     */
    private void updateCachedComments() {
        int cacheSize = getCacheSize();
        if (needUpdateCache && cacheSize >= 1) {
            if (cachedComments == null) {
                cachedComments = new ArrayList<>();
            }
            cachedComments.clear();
            int order = Math.min(comments.size(), cacheSize);
            for (int i = 0; i < order; i++) {
                cachedComments.add(comments.get(i));
            }
            needUpdateCache = false;
        }
    }

    /**
     * sub class can override this method to return a desired empty view top margin.
     *
     * @return a margin relative to {@link RelativeLayout}
     */
    protected int getEmptyViewTopMargin() {
        return 0;
    }

    /**
     * sub class can override this method to return a desired adapter mode.
     */
    protected int getAdapterMode() {
        return -1;
    }

    /**
     * extra value sent with a new comment
     */
    protected int getCommentExtra() {
        return 0;
    }

    /**
     * Creates one input dialog lazily and reuses it. The listener is replaced on each call so that
     * Send targets the latest comment. A null comment posts a top-level comment on rootId and
     * parentId; otherwise the tapped comment's root and id are used as root and parent.
     */
    private void showReplyDialog(final DataComment comment, final int position, final boolean isMainComment) {
        if (commentInputDialog == null && getContext() != null) {
            commentInputDialog = new CommentInputDialog(getContext(), getRequestPage());
            setupDialogWindow(commentInputDialog);

            commentInputDialog.setCanceledOnTouchOutside(true);
        }
        commentInputDialog.setInputListener(
                new CommentInputDialog.CommentInputListener() {
                    @Override
                    public void onSend(CharSequence content) {
                        // When DialogHelper intercepts, for example by showing its own prompt,
                        // nothing is sent.
                        if (DialogHelper.interceptIfNeeded(getContext(), null)) {
                            return;
                        }
                        if (comment == null) {
                            sendComment(1, rootId, rootType, parentId, parentType, content.toString(), 0L, 0L, position, isMainComment);
                        } else {
                            sendComment(1, comment.getRootId(), comment.getRootType(), comment.getCommentId(), 66, content.toString(), comment.getCommentId(), 0L, position, isMainComment);
                        }
                    }
                }
        );

        //sub comment
        if (comment != null && comment.getUserInfo() != null) {

            // Replies get the reply text plus "@nickname" as the hint; other calls clear the hint
            // so an earlier one doesn't stay.
            String hint = getString(R.string.common_response)
                    + "@" + comment.getUserInfo().getNickname();
            commentInputDialog.setHint(hint);
        } else {
            commentInputDialog.setHint("");
        }

        commentInputDialog.show();
    }

    /**
     * Pins the dialog to the bottom, with x at 0 and y set to the screen height in pixels, and
     * uses the menu animation style.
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




    /**
     * Checks run in order: blank text shows a toast, a pending send returns silently, the level
     * gate may show a tip, and only then does the request go out.
     */
    private void sendComment(int commentType, long rootId, int rootType, long parentId, int parentType, String content, long replyCommentUid, long replyCommentId, final int position, final boolean isMainComment) {
        if (!TextUtils.isEmpty(content.trim())) {
            if (isSending) {
                return;
            }
            LoginManager loginManager = LoginManager.getInstance();
            // Blocks only when comments are not unlocked and the level is below the limit; e.g.
            // level 2 with a limit of 3 shows the tip and sends nothing.
            if (!loginManager.isCommentUnlocked() && loginManager.getUserLevel() < loginManager.getCommentLevelLimit()) {
                FeatureSwitch.showLevelLimitTip(getContext());
                return;
            }
            // Set only after all checks pass, so a rejected attempt never leaves it stuck.
            isSending = true;
            PartyApi.getInstance().sendComment(commentType, rootId, rootType, parentId, parentType, null, content, getCommentExtra(), replyCommentUid, replyCommentId, "Android_" + getPageName(), new ResponseCallback() {
                @Override
                public void completed(Object responseValue) {
                    onCommentInfoReceived((ResponseCommentInfo) responseValue);
                }

                public void onCommentInfoReceived(ResponseCommentInfo result) {
                    // Cleared before the active check, so a send that finishes after the page is
                    // gone doesn't block later sends.
                    isSending = false;
                    if (!isFragmentActive()) {
                        return;
                    }
                    if (result != null) {
                        DataComment dataComment = result.getData();
                        onCommentSent(dataComment, position, isMainComment);
                    }

                }

                @Override
                public void failure(Throwable error) {
                    isSending = false;
                }
            });
        } else {
            showToast(R.string.video_comment_cannot_empty);
        }


    }

    /**
     * With isMainComment true, which the reply paths pass, the adapter adds a reply at position.
     * With false, from the new-comment entry, the comment goes to the top of the list and the
     * adapter, the view scrolls to it and the empty view hides. Both paths then rebuild the cache,
     * the count and the success dialog.
     */
    public void onCommentSent(DataComment dataComment, int position, boolean isMainComment) {
        if (commentInputDialog != null) {
            commentInputDialog.clearInput();
            commentInputDialog.dismiss();
        }
        if (commentAdapter != null) {
            if (isMainComment) {
                sendAnalytics("second_comment_send_success");
                commentAdapter.addReply(dataComment, position);
            } else {
                sendAnalytics("comment_send_success");
                comments.add(0, dataComment);
                commentAdapter.addComment(dataComment);
                layoutManager.scrollToPositionWithOffset(commentAdapter.getCommentStartPosition(), scrollOffset);
                if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
            }
            // Forces a cache rebuild even outside a reset, so the posted event reflects the new
            // comment.
            needUpdateCache = true;
            updateCachedComments();
            updateCommentCount(commentAdapter.getCommentCount());
            showCommentSuccessDialog(dataComment, isMainComment);
        }

    }

    /**
     * Shows a dialog after a successful send with the experience gained and, for an author the
     * user doesn't follow, a follow card. Several branches return without showing anything when
     * there is nothing to show.
     */
    private void showCommentSuccessDialog(DataComment dataComment, boolean isMainComment) {
        if (!isAdded()) {
            AppLogger.log(TAG, "fragment is not add return");
            return;
        }
        final Context context = getContext();
        if (context == null) {
            AppLogger.log(TAG, "context is null just return");
            return;
        }
        final CommonAlertDialog cf = new CommonAlertDialog(context);
        final View view = View.inflate(getContext(), R.layout.layout_comment_success, null);
        View rlTopLevel = view.findViewById(R.id.rl_top_level);
        TextView tvLevel = (TextView) view.findViewById(R.id.tv_level);
        View rlUserInfo = view.findViewById(R.id.rl_user_info);
        AvatarImageView ivHeader = (AvatarImageView) view.findViewById(R.id.iv_header);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        final AttentionButton attentionButton = (AttentionButton) view.findViewById(R.id.btn_attention);
        view.findViewById(R.id.iv_bg);

        View tvAdd = view.findViewById(R.id.tv_add);

        View tvExp = view.findViewById(R.id.tv_experience);

        View viewLayer = view.findViewById(R.id.view_layer);

        // With no comment data the gain stays 0.
        int incrExp = 0;
        if (dataComment != null) {
            incrExp = dataComment.getIncrExp();
        }
        //对于二级评论来说,只有当前用户有获取经验值,才显示
        if (isMainComment) {
            rlUserInfo.setVisibility(View.GONE);
            if (dataComment != null) {
                // If dataComment is null this branch still shows the dialog, with no number and no
                // animation.
                if (incrExp <= 0) {
                    return;
                }
                tvLevel.setText(String.valueOf(incrExp));
            }

        } else {
            final DynamicModel dynamicModel = getDynamicModel();

            // Any nonzero gain counts here, while the count animation at the end only runs for
            // positive values.
            boolean hasIncrExp = incrExp != 0;
            if (dynamicModel != null) {
                final int followState = dynamicModel.getIsFollowed();
                if (followState == 1) {//已经关注
                    if (!hasIncrExp) {
                        return;
                    }
                    // The author is already followed, so only the experience part is shown.
                    rlUserInfo.setVisibility(View.GONE);
                } else {
                    //没有关注,只有当前用户可以获取经验的时候才显示经验值
                    if (!hasIncrExp) {
                        rlTopLevel.setVisibility(View.GONE);
                    } else {
                        rlTopLevel.setVisibility(View.VISIBLE);
                        tvLevel.setText(String.valueOf(incrExp));
                    }
                    // 如果是自己给自己评论了,就不展示关注信息
                    if (dynamicModel.getUserResp().getUid() != LoginManager.getInstance().getUid()) {
                        // The follow card is shown even with no gain, so the dialog always appears
                        // for an unfollowed author who is not the current user.
                        rlUserInfo.setVisibility(View.VISIBLE);
                        tvName.setText(dynamicModel.getUserResp().getNickname());
                        ivHeader.setData(dynamicModel.getUserResp());
                        ivHeader.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JumpUtils.jumpByScheme(getContext(), SchemeBuilder.buildUserPage(dynamicModel.getUserResp().getUid()));
                                if (cf != null && cf.isShowing()) {
                                    cf.dismiss();
                                }
                            }
                        });
                        // Once a follow request finishes, the button shows the result, the
                        // subclass hook gets it and the dialog closes.
                        attentionButton.setFollowTarget(dynamicModel.getUserResp().getUid(), new AttentionButton.AttentionListener() {
                            @Override
                            public void onFollowResult(boolean isFollowed, boolean isCancelFollow) {
                                attentionButton.setFollowed(isFollowed);
                                dynamicModel.setIsFollowed(followState);
                                onFollowStateChanged(isFollowed, isCancelFollow);
                                if (cf != null && cf.isShowing()) {
                                    cf.dismiss();
                                }

                            }

                            @Override
                            public void onFollowClick(boolean isFollowed) {

                            }

                            @Override
                            public String getRequestPage() {
                                return BaseMVPCommentFragment.this.getPageName();
                            }
                        });
                    } else {
                        if (!hasIncrExp) {
                            return;
                        }
                        rlUserInfo.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without a model there is no follow card; the dialog appears only with a nonzero
                // gain.
                if (!hasIncrExp) {
                    return;
                }
                rlUserInfo.setVisibility(View.GONE);
                rlTopLevel.setVisibility(View.VISIBLE);
                tvLevel.setText(String.valueOf(incrExp));
            }
        }

        // All paths that reach here show a titled dialog without bottom buttons, wrapping the
        // inflated layout.
        cf.setCanceledOnTouchOutside(true);
        cf.setTitleText(getString(R.string.comment_success))
                .setTitleVisibility(View.VISIBLE)
                .hideBottomButtons().setCustomView(view)
                .setContentStyle(1)
                .setContentPadding(0)
                .show();
        // Width is set after show to the screen width minus 80dp, e.g. 1080px minus 240px at
        // density 3 gives 840px.
        cf.setDialogWidth(DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 80));
        if (incrExp > 0) {
            playSuccessAnimation(tvLevel, tvAdd, tvExp, viewLayer, incrExp);
        }
    }

    /**
     * 关注状态改变后的回调
     *
     * @param followState       关注状态
     * @param isCancelAttention 是否取消关注
     */
    protected void onFollowStateChanged(boolean followState, boolean isCancelAttention) {
    }

    /**
     * Used only by the success dialog; null means no follow card.
     */
    public abstract DynamicModel getDynamicModel();

    /**
     * Everything starts together: the cover layer slides out over 700 ms, while the fades and the
     * count run from 300 ms to 800 ms.
     */
    private void playSuccessAnimation(TextView tvLevel, View tvAdd, View tvExp, View viewLayer, int incrExp) {
        ObjectAnimator layerAnimator = createSlideOutAnimator(viewLayer);
        ObjectAnimator addAnimator = createFadeInAnimator(tvAdd);
        ObjectAnimator expAnimator = createFadeInAnimator(tvExp);
        ObjectAnimator levelAnimator = createFadeInAnimator(tvLevel);
        ValueAnimator countAnimator = createCountAnimator(tvLevel, incrExp);
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(layerAnimator, addAnimator, expAnimator, countAnimator, levelAnimator);
        animationSet.start();
    }

    /**
     * 滑动隐藏动画
     */
    private ObjectAnimator createSlideOutAnimator(View bgView) {
        // Moves the view 600px to the right from its resting place.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bgView, "translationX", 0f, 600f);
        objectAnimator.setDuration(700);
        return objectAnimator;
    }

    private ObjectAnimator createFadeInAnimator(View text) {
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(text, "alpha", 0f, 1.0f);
        fadeInAnimator.setStartDelay(300);
        fadeInAnimator.setDuration(500);
        return fadeInAnimator;
    }

    /**
     * 创建一个数字自增的动画
     *
     * @param levelText   展示数字的 view
     * @param targetCount 目标数字
     */
    private ValueAnimator createCountAnimator(final TextView levelText, final long targetCount) {
        // Clears the number so nothing shows during the 300 ms delay. Each frame shows targetCount
        // times the linear fraction, truncated; e.g. 12 at 0.5 shows 6, and the last frame shows
        // 12.
        levelText.setText(" ");
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setStartDelay(300);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float scale = (Float) animation.getAnimatedValue();
                int valueShow = (int) (targetCount * scale);
                levelText.setText(String.valueOf(valueShow));
            }
        });
        return valueAnimator;
    }

    /**
     * Asks for confirmation, then sends the delete with the comment's id and root type and closes
     * the dialog without waiting for the answer.
     */
    public void confirmDeleteComment(final DataComment comment, final int position) {

        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setTitleText(getString(R.string.story_delete_role_dialog_title));
        dialog.setContentText(getString(R.string.delete_comment_confirm));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {

            @Override
            public void onConfirm(View view) {
                PartyApi.getInstance().deleteComment(comment.getCommentId(), comment.getRootType(), getRequestPage(),
                        new ResponseCallback() {
                            @Override
                            public void completed(Object responseValue) {
                                onDeleteCompleted((ResponseNoData) responseValue);
                            }

                            public void onDeleteCompleted(ResponseNoData result) {
                                // Adapter positions are one ahead of list indexes: position 3
                                // removes comments[2]. An index out of range is skipped. This runs
                                // before the active check and before the result is checked.
                                if ((position - 1) >= 0 && (position - 1) < comments.size()) {
                                    comments.remove(position - 1);
                                }
                                if (!isFragmentActive()) {
                                    return;
                                }
                                // The adapter row is removed only when the server reports success.
                                if (result.isSuccess()) {
                                    removeCommentAt(position);
                                }
                            }

                            @Override
                            public void failure(Throwable error) {

                            }
                        });

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Drops the row, rebuilds the cache and count from the adapter, and shows the empty view when
     * the adapter has no items left.
     */
    private void removeCommentAt(int position) {
        if (commentAdapter == null) {
            return;
        }
        commentAdapter.removeComment(position);
        needUpdateCache = true;
        updateCachedComments();
        updateCommentCount(commentAdapter.getCommentCount());
        if (emptyView != null && commentAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Five slots: 0 shows the author's name and text in grey, 1 reply, 2 copy, 3 report for
     * others' comments and 4 delete for own or author's comments. Unfilled slots stay null.
     */
    private void showCommentMenu(final DataComment comment, final int position) {
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        CharSequence[] menus = new CharSequence[5];
        if (comment != null && comment.getUserInfo() != null) {
            String commentDisplay = comment.getUserInfo().getNickname() + "：" + comment.getContent();
            SpannableString content = new SpannableString(commentDisplay);
            content.setSpan(new ForegroundColorSpan(
                            getResources().getColor(R.color.color_9B9898)), 0, commentDisplay.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            menus[0] = content;
        }
        menus[1] = getContext().getString(R.string.common_response);
        menus[2] = getContext().getString(R.string.common_copy);

        if (canReport(comment)) {
            menus[3] = getContext().getString(R.string.report);
        }
        if (isOwnComment(comment)) {
            menus[4] = getContext().getString(R.string.common_delete);
        }
        dialog.setItems(menus, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The clicked view's id is used as the slot index; slot 0 does nothing but close
                // the sheet.
                switch (v.getId()) {
                    case 1:
                        // Reply needs the comment's user info, which the hint needs as well.
                        if (comment.getUserInfo() != null) {
                            showReplyDialog(comment, position, true);
                        }
                        break;
                    case 2:
                        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        if (clipboardManager != null) {
                            // Copies only the comment text, as plain text under the label "text".
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", comment.getContent()));
                            showToast(R.string.copy_uid_to_cliboad);
                        }
                        break;
                    case 3:
                        reportComment(comment);
                        break;
                    case 4:
                        confirmDeleteComment(comment, position);
                        break;
                }
                dialog.dismiss();
            }

        });
        dialog.setCancelButton(AppContext.getInstance().getResString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        setupDialogWindow(dialog);
        dialog.showDialog(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Applies a refresh asked for by another sender while this page was in the background, once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            onRefresh();
        }
    }

    /**
     * Posts the latest counts, like state and cached comments so that other listeners can update
     * without reloading.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().post(commentEvent);
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * Events carrying this fragment's own hash are skipped. Any other event for the same root id
     * marks the page for a reload on the next resume rather than reloading at once.
     */
    public void onEventMainThread(FollowChangeEvent event) {
        if (event.getSenderHash() == this.hashCode()) {
            return;
        }

        if (commentEvent != null && event != null && commentEvent.getRootId() == event.getRootId()) {
            needRefresh = true;
        }
    }

    /**
     * Zero selects common_comment_layout; any other id must provide the same view ids.
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * Called after each pull-to-refresh reload has started.
     */
    protected void onRefreshRequested() {
    }

    /**
     * The default adapter reads this value when bindViews builds it, so it has to be set before
     * the view is created.
     */
    protected void setCommentSourceType(int commentSourceType) {
        this.commentSourceType = commentSourceType;
    }
}
