/*
 * Lists one first-level comment with its replies and handles replying, liking, copying, reporting
 * and deleting them. Creating the view inflates the layout, wires pull-to-refresh and load-more to
 * the presenter and hands it the argument bundle; the presenter answers through the overridden
 * view methods such as showReplies, showCommentCount, onReplyAdded and onReplyRemoved. Row 0 is
 * the first-level comment and row n maps to reply index n - 1. commentCount and parentUid come
 * from the latest wrap and are adjusted locally as replies are added or removed. One input dialog
 * is reused for every reply, while a fresh bottom menu is built for each tap.
 */
package com.solrino.group.comment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.CommentUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.base.view.CommonDialog;
import com.solrino.dialog.PublishGuard;
import com.solrino.group.R;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

public class CommentReplyFragment extends BaseMVPFragment
        implements View.OnClickListener,
        OnItemEventListener,
        CommentReplyView,
        CommentReplyListener,
        swipetoloadlayout.OnRefreshListener,
        swipetoloadlayout.OnLoadMoreListener {
    public static final String TAG = "Android_CommentReplyFragment";

    private TitleBar titleBar;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private CommentReplyAdapter adapter;
    private CommentInputDialog replyDialog;
    private View rootView;
    /**
     * Latest wrap from showReplies; null until the first load, and while null a tap on the input
     * bar does nothing.
     */
    private DataCommentWrap commentWrap = null;
    /**
     * Count shown in the title; seeded from the wrap and then changed by one on each local add or
     * remove.
     */
    private int commentCount = 0;
    private FrameLayout editContainer;
    /**
     * Uid from the first-level comment's parent user info; 0 until a wrap supplies it.
     * isOwnComment compares the current user against it.
     */
    private long parentUid;
    /**
     * Goes through newPresenter so a subclass can supply its own CommentReplyPresenter; every
     * presenter call in this class casts getPresenter() to that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views first, then listeners, then data, so the widgets and listeners exist before the
        // presenter receives the arguments.
        rootView = inflater.inflate(R.layout.group_fragment_comment_reply, container, false);
        initViews(rootView);
        initListeners();
        initData();

        return rootView;
    }

    private void initData() {
        // getData returns the bundle set by newInstance; with no bundle the presenter is not
        // initialised here.
        Bundle args = getData();
        if (args != null) {
            ((CommentReplyPresenter) getPresenter()).initFromBundle(args);
        }
    }

    private void initListeners() {
        // Both indicators are cleared before the listeners are attached, so the page starts idle.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        editContainer.setOnClickListener(this);
    }

    protected CommentReplyPresenter newPresenter() {
        return new CommentReplyPresenter();
    }

    private void initViews(View rootView) {
        titleBar = rootView.findViewById(R.id.comment_reply_title);
        swipeLayout = rootView.findViewById(R.id.swipe_to_load_layout);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = rootView.findViewById(R.id.message_list_empty_view);
        editContainer = rootView.findViewById(R.id.fl_comment_edit_container);

        TextView mEmptyTv = (TextView) emptyView.findViewById(R.id.empty_tv);
        mEmptyTv.setText(R.string.group_comment_reply_empty_msg);
    }

    @Override
    public void hideLoading() {
        // Returns early when the view has not been created yet; otherwise it stops whichever
        // indicator, refresh or load-more, is active.
        SwipeToLoadLayout refreshLayout = swipeLayout;
        if (refreshLayout == null) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (refreshLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        swipeLayout.setLoadMoreEnabled(enabled);
    }

    /**
     * The adapter is built once, with the first wrap; later calls only replace its data, but still
     * update commentWrap, commentCount and parentUid from the new wrap.
     */
    @Override
    public void showReplies(DataCommentWrap wrap, List<DataComment> replies) {
        if (adapter != null) {
            adapter.setData(replies);
        } else {
            adapter = new CommentReplyAdapter(getActivity(), this, wrap, this);
            adapter.setData(replies);
            recyclerView.setAdapter(adapter);
            adapter.setItemEventListener(this);
        }
        // A null wrap leaves the previous wrap, count and parentUid in place.
        if (wrap != null) {
            commentWrap = wrap;
            commentCount = wrap.getCommentCount();
            // parentUid keeps its old value when the first-level comment or its parent user info
            // is missing.
            if(wrap.getFirstLevelCommentInfoResp() != null
                    && wrap.getFirstLevelCommentInfoResp().getParentUserInfo() != null){
                parentUid = wrap.getFirstLevelCommentInfoResp().getParentUserInfo().getUid();
            }
        }
        // The empty view depends only on the replies list: null or empty shows it, otherwise it is
        // hidden.
        if (replies == null || replies.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCommentCount(int commentCount) {
        // isAdded guards getString, which needs an attached context; the count is formatted by
        // NumberFormatUtils and placed into the title template.
        if (isAdded()) {
            titleBar.setTiteTextView(
                    String.format(getString(R.string.group_comment_reply_title),
                            NumberFormatUtils.format(commentCount))
            );
        }
    }

    @Override
    public void onLikeStateChanged(boolean like, int position) {
        if (adapter != null) {
            adapter.updateLikeState(like, position);
        }
    }

    /**
     * Caches the new reply, clears and closes the input, raises the local count and title by one,
     * inserts the reply and scrolls back to row 0.
     */
    @Override
    public void onReplyAdded(DataComment comment) {
        CommentUtils.cacheComment(comment);
        if(replyDialog != null) {
            replyDialog.clearInput();
            replyDialog.dismiss();
        }
        commentCount++;
        showCommentCount(commentCount);
        adapter.addComment(comment);
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Any position other than 0 drops that row, lowers the count and redraws the whole list; a
     * count of 5 becomes 4 in the title. Nothing happens before the adapter exists.
     */
    @Override
    public void onReplyRemoved(int position) {
        if (adapter != null) {
            if (position == 0) {    // Remove first comment means delete whole comment list
                if(getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                adapter.removeComment(position);
                commentCount--;
                adapter.notifyDataSetChanged();
                showCommentCount(commentCount);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the input bar uses this listener; it replies to the first-level comment as position
        // 0, so sendReply targets that comment's own id with uid 0.
        if(v.getId() == R.id.fl_comment_edit_container) {
            if(commentWrap != null && commentWrap.getFirstLevelCommentInfoResp() != null) {
                showReplyDialog(commentWrap.getFirstLevelCommentInfoResp(), 0, commentWrap.getFirstLevelCommentInfoResp().getCommentId());
            }
        }
    }

    @Override
    public String getPageName() {
        // The simple class name, so a subclass reports its own name.
        return this.getClass().getSimpleName();
    }

    @Override
    public void onLoadMore() {
        ((CommentReplyPresenter) getPresenter()).loadComments();
    }

    @Override
    public void onRefresh() {
        ((CommentReplyPresenter) getPresenter()).refresh();
    }

    @Override
    public boolean onBackKeyPressed() {
        if (replyDialog != null && replyDialog.isShowing()) {
            replyDialog.dismiss();
            return true;
        }
        return super.onBackKeyPressed();
    }

    /**
     * True when the current user wrote the comment or is the parentUid user; this decides whether
     * Delete appears in the menu. Example: current uid 7 and parentUid 7 give true even for a
     * comment by uid 9.
     */
    private boolean isOwnComment(final DataComment comment) {
        if (comment != null && comment.getUserInfo() != null) {
            long userId = ServiceHub.getInstance().getAccountService().getUid();
            return parentUid == userId || comment.getUserInfo().getUid() == userId;
        }
        return false;
    }

    /**
     * Report is offered for any comment not written by the current user; a null comment or missing
     * user info gives false.
     */
    private boolean isReportable(final DataComment comment) {
        if (comment != null && comment.getUserInfo() != null) {
            long userId = ServiceHub.getInstance().getAccountService().getUid();
            return userId != comment.getUserInfo().getUid();
        }
        return false;
    }

    @Override
    public void onUserClick(DataLogin model) {
        // A null model is ignored; otherwise the profile opens for its uid.
        if (model != null)
            ServiceHub.getInstance().getFrameworkService().openUserProfile(getContext(), model.getUid());
    }

    @Override
    public void onReplyClick(DataComment comment, int position, long commentId) {
        // A null comment is ignored, so no dialog opens.
        if (comment == null) {
            return;
        }
        showReplyDialog(comment, position, commentId);
    }

    @Override
    public void onLikeClick(int action, long commentId, int position) {
        ((CommentReplyPresenter) getPresenter()).likeComment(action, commentId, position);
    }

    @Override
    public void onReplyTextClick(DataComment comment, int position, long commentId) {
        // A null comment is ignored; otherwise the same menu as a row tap opens.
        if (comment == null) {
            return;
        }
        showCommentMenu(comment, position, commentId);
    }

    /**
     * Each call replaces the send listener and hint, so a send always targets the comment from the
     * latest call.
     */
    private void showReplyDialog(final DataComment comment, final int position, final long commentId) {
        // Created once when a context is available, styled to sit at the bottom and closed by an
        // outside touch; later calls reuse it.
        if (replyDialog == null && getContext() != null) {
            replyDialog = new CommentInputDialog(getContext(), TAG);
            applyBottomDialogStyle(replyDialog);
            replyDialog.setCanceledOnTouchOutside(true);
        }
        replyDialog.setSendListener(new CommentInputDialog.SendListener() {
            @Override
            public void onSend(CharSequence content) {
                // When PublishGuard blocks the send, the input and dialog stay as they are.
                if (PublishGuard.checkAutoPayAndBlock(getContext(), null)) {
                    return;
                }
                if (comment != null) {
                    // Position 0 is the first-level comment: the reply target is that comment's
                    // own id with uid 0. Other positions target the commentId passed by the caller
                    // and the author's uid; the root fields always come from the comment itself.
                    if (position == 0) {
                        ((CommentReplyPresenter) getPresenter()).sendReply(1,
                                comment.getRootId(),
                                comment.getRootType(),
                                comment.getRootSubId(),
                                comment.getCommentId(),
                                66,
                                content.toString(),
                                comment.getCommentId(),
                                0L);
                    } else {
                        ((CommentReplyPresenter) getPresenter()).sendReply(1,
                                comment.getRootId(),
                                comment.getRootType(),
                                comment.getRootSubId(),
                                comment.getCommentId(),
                                66,
                                content.toString(),
                                commentId,
                                comment.getUserInfo().getUid());
                    }
                }
            }
        });
        // Hint is the response label, '@' and the nickname; without user info it is empty.
        if (comment != null && comment.getUserInfo() != null) {
            String hint = getString(R.string.common_response) + "@"
                    + comment.getUserInfo().getNickname();
            replyDialog.setHint(hint);
        } else {
            replyDialog.setHint("");
        }
        replyDialog.show();
    }

    /**
     * Applies the menu animation style and bottom gravity; used for both the input dialog and the
     * comment menu.
     */
    private void applyBottomDialogStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Placing y at 0 with bottom gravity anchors the dialog to the bottom edge.
        wl.y = 0;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (adapter != null && adapter.getFirstLevelComment() != null) {
            // Row 0 opens the menu for the first-level comment; row n opens it for reply n - 1, so
            // row 3 shows reply index 2. In both cases commentId is the first-level comment's id.
            if (position != 0) {
                showCommentMenu(adapter.getItem(position - 1),
                        position,
                        adapter.getFirstLevelComment().getCommentId());
            } else {
                showCommentMenu(adapter.getFirstLevelComment(),
                        position,
                        adapter.getFirstLevelComment().getCommentId());
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Builds a five-slot array whose index is the action: 0 a grey header of nickname and content,
     * 1 reply, 2 copy, 3 report, 4 delete. Slot 0 stays null without user info, and slots 3 and 4
     * stay null when isReportable or isOwnComment is false.
     */
    private void showCommentMenu(final DataComment comment, final int position, final long commentId) {
        final BottomSheetDialog menu = new BottomSheetDialog(getContext());
        CharSequence[] items = new CharSequence[5];
        if (comment != null && comment.getUserInfo() != null) {
            String title = comment.getUserInfo().getNickname() + ":" + comment.getContent();
            SpannableString string = new SpannableString(title);
            string.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.color_9B9898)),
                    0,
                    title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            items[0] = string;
        }
        items[1] = getContext().getString(R.string.common_response);
        items[2] = getContext().getString(R.string.common_copy);
        if (isReportable(comment)) {
            items[3] = getContext().getString(R.string.report);
        }
        if (isOwnComment(comment)) {
            items[4] = getContext().getString(R.string.video_common_delete);
        }
        menu.setItems(items, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The switch expects v.getId() to equal the slot index; slot 0 and any
                        // other id only close the menu.
                        switch (v.getId()) {
                            case 1:    // Reply the comment
                                // Reply only when user info exists, since sending at a non-zero
                                // position reads the author's uid.
                                if (comment.getUserInfo() != null) {
                                    showReplyDialog(comment, position, commentId);
                                }
                                break;

                            case 2:
                                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                if (cmb != null) {
                                    // Copies only the comment text, without the nickname shown in
                                    // the header.
                                    cmb.setPrimaryClip(ClipData.newPlainText("text", comment.getContent()));
                                    showToast(R.string.copy_uid_to_cliboad);
                                }
                                break;

                            case 3:
                                ((CommentReplyPresenter) getPresenter()).reportComment(comment);
                                break;

                            case 4:
                                // Deletion waits for a confirmation dialog.
                                confirmDelete(comment, position);
                                break;

                            default:
                                break;
                        }
                        // Every choice closes the menu after its action.
                        menu.dismiss();
                    }
                });
        menu.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menu != null) {
                            menu.dismiss();
                        }
                    }
                });
        applyBottomDialogStyle(menu);
        menu.showDialog(true);
    }

    /**
     * Position 0 uses the delete_comment_confirm text, matching onReplyRemoved, which finishes the
     * activity for that position; replies use the reply text. The presenter is called only after
     * confirmation and only for a non-null comment.
     */
    private void confirmDelete(final DataComment comment, final int position) {
        int text = R.string.group_comment_dialog_reply_text;
        if (position == 0) {
            text = R.string.delete_comment_confirm;
        }
        new CommonDialog(getActivity())
                .hideTitle()
                .setContent(text)
                .setCancelText(getString(R.string.common_cancel))
                .setConfirmText(getString(R.string.common_confirm))
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        if (comment != null) {
                            ((CommentReplyPresenter) getPresenter()).deleteComment(comment, position);
                        }
                    }
                })
                .show();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Stores the id under commentId through setData; initData later hands this bundle to the
     * presenter.
     */
    public static CommentReplyFragment newInstance(long commentId) {
        Bundle args = new Bundle();
        args.putLong("commentId", commentId);
        CommentReplyFragment fragment = new CommentReplyFragment();
        fragment.setData(args);
        return fragment;
    }
}
