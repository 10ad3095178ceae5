/*
 * Runs the reply screen for one comment. It loads paged replies from NetworkManager into its own
 * comments list and hands them to CommentReplyView, and it sends, deletes and likes replies,
 * reporting each result back to the view. commentId is set by initFromBundle, which must run
 * before any load. refresh resets paging and the list. Every callback checks that the UI is still
 * attached before touching it. deleteComment treats its position as an adapter position, one past
 * the index in comments.
 */
package com.solrino.group.comment;

import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.app.AccountService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentList;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.cache.ChatRoomNavigator;
import com.solrino.base.cache.LevelPrivilegeUtils;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.R;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyPresenter extends BasePresenter<CommentReplyView> {

    /**
     * The next page to request, starting at 1. It advances only after a page that returned rows.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private long commentId;
    private List<DataComment> comments = new ArrayList<>();

    /**
     * Blocks a second publish while one is in flight. Both callbacks reset it, so a failed send
     * does not lock sending.
     */
    private boolean isSending = false;

    /**
     * A null bundle loads nothing. A bundle without "commentId" leaves the id at 0,
     * Bundle.getLong's default.
     */
    public void initFromBundle(Bundle bundle) {
        if (null != bundle) {
            commentId = bundle.getLong("commentId");
            refresh();
        }
    }

    /**
     * The list is cleared before loading so that page 1 is not appended to rows from an earlier
     * load.
     */
    public void refresh() {
        pageIndex = 1;
        comments.clear();
        loadComments();
    }

    public void loadComments() {
        requestComments();
    }

    private void requestComments() {
        // Requests page pageIndex with pageSize rows for the current commentId.
        NetworkManager.getInstance().getCommentReplyList(commentId, 2, pageIndex,
                pageSize, "Android_CommentReplyFragment", new ResponseCallback() {
                    @Override
                    public void completed(Object response) {
                        onCommentListLoaded((ResponseCommentList) response);
                    }

                    public void onCommentListLoaded(ResponseCommentList response) {
                        // Skips all UI work when the view is gone, and pageIndex and comments are
                        // not changed either.
                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }
                        getUI().hideLoading();
                        DataCommentWrap data = response.getData();
                        if (data != null) {
                            int commentCount = data.getCommentCount();
                            getUI().showCommentCount(commentCount);
                            DataCommentList dataCommentList = data.getData();
                            if (dataCommentList != null) {
                                List<DataComment> responseList = dataCommentList.getData();
                                // An empty page turns off load-more and leaves pageIndex alone.
                                // For example, pages 1 and 2 with rows leave it at 3, and an empty
                                // page 3 keeps it at 3.
                                if (responseList.size() > 0) {
                                    getUI().setLoadMoreEnabled(true);
                                    comments.addAll(responseList);
                                    pageIndex++;
                                } else {
                                    getUI().setLoadMoreEnabled(false);
                                }
                            }
                        }
                        // Runs even when the response data is null, passing whatever replies have
                        // built up so far.
                        getUI().showReplies(response.getData(), comments);
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }
                        // A failure only hides the loading state. pageIndex is unchanged, so the
                        // next load asks for the same page again.
                        getUI().hideLoading();
                    }

                });
    }

    public void deleteComment(DataComment comment, final int position) {
        NetworkManager.getInstance().deleteComment(comment.getCommentId(), comment.getRootType(), "Android_CommentReplyFragment",
                new ResponseCallback() {

                    @Override
                    public void completed(Object response) {
                        onDeleteCompleted((ResponseNoData) response);
                    }

                    public void onDeleteCompleted(ResponseNoData response) {
                        // On success the local list is updated before the detach check so it stays
                        // in step with the server even if the UI is gone. Position is an adapter
                        // position, which is why 1 is subtracted.
                        if (response != null && response.isSuccess()
                                && (position - 1) >= 0 && (position - 1) < comments.size()) {
                            comments.remove(position - 1);
                        }
                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }

                        // After a success, the view is told with the same adapter position that
                        // was used to remove the row from comments.
                        if (response.isSuccess()) {
                            getUI().onReplyRemoved(position);
                        }
                    }

                    // A failed delete changes neither the list nor the view.
                    @Override
                    public void failure(Throwable error) {

                    }
                });
    }

    /**
     * Passes the thread's commentId together with the reply's own id. Nothing happens when the
     * reply has no user info.
     */
    public void openCommentUser(DataComment comment) {
        DataLogin userInfo = comment.getUserInfo();
        if (null != userInfo) {
            ChatRoomNavigator.openUserProfile(getContext(), userInfo.getUid(), commentId, comment.getCommentId());
        }
    }

    /**
     * Opens the report page for a reply, under the comment it answers.
     */
    public void reportComment(DataComment comment) {
        // Nothing happens when the reply has no user info.
        DataLogin userInfo = comment.getUserInfo();
        if (null != userInfo) {
            ChatRoomNavigator.openReport(getContext(), userInfo.getUid(), commentId, comment.getCommentId());
        }
    }

    /**
     * The checks run in order. Blank content shows a toast. A send already in flight is dropped
     * silently. A user without comment privilege whose level is below the minimum gets a dialog:
     * with a minimum of 3, a level-2 user is stopped. Only after these checks is isSending set.
     * The commentId parameter shadows the field and is the one sent.
     */
    public void sendReply(int rootType, long rootId,
                          int parentType, long parentId,
                          long authorId, int type,
                          String content,
                          long parentReplyId, long commentId) {
        if (TextUtils.isEmpty(content.trim())) {
            showToast(R.string.group_comment_cannot_empty);
            return;
        }
        if (isSending) {
            return;
        }

        AccountService accountService = ServiceHub.getInstance().getAccountService();

        DataLogin dataLogin = accountService.getLoginUser();
        if (!accountService.hasCommentPrivilege() && dataLogin.getLevel() < accountService.getCommentMinLevel()) {
            LevelPrivilegeUtils.showCommentLevelLimitDialog(getContext());
            return;
        }
        isSending = true;
        NetworkManager.getInstance().publishComment(rootType, rootId, parentType, parentId, authorId, type, null, content, 0L, parentReplyId,
                commentId, "Android_CommentReplyFragment", new ResponseCallback() {

                    @Override
                    public void completed(Object response) {
                        onReplySent((ResponseCommentInfo) response);
                    }

                    public void onReplySent(ResponseCommentInfo response) {
                        isSending = false;
                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }
                        if (null != response) {
                            DataComment comment = response.getData();
                            // The new reply is inserted at the front of comments, so the newest
                            // reply is first.
                            comments.add(0, comment);
                            getUI().onReplyAdded(comment);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        isSending = false;
                    }
                });
    }

    public void likeComment(int isLike, long replyId, final int position) {
        // Toggles the like: a current state of 1 sends operation 2, and any other state sends 1.
        // For example, an already-liked reply (1) sends 2, which is reported to the view as an
        // unlike.
        int liked = 1;
        if (isLike == 1) {
            liked = 2;
        } else {
            liked = 1;
        }
        final int likeOperation = liked;
        NetworkManager.getInstance().operateLike(66, replyId, liked, "Android_CommentReplyFragment",
                new ResponseCallback() {

                    @Override
                    public void completed(Object response) {
                        onLikeCompleted((ResponseNoData) response);
                    }

                    public void onLikeCompleted(ResponseNoData response) {
                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }
                        if (null != response) {
                            // Reports the new state, true only for operation 1, with the position
                            // the tap came from, so the view can update that same row.
                            getUI().onLikeStateChanged(likeOperation == 1, position);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {

                    }
                });
    }

}
