/*
 * Bottom-sheet dialog that shows a video's comments, its like button and a comment input. The host
 * calls bindTimelineItem to give the like state and the author, and to initialize the presenter
 * with this fragment as its view. onCreateView finds views, wires listeners and loads data, either
 * from the preloaded arguments or through presenter.refresh. Clicks, menu choices and sends become
 * presenter calls. The presenter answers through the CommentView callbacks here, which update the
 * adapter and header. Like, count and data changes are forwarded to the optional
 * CommentSheetListener.
 */
package com.solrino.video.comment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.CommentDataUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.dialog.PublishGuard;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.LoadingDialog;
import com.solrino.video.R;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class CommentSheetDialogFragment extends UxBottomSheetDialogFragment
        implements View.OnClickListener, OnItemEventListener, CommentSheetAdapter.ItemActionListener,
        CommentView, OnLoadMoreListener {

    public static final String PAGE_TAG = "Android_CommentSheetDialogFragment";
    private SwipeToLoadLayout swipeLayout;
    private CommentPresenter presenter;
    private CommentSheetAdapter commentAdapter;
    private RecyclerView recyclerView;
    private TextView commentCountView;
    /**
     * Local copy of the video's like count, moved by one in onLikeToggled and shown formatted.
     */
    private long likeCount;
    private boolean isLiked = false;
    private TimelineItemResp timelineItem;
    private View sayHintView;
    private ImageView likeIconView;
    private TextView likeCountView;
    private View emptyView;
    protected CommentInputDialog replyDialog;
    /**
     * The video's author, who may delete any comment on it (see canDeleteComment).
     */
    private long authorUid;
    private View loadingView;
    private Handler uiHandler;
    private CommentSheetListener listener;
    private LoadingDialog menuDialog;

    /**
     * Lets the host mirror like state, comment totals and list changes.
     */
    public interface CommentSheetListener {
        void onLikeChanged(int liked, long likeCount);

        void onTotalCountChanged(int totalCount);

        void onDataChanged();
    }

    public static CommentSheetDialogFragment newInstance() {
        return new CommentSheetDialogFragment();
    }

    public CommentSheetDialogFragment() {
        // Created here rather than in onCreateView, so bindTimelineItem can initialize it before
        // the view exists.
        presenter = new CommentPresenter();
        uiHandler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme set here reaches CommentBottomSheetDialog through getTheme in the base class
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.VideoBottomSheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video_comment_sheet_layout, container, false);
        // Views must be found first, because the listener setup and initData both touch them.
        initViews(rootView);
        initListeners();
        initData();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initData() {

        if (timelineItem != null) {
            DataHomeVideoContent videoResp = timelineItem.getVideoResp();
            if (videoResp != null) {
                likeCount = videoResp.getLikeCount();
                isLiked = videoResp.getIsLiked() == 1;
            }
        }
        // Arguments carry a serialized list under "data" and the total under "commentCount", which
        // defaults to 0.
        Bundle bundle = getArguments();
        List<DataComment> commentData = (List<DataComment>) bundle.getSerializable("data");
        int loadTotalCount = bundle.getInt("commentCount", 0);
        // A non-empty preloaded list is shown directly and paging is enabled; otherwise the
        // presenter fetches the first page.
        if (commentData != null && commentData.size() > 0) {
            presenter.enableLoadMore();
            showComments(commentData);
        } else {
            presenter.refresh();
        }
        updateLikeView();
        // The total from the arguments is stored in the presenter and then read back, so the
        // header and listener show the presenter's value.
        presenter.setTotalCount(loadTotalCount);
        onTotalCountChanged(presenter.getTotalCount());
    }

    private void initListeners() {
        // The sheet only supports loading more at the bottom, never pull-to-refresh.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        sayHintView.setOnClickListener(this);
        likeIconView.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        commentAdapter.setActionListener(this);
        commentAdapter.setItemEventListener(this);
    }

    private void initViews(View rootView) {
        commentCountView = rootView.findViewById(R.id.tv_video_comment_count);
        swipeLayout = rootView.findViewById(R.id.video_sheet_swipeToLoadLayout);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        commentAdapter = new CommentSheetAdapter(getContext());
        recyclerView.setAdapter(commentAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
                // Returning true reuses the same holder for change animations, so an item update
                // rebinds in place instead of cross-fading a second copy.
                return true;
            }
        });
        sayHintView = rootView.findViewById(R.id.tv_say_something);
        likeIconView = rootView.findViewById(R.id.iv_like_status);
        likeCountView = rootView.findViewById(R.id.tv_video_like_count);
        emptyView = rootView.findViewById(R.id.empty_view);
        loadingView = rootView.findViewById(R.id.pb_loading);
    }

    @Override
    public void onLoadMore() {
        presenter.loadComments();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_say_something) {
            // No target comment, uid 0 and position -1 mean a new top-level comment on the video.
            showReplyDialog(null, 0L, -1, false);
        } else if (id == R.id.iv_like_status || id == R.id.tv_video_like_count) {
            // Sends the current state; the view changes only when the presenter calls
            // onLikeToggled.
            presenter.toggleLike(isLiked);
        }
    }

    public void bindTimelineItem(TimelineItemResp item) {
        this.timelineItem = item;
        authorUid = item.getAuthorUid();
        DataHomeVideoContent videoResp = item.getVideoResp();
        if (videoResp != null) {
            likeCount = videoResp.getLikeCount();
            isLiked = videoResp.getIsLiked() == 1;
        }
        // Registers this fragment as the presenter's view for the bound video.
        presenter.initialize(this, item.getVideoResId(), item.getItemType(), item.getVideoResId(), item.getItemType(), PAGE_TAG);
    }

    private void updateLikeView() {
        if (isLiked) {
            likeIconView.setImageResource(R.drawable.icon_video_dark_layer_popup_praise_middle_s);
            likeCountView.setTextColor(getResources().getColor(R.color.color_FF8383));
        } else {
            likeIconView.setImageResource(R.drawable.icon_video_dark_layer_popup_praise_middle_n);
            likeCountView.setTextColor(getResources().getColor(R.color.color_989A9B));
        }
        likeCountView.setText(NumberFormatUtils.formatNumber(likeCount));
    }

    @Override
    public void onTotalCountChanged(int totalCount) {
        // Presenter callbacks can arrive after the fragment is detached, and getString needs an
        // attached fragment.
        if (!isAdded()) {
            return;
        }
        String commentTitle = getString(R.string.common_comment_txt);
        String commentCountStr = NumberFormatUtils.formatNumber(totalCount);
        commentCountView.setText(commentTitle + commentCountStr);
        if (this.listener != null) {
            this.listener.onTotalCountChanged(totalCount);
        }
    }

    @Override
    public void showComments(List<DataComment> data) {
        // An empty or null list shows the empty view without notifying the listener; the adapter
        // receives the list either way.
        if (data == null || data.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (this.listener != null) {
                this.listener.onDataChanged();
            }
            emptyView.setVisibility(View.GONE);
        }
        commentAdapter.setData(data);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Turns the load-more gesture off once the presenter reports no further pages.
        swipeLayout.setLoadMoreEnabled(hasMore);
    }

    @Override
    public void hideLoading() {
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onCommentRemoved(int position) {
        commentAdapter.removeComment(position);
        // The header count is re-read from the presenter rather than decremented here.
        onTotalCountChanged(presenter.getTotalCount());
        if (this.listener != null) {
            this.listener.onDataChanged();
        }
    }

    @Override
    public void onReplyRemoved(int position, int replyPosition) {
        if (commentAdapter == null) {
            return;
        }
        List<DataComment> commentResps = commentAdapter.getData();
        // Ignores a parent position outside the loaded list.
        if (commentResps == null || commentResps.size() == 0 || position < 0 || position >= commentResps.size()) {
            return;
        }
        DataComment remoteComment = commentResps.get(position);
        // The parent's reply counter drops by one first. The reply itself is removed from the
        // loaded children only when replyPosition falls inside that list.
        remoteComment.setCommentCount(remoteComment.getCommentCount() - 1);
        List<DataComment> childCommentRespList = remoteComment.getChildCommentRespList();
        if (childCommentRespList != null && replyPosition >= 0 && replyPosition < childCommentRespList.size()) {
            childCommentRespList.remove(replyPosition);
        }
        commentAdapter.notifyReplyRemoved(position, replyPosition);
        onTotalCountChanged(presenter.getTotalCount());
        if (this.listener != null) {
            this.listener.onDataChanged();
        }
    }

    @Override
    public void onReplyAdded(DataComment replyResp, int parentPosition, boolean isReply) {
        if (!isAdded()) {
            return;
        }
        CommentDataUtils.prepare(replyResp);
        if (this.listener != null) {
            this.listener.onDataChanged();
        }
        // A reply goes under its parent row. A new top-level comment is added, the list scrolls to
        // the top and the empty view is hidden.
        if (isReply) {
            commentAdapter.addReply(replyResp, parentPosition);
        } else {
            commentAdapter.addComment(replyResp);
            recyclerView.scrollToPosition(0);
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
        }
        // The input is cleared only after the presenter confirms the comment was added.
        if (replyDialog != null) {
            replyDialog.clearInput();
        }
        onTotalCountChanged(presenter.getTotalCount());
    }

    @Override
    public void onLikeToggled(boolean like) {
        isLiked = like;
        if (like) {
            // Example: a count of 10 becomes 11 on like and 9 on unlike.
            likeCount = likeCount + 1;
        } else {
            likeCount = likeCount - 1;
        }
        updateLikeView();
        if (this.listener != null) {
            this.listener.onLikeChanged(like ? 1 : 0, likeCount);
        }
    }

    @Override
    public void showReplies(List<DataComment> replyList, int position, boolean next) {
        commentAdapter.appendReplies(replyList, position, next);
    }

    @Override
    public void appendComments(List<DataComment> data) {
        if (data != null && data.size() > 0) {
            commentAdapter.appendComments(data);
        }
    }

    @Override
    public void onReplyClick(DataComment commentResp, long replyUid, int commentPosition, int replyPosition) {
        showReplyDialog(commentResp, replyUid, commentPosition, true);
    }

    @Override
    public void onLikeClick(DataComment commentResp, int position, int pagingOffset) {
        presenter.toggleCommentLike(commentResp, PAGE_TAG);
    }

    @Override
    public void onCommentClick(DataComment commentResp, int position) {
        presenter.loadReplies(commentResp, position);
    }

    @Override
    public void onMoreRepliesClick(DataComment commentResp) {
        presenter.resetReplyPage(commentResp);
    }

    @Override
    public void onReplyItemClick(DataComment commentResp, int itemPosition, int replyPosition) {
        // The reply targets the reply author's uid, or 0 when the user info is missing.
        long replyUid = commentResp.getUserInfo() != null ? commentResp.getUserInfo().getUid() : 0L;
        showCommentMenu(commentResp, replyUid, itemPosition, replyPosition, true);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A top-level row has no reply target, so replyPos is -1.
        showCommentMenu(commentAdapter.getItem(position), 0L, position, -1, false);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    private void showReplyDialog(final DataComment commentResp, final long replyUid,
                                 final int position, final boolean isReply) {
        // The input dialog is built once and reused. Each call sets a new send listener, so a send
        // goes to the target chosen last.
        if (replyDialog == null && getContext() != null) {
            replyDialog = new CommentInputDialog(getContext(), PAGE_TAG, true);
            setupDialogWindow(replyDialog);
            replyDialog.setCanceledOnTouchOutside(true);
        }
        replyDialog.setSendListener(new CommentInputDialog.SendListener() {
            @Override
            public void onSend(CharSequence input) {
                // Publishing goes ahead only when the guard returns false.
                if (!PublishGuard.checkAutoPayAndBlock(getContext(), null)) {
                    if (commentResp == null) {
                        presenter.sendComment(input.toString().trim());
                    } else {//对回复进行回复
                        long commentId = commentResp.getCommentId();
                        // Uses the comment's own id when it has no positive first-level id.
                        // Example: first-level 0 and id 55 give 55.
                        long firstCommendId = commentResp.getFirstLevelCommentId() > 0 ? commentResp.getFirstLevelCommentId() : commentId;
                        presenter.postComment(1,
                                commentResp.getRootId(), commentResp.getRootType(),
                                commentResp.getCommentId(),
                                66,
                                input.toString().trim(), firstCommendId,
                                replyUid, position, isReply);
                    }
                }
            }
        });
        //回复评论
        if (commentResp != null && commentResp.getUserInfo() != null) {
            //回复吐槽
            String commentHintText = getString(R.string.common_response) + "@" + commentResp.getUserInfo().getNickname();
            replyDialog.setHintText(commentHintText);
        } else {//评论作品
            // Clears any hint left over from an earlier reply.
            replyDialog.setHintText("");
        }
        replyDialog.show();
    }

    /**
     * 底部显示吐槽弹框
     */
    private void showCommentMenu(final DataComment commentResp, final long replyUid,
                                 final int position, final int replyPos, final boolean isReply) {
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        // Five slots, where unset slots stay null. The click handler below switches on the clicked
        // view's id using the same numbers 1 to 4 as these slots.
        CharSequence[] selections = new CharSequence[5];
        if (commentResp != null && commentResp.getUserInfo() != null) {
            String title = commentResp.getUserInfo().getNickname() + "：" + commentResp.getContent();
            SpannableString spanString = new SpannableString(title);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9B9898)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            selections[0] = spanString;
        }
        selections[1] = getContext().getString(R.string.common_response);
        selections[2] = getContext().getString(R.string.common_copy);
        // Report appears only for another user's comment. Delete appears for the commenter or the
        // video author.
        if (isOtherUsersComment(commentResp)) {//非本人
            selections[3] = getContext().getString(R.string.report);
        }
        if (canDeleteComment(commentResp)) {//本人或作者
            selections[4] = getContext().getString(R.string.video_common_delete);
        }
        dialog.setItems(selections, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case 1://回复
                        // Replying needs the comment's user info for the hint and target.
                        if (commentResp.getUserInfo() != null) {
                            showReplyDialog(commentResp, replyUid, position, true);
                        }
                        break;
                    case 2://复制内容
                        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboardManager != null) {
                            //将要复制的内容
                            if (commentResp != null) {
                                clipboardManager.setPrimaryClip(ClipData.newPlainText("text", commentResp.getContent()));
                                ToastUtils.show(getString(R.string.copy_uid_to_cliboad));
                            }
                        }
                        break;
                    case 3://举报
                        presenter.openCommentDetail(getContext(), commentResp);
                        break;
                    case 4://删除
                        showDeleteConfirm(commentResp, position, replyPos, isReply);
                        break;

                    default:
                        break;
                }
                // Every item choice closes the menu, including the default case.
                dialog.dismiss();
            }
        });
        dialog.setCancelItem(AppContextHolder.getInstance().getContext().getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        setupDialogWindow(dialog);
        dialog.showDialog(true);
    }

    /**
     * 删除吐槽
     */
    private void showDeleteConfirm(final DataComment commentResp,
                                   final int position, final int replyPos, final boolean isReply) {
        // Replies and top-level comments get different confirmation texts.
        int msg = isReply ? R.string.video_confirm_delete_comment : R.string.delete_comment_confirm;
        CommonDialog dialog = new CommonDialog(getActivity())
                .setDefaultStyle().setMessage(msg)
                .setCancelText(AppContextHolder.getInstance().getContext().getResources().getString(R.string.common_cancel))
                .setConfirmText(AppContextHolder.getInstance().getContext().getResources().getString(R.string.common_confirm))
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        if (commentResp != null) {
                            presenter.deleteComment(commentResp, position, replyPos, isReply);
                        }
                    }
                });
        dialog.show();
    }

    private boolean isOtherUsersComment(DataComment commentResp) {
        // False when the comment or its user info is missing, so such comments offer no report
        // item.
        return commentResp != null && commentResp.getUserInfo() != null
                && ServiceHub.getInstance().getAccountService().getUid() != commentResp.getUserInfo().getUid();
    }

    private boolean canDeleteComment(DataComment commentResp) {
        if (commentResp == null || commentResp.getUserInfo() == null) {
            return false;
        }
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        // Example: authorUid 7 and current uid 7 allow deleting any comment; otherwise only the
        // current user's own comments can be deleted.
        return authorUid == uid || commentResp.getUserInfo().getUid() == uid;
    }

    private void setupDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // Bottom gravity with y set to the screen height anchors the window to the bottom edge,
        // together with the menu animation style.
        lp.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public void setListener(CommentSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public void showLoading() {
        // The centre spinner covers the first load; hideLoading handles the load-more footer
        // instead.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishRefresh() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void notifyLikeChanged() {
        if (this.listener != null) {
            this.listener.onDataChanged();
        }
    }
}
