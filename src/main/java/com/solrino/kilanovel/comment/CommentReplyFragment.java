/*
 * Shows the reply thread under one first-level comment, with pull-to-refresh, load-more, a bottom
 * input dialog for posting replies and a per-item action sheet for reply, copy, report and delete.
 * The presenter is fed the bundle built by newInstance and calls back into showComments,
 * showTitleCount, updateLikeStatus, onCommentSent and onCommentDeleted to update the list and the
 * title count. showComments fills commentWrap, commentCount and parentUid, which the edit-bar
 * click, the title counter and canDelete depend on. List position 0 is always the first-level
 * comment, and replies sit one position lower in the adapter data.
 */
package com.solrino.kilanovel.comment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.dialog.CommentStore;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.common.DialogHelper;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 评论回复详情页
 */

public class CommentReplyFragment extends BaseMVPFragment implements View.OnClickListener, OnItemEventListener,
        PageType, AutoPlayFeedView, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {

    /**
     * Passed to CommentInputDialog as its page source tag.
     */
    public static final String PAGE_SOURCE = "Android_CommentReplyFragment";


    private View rootView;
    private View emptyView;
    private TitleBar titleBar;
    /**
     * Created lazily on the first showComments call, so it stays null until data arrives.
     */
    private FeedPresenter adapter;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Built once on the first reply request and reused; only its listener and hint change per
     * reply.
     */
    private CommentInputDialog commentInputDialog;
    /**
     * Set from the last non-null wrap; the edit-bar click does nothing until it is filled.
     */
    private DataCommentWrap commentWrap = null;
    private FrameLayout editContainer;
    /**
     * Starts from the server's count and is then adjusted locally by +1 on send and -1 on delete,
     * so the title updates without a reload.
     */
    private int commentCount = 0;
    /**
     * Uid of the parent user of the first-level comment; canDelete lets this user delete any reply
     * on the page.
     */
    private long parentUid;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is later cast back to CommentReplyPresenter throughout, so newPresenter
        // must keep returning that type.
        return newPresenter();
    }

    /**
     * Creates a CommentReplyFragment for the given comment id.
     */
    public static CommentReplyFragment newInstance(long bizId) {
        // The id is stored under the "commentId" key and handed unchanged to the presenter's
        // loadInitData by requestData.
        Bundle bundle = new Bundle();
        bundle.putLong("commentId", bizId);
        CommentReplyFragment fragment = new CommentReplyFragment();
        fragment.setData(bundle);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment_reply, group, false);
        // Views must be bound before initListeners and requestData, because both use
        // swipeToLoadLayout and editContainer.
        bindViews(rootView);
        initListeners();
        requestData();
        return rootView;
    }

    private void requestData() {
        Bundle bundle = getData();
        // Without the bundle from newInstance nothing is loaded and the list stays empty.
        if (bundle != null) {
            ((CommentReplyPresenter) getPresenter()).loadInitData(bundle);
        }
    }

    private void initListeners() {
        // Both indicators are reset before the listeners are attached.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        editContainer.setOnClickListener(this);


    }

    private void bindViews(View rootView) {
        titleBar = (TitleBar) rootView.findViewById(R.id.comment_reply_title);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipe_to_load_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = rootView.findViewById(R.id.message_list_empty_view);
        editContainer = (FrameLayout)rootView.findViewById(R.id.fl_comment_edit_container);
        ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(R.string.comment_reply_empty_msg);
    }


    @Override
    public void stopLoading() {
        // Guarded because the presenter may call this when the layout is not bound; each indicator
        // is cleared only if it is running.
        if (swipeToLoadLayout != null) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }

            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
        }
    }

    @Override
    public void setLoadMoreEnable(boolean hasMore) {
        // When hasMore is false, the load-more gesture is switched off entirely.
        swipeToLoadLayout.setLoadMoreEnabled(hasMore);
    }

    @Override
    public void showComments(DataCommentWrap wrap, List<DataComment> list) {
        // Later calls only swap the data; the wrap given to the adapter's constructor is the one
        // from the first call.
        if (adapter != null) {
            adapter.setData(list);
        } else {
            adapter = new FeedPresenter(getActivity(), this, wrap, this);
            adapter.setData(list);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }

        // A null wrap keeps the previous count, parent uid and commentWrap.
        if (wrap != null) {
            commentWrap = wrap;
            commentCount = wrap.getCommentCount();

            // parentUid is only overwritten when the parent user info is present, so a missing one
            // keeps the older value.
            if (wrap.getFirstLevelCommentInfoResp() != null
                    && wrap.getFirstLevelCommentInfoResp().getParentUserInfo() != null)
            {
                parentUid = wrap.getFirstLevelCommentInfoResp().getParentUserInfo().getUid();
            }
        }

        // Treats both null and empty lists as empty, e.g. a thread with no replies shows the empty
        // message.
        if (list == null || list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * 展示评论的个数
     */
    @Override
    public void showTitleCount(int count) {
        // The count is formatted by CountFormatUtils before being placed in the title template.
        titleBar.setTiteTextView(String.format(AppContext.getInstance().getString(R.string.comment_reply_title),
                CountFormatUtils.format(count)));
    }


    @Override
    public void updateLikeStatus(boolean isLike, int position) {
        if (adapter != null)
            adapter.updateLikeStatus(isLike, position);
    }

    @Override
    public void onCommentSent(DataComment data) {
        // The sent comment is stored, then the dialog is cleared and closed so the next reply
        // starts blank.
        CommentStore.save(data);

        if (commentInputDialog != null) {
            commentInputDialog.clear();
            commentInputDialog.dismiss();
        }

        // Example: a count of 12 becomes 13 and the title is redrawn at once.
        commentCount = commentCount + 1;
        showTitleCount(commentCount);
        adapter.addComment(data);
        // Scrolls to the top so the newly added comment near position 0 comes into view.
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onCommentDeleted(int position) {
        if (adapter != null) {
            // Position 0 is the first-level comment; once it is deleted the thread has no root, so
            // the host activity is closed instead of editing the list.
            if (position == 0){
                if (getActivity() != null)
                    getActivity().finish();
            }else {
                adapter.removeItem(position);
                commentCount = commentCount - 1;
                adapter.notifyDataSetChanged();
                showTitleCount(commentCount);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_comment_edit_container:
                // The bottom edit bar always replies to the first-level comment at position 0,
                // using its own id as the reply id.
                if (this.commentWrap != null && this.commentWrap.getFirstLevelCommentInfoResp() != null) {
                    showReplyDialog(this.commentWrap.getFirstLevelCommentInfoResp(),
                            0,
                            this.commentWrap.getFirstLevelCommentInfoResp().getCommentId());
                }
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * 返回对应的Presenter
     */
    protected CommentReplyPresenter newPresenter() {
        CommentReplyPresenter presenter = new CommentReplyPresenter();
        return presenter;
    }

    @Override
    public void onRefresh() {
        ((CommentReplyPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((CommentReplyPresenter) getPresenter()).loadMore();
    }

    @Override
    public boolean onBackKeyPressed()
    {
        // Back closes an open input dialog first and reports it as handled; otherwise the default
        // handling runs.
        if(commentInputDialog != null && commentInputDialog.isShowing())
        {
            commentInputDialog.dismiss();
            return true;
        }
        return super.onBackKeyPressed();
    }

    private boolean canDelete(DataComment data) {
        if (data == null || data.getUserInfo() == null)
            return false;

        // Delete is allowed for the thread's parent user or for the reply's author; e.g. with
        // parentUid 7 and the current uid 7, every reply can be deleted.
        long currentUserUid = LoginManager.getInstance().getUid();
        return parentUid == currentUserUid || data.getUserInfo().getUid() == currentUserUid;
    }

    private boolean canReport(DataComment data) {
        if (data == null || data.getUserInfo() == null)
            return false;
        else {
            // Report is offered only for comments written by someone other than the current user;
            // null data or missing user info gives false.
            long currentUserUid = LoginManager.getInstance().getUid();
            return currentUserUid != data.getUserInfo().getUid();
        }
    }


    @Override
    public void navigateToProfile(DataLogin userInfo) {
        if (userInfo != null) {
            UserOtherProfileActivity.start(getContext(), userInfo.getUid());
        }
    }

    @Override
    public void onReplyClick(DataComment data, int position, long commentId) {
        if (data != null)
            showReplyDialog(data, position, commentId);
    }

    @Override
    public void onCommentAction(int type, long commentId, int position) {
        ((CommentReplyPresenter) getPresenter()).doCommentAction(type, commentId, position);
    }

    @Override
    public void onMenuClick(DataComment data, int position, long commentId) {
        if (data != null)
            showCommentMenu(data, position, commentId);
    }


    private void showReplyDialog(final DataComment comment, final int position, final long replyId) {
        // If there is no context on the first call, the dialog is never created.
        if (commentInputDialog == null && getContext() != null) {
            commentInputDialog = new CommentInputDialog(getContext(), PAGE_SOURCE);

            applyBottomDialogStyle(commentInputDialog);
            commentInputDialog.setCanceledOnTouchOutside(true);
        }

        // The listener is replaced on every call so the callback uses this call's comment,
        // position and reply id.
        commentInputDialog.setInputListener(new CommentInputDialog.CommentInputListener() {
            @Override
            public void onInputComplete(CharSequence charSequence) {
                // When checkLogin returns true, the typed text is dropped and nothing is sent.
                if (DialogHelper.checkLogin(getContext(), null))
                    return;

                if (comment != null) {
                    // A reply at position 0 targets the first-level comment itself, passing its
                    // own id and 0 as target uid; other positions pass replyId and the author uid
                    // of the reply being answered.
                    if (position == 0)
                        ((CommentReplyPresenter) getPresenter()).sendComment(
                                1,
                                comment.getRootId(),
                                comment.getRootType(),
                                comment.getCommentId(),
                                66,
                                charSequence.toString(),
                                comment.getCommentId(),
                                0L);
                    else
                        ((CommentReplyPresenter) getPresenter()).sendComment(
                                1,
                                comment.getRootId(),
                                comment.getRootType(),
                                comment.getCommentId(),
                                66,
                                charSequence.toString(),
                                replyId,
                                comment.getUserInfo().getUid());
                }

            }
        });

        // The hint reads as the localized reply label followed by "@" and the nickname; without
        // user info it is blank.
        if (comment != null && comment.getUserInfo() != null) {
            String commentReplyString = getString(R.string.common_response) + "@" + comment.getUserInfo().getNickname();
            commentInputDialog.setHint(commentReplyString);
        } else {
            commentInputDialog.setHint("");
        }

        commentInputDialog.show();
    }





    /**
     * Shared by the input dialog and the action sheet so both slide in from the bottom with the
     * same window animation.
     */
    private void applyBottomDialogStyle(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp;
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        lp = dialogWindow.getAttributes();
        lp.x = 0;
        // y is set to 0 with bottom gravity, so the window sits flush against
        // the bottom edge.
        lp.y = 0;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps are ignored until the adapter, its data and the first-level comment are all
        // present.
        if (adapter == null || adapter.getData() == null || adapter.getFirstLevelComment() == null)
            return;

        // Adapter positions are offset by one: position 3 maps to getItem(2), while position 0
        // uses the first-level comment; both pass the first-level id as reply id.
        if (position != 0) {
            showCommentMenu(adapter.getItem(position - 1), position, adapter.getFirstLevelComment().getCommentId());
        } else {
            showCommentMenu(adapter.getFirstLevelComment(), position, adapter.getFirstLevelComment().getCommentId());
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    private void showCommentMenu(final DataComment comment, final int position, final long replyId) {
        final ActionSheetDialog actionSheet = new ActionSheetDialog(getContext());

        // Slot 0 holds the nickname:content header, slots 1 and 2 are always set, and slots 3 and
        // 4 are set only when report or delete is allowed.
        CharSequence[] menuItems = new CharSequence[5];
        if (comment != null && comment.getUserInfo() != null) {
            String commentString = comment.getUserInfo().getNickname() + ":" + comment.getContent();
            SpannableString spannedCommentString = new SpannableString(commentString);
            int nickNameColor = getResources().getColor(R.color.color_9B9898);
            // The grey span covers the whole string, nickname and content alike.
            spannedCommentString.setSpan(new ForegroundColorSpan(nickNameColor), 0, commentString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            menuItems[0] = spannedCommentString;
        }
        menuItems[1] = getContext().getString(R.string.common_response);
        menuItems[2] = getContext().getString(R.string.common_copy);
        if (canReport(comment))
            menuItems[3] = getContext().getString(R.string.report);
        if (canDelete(comment))
            menuItems[4] = getContext().getString(R.string.common_delete);

        actionSheet.setItems(menuItems, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's id is matched against the same slot numbers used to build
                // menuItems, so 1 replies, 2 copies, 3 reports and 4 deletes.
                switch (v.getId()) {
                    case 1:
                        if (comment.getUserInfo() != null)
                            showReplyDialog(comment, position, replyId);
                        break;
                    case 2:
                        ClipboardManager clipboardManager =
                                (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboardManager != null) {
                            // Copies only the comment text, not the nickname header.
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", comment.getContent()));
                            showToast(R.string.copy_uid_to_cliboad);
                        }
                        break;
                    case 3:
                        ((CommentReplyPresenter) getPresenter()).reportComment(comment);
                        break;
                    case 4:
                        showDeleteDialog(comment, position);
                        break;
                }

                // The sheet is dismissed after any item, including ids that match no case.
                actionSheet.dismiss();
            }
        });
        // The cancel button only closes the sheet.
        actionSheet.setCancelButton(AppContext.getInstance().getString(R.string.common_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionSheet != null) {
                            actionSheet.dismiss();
                        }
                    }
                });


        applyBottomDialogStyle(actionSheet);
        actionSheet.showDialog(true);
    }

    private void showDeleteDialog(final DataComment comment, final int position) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setCancelText(AppContext.getInstance().getContext().getString(R.string.common_cancel));
        confirmDialog.setConfirmText(AppContext.getInstance().getContext().getString(R.string.common_confirm));
        confirmDialog.setTitle(AppContext.getInstance().getContext().getString(R.string.story_delete_role_dialog_title));

        // Deleting the first-level comment and deleting a reply show different confirmation
        // messages.
        if (position == 0)
            confirmDialog
                    .setContent(AppContext.getInstance().getContext().getString(R.string.delete_comment_confirm));
        else
            confirmDialog
                    .setContent(AppContext.getInstance().getContext().getString(R.string.comment_dialog_reply_text));

        confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends the delete request; the list and count change in onCommentDeleted,
                // and a null comment leaves the dialog open.
                if (comment != null) {
                    ((CommentReplyPresenter) getPresenter()).deleteComment(comment, position);
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }
}
