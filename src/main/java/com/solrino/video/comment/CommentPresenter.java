/*
 * Runs one post's comment sheet. It stores the ids and sourceSign given to initialize, sends
 * requests to load, like, publish and delete comments and replies, and passes each result to a
 * CommentView. Comment paging uses pageNo, which moves forward only after a non-empty page.
 * refresh sets it back to 1 and enableLoadMore sets it to 2. totalCount is set from the server
 * only by a first-page load and is then changed locally by posts and deletes, which do not call
 * onTotalCountChanged, so callers read getTotalCount. initialize must run first, because the
 * requests read the fields it sets.
 */
package com.solrino.video.comment;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.AppContextHolder;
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
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.R;
import com.solrino.video.network.VideoApi;

import java.util.List;

public class CommentPresenter {

    /**
     * Receives every UI update. While it is null, callbacks that arrive skip their view work.
     */
    private CommentView view;
    private long postId;
    private int sourceType;
    private long rootId;
    private int rootType;
    private String sourceSign;
    /**
     * Total number of comments plus replies. The first non-empty page sets it from commentCount,
     * and later posts and deletes change it with local arithmetic.
     */
    private int totalCount;
    /**
     * Next comment page to request, starting at 1. It grows only when a page returns items, so an
     * empty or failed load asks for the same page again.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Blocks a second publish while one is in flight. Both completed and failure clear it.
     */
    private boolean requesting = false;

    /**
     * Resets paging and the total so the presenter can be pointed at another post. requesting and
     * pageSize keep their current values.
     */
    public void initialize(CommentView view,
                           long postId, int sourceType, long rootId, int rootType,
                           String sourceSign) {
        this.view = view;
        this.postId = postId;
        this.sourceType = sourceType;
        this.rootId = rootId;
        this.rootType = rootType;
        this.sourceSign = sourceSign;
        this.pageNo = 1;
        this.totalCount = 0;
    }

    /**
     * 刷新评论列表.
     */
    public void refresh() {
        // Going back to page 1 makes the result replace the list through showComments instead of
        // being appended, and brings back the loading indicator.
        pageNo = 1;
        loadComments();
    }

    /**
     * 加载评论列表.
     */
    public void loadComments() {
        // Only the first page shows the loading indicator. Later pages load without it.
        if (view != null && pageNo == 1) {
            view.showLoading();
        }
        // The query is keyed by rootId, not postId. The callback reads pageNo again when the
        // response arrives, so it uses the value at that time, not the value that was sent.
        NetworkManager.getInstance().queryComments(rootId, 1, pageNo, pageSize,
                sourceSign,
                new ResponseCallback() {
                    @Override
                    public void completed(Object response) {
                        onCommentsLoaded((ResponseCommentList) response);
                    }

                    public void onCommentsLoaded(ResponseCommentList response) {
                        if (view == null) {
                            return;
                        }
                        // Both indicators stop before the body is checked, so they also stop when
                        // the response has no data.
                        view.finishRefresh();
                        view.hideLoading();
                        DataCommentWrap wrap = response.getData();
                        if (wrap == null) {
                            return;
                        }
                        DataCommentList dataList = wrap.getData();
                        if (dataList != null) {
                            List<DataComment> comments = dataList.getData();
                            // Example: page 1 returns 20 items, so showComments runs, the total
                            // comes from commentCount, pageNo becomes 2 and hasMore is true. Any
                            // non-empty page sets hasMore to true, even a short one, so paging
                            // ends only when a later request comes back empty.
                            if (comments.size() > 0) {
                                if (pageNo == 1) {
                                    totalCount = wrap.getCommentCount();
                                    view.showComments(comments);
                                    view.onTotalCountChanged(totalCount);
                                } else {
                                    view.appendComments(comments);
                                }
                                pageNo++;
                                view.setHasMore(true);
                            } else {
                                // An empty first page still goes to showComments to clear the
                                // list, but the total and onTotalCountChanged are left alone.
                                if (pageNo == 1) {
                                    view.showComments(comments);
                                }
                                view.setHasMore(false);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        // pageNo is left unchanged, so the next loadComments retries the same
                        // page.
                        if (view != null) {
                            view.hideLoading();
                            view.finishRefresh();
                        }
                    }
                });
    }

    /**
     * 更新评论点赞状态.
     */
    public void toggleCommentLike(final DataComment comment,
                                  final String sourceSign) {
        // A current flag of 1 sends request type 2. Any other value sends type 1.
        final int likeType;
        if (comment.getIsLiked() == 1) {
            likeType = 2;
        } else {
            likeType = 1;
        }
        // The sourceSign parameter hides the field, so this request uses the value the caller
        // passed.
        NetworkManager.getInstance().sendLike(66,
                comment.getCommentId(), likeType,
                sourceSign, new ResponseCallback() {
                    @Override
                    public void completed(final Object object) {
                        onLikeResponse((ResponseNoData) object);
                    }

                    public void onLikeResponse(final ResponseNoData response) {
                        if (view == null) {
                            return;
                        }
                        final int newLikeState;
                        // The flag is set to the state this request asked for. The adapter has
                        // already flipped it along with the count and icon.
                        if (likeType == 2) {
                            newLikeState = 0;
                        } else {
                            newLikeState = 1;
                        }
                        // The new flag comes from likeType, not from the comment's current flag,
                        // so it is the reverse of the flag read when the request was built.
                        comment.setIsLiked(newLikeState);
                        view.notifyLikeChanged();
                    }

                    // On failure the comment's flag is left as it is and the view is not told.
                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }

    /**
     * 加载评论回复.
     */
    public void loadReplies(final DataComment comment, final int index) {
        final long commentId = comment.getCommentId();
        // Each comment keeps its own reply page number, so replies page separately for each
        // comment. resetReplyPage sets that number back to 1.
        VideoApi.getInstance().queryReplies(commentId,
                2,
                comment.getReplyPageNo(), pageSize,
                sourceSign,
                new ResponseCallback() {
                    @Override
                    public void completed(Object response) {
                        onRepliesLoaded((ResponseCommentList) response);
                    }

                    public void onRepliesLoaded(ResponseCommentList response) {
                        if (view == null) {
                            return;
                        }
                        DataCommentWrap wrap = response.getData();
                        if (wrap == null) {
                            return;
                        }
                        DataCommentList dataList = wrap.getData();
                        if (dataList != null) {
                            List<DataComment> replies = dataList.getData();
                            // The comment's reply page moves forward only when replies arrive. The
                            // view gets the replies, the list position passed in, and the server's
                            // hasMore flag.
                            if (replies.size() > 0) {
                                view.showReplies(replies, index, wrap.isHasMoreData());
                                comment.setReplyPageNo(comment.getReplyPageNo() + 1);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }

    /**
     * 删除评论和回复.
     */
    public void deleteComment(final DataComment comment,
                              final int parentComment,
                              final int index,
                              final boolean isReply) {
        final long commentId = comment.getCommentId();
        // The reply count is read before the request, so the deduction uses the replies the
        // comment had when the delete was sent.
        final int replyCount = comment.getCommentCount();
        NetworkManager.getInstance().deleteComment(commentId,
                comment.getRootType(), sourceSign,
                new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        onDeleteResponse((ResponseNoData) object);
                    }

                    public void onDeleteResponse(ResponseNoData response) {
                        // The toast, the total and the view change only when the response reports
                        // success.
                        if (view != null && response.isSuccess()) {
                            ToastUtils.show(AppContextHolder.getInstance().getContext().
                                    getString(R.string.video_common_delete_success));
                            if (!isReply) {
                                // Example: with a total of 10, deleting a top-level comment that
                                // has 3 replies leaves 10 - 1 - 3 = 6. Deleting one reply leaves
                                // 9.
                                totalCount = totalCount - 1 - replyCount;
                                // For a comment, parentComment is the row to remove. For a reply,
                                // it is the parent's row and index is the reply's position.
                                CommentPresenter.this.view.onCommentRemoved(parentComment);
                            } else {
                                totalCount = totalCount - 1;
                                CommentPresenter.this.view.onReplyRemoved(parentComment, index);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }

    /**
     * 查看评论详情.
     */
    public void openCommentDetail(Context context, final DataComment comment) {
        final DataLogin userInfo = comment.getUserInfo();
        // Nothing opens when the comment has no author info. Otherwise the author's uid, rootId
        // and the comment id are passed on.
        if (userInfo != null) {
            ChatRoomNavigator.launch(context,
                    userInfo.getUid(),
                    rootId,
                    comment.getCommentId());
        }
    }

    /**
     * 提交评论.
     */
    public void sendComment(String content) {
        // A top-level post passes the stored ids, commentId and replyUid of 0, position -1 and
        // isReply false.
        postComment(1, postId,
                sourceType, rootId, rootType,
                content,
                0, 0,
                -1, false);
    }

    /**
     * 提交评论或回复.
     */
    public void postComment(final int type,
                            final long postId,
                            final int sourceType,
                            final long rootId,
                            final int rootType,
                            final String content,
                            final long commentId,
                            final long replyUid,
                            final int position,
                            final boolean isReply) {
        // content must not be null, because trim is called on it. Blank or whitespace-only text
        // shows a toast and sends nothing.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.show(AppContextHolder.getInstance().getContext().
                    getString(R.string.video_comment_cannot_empty));
            return;
        }

        // A call made while a publish is pending returns without any toast.
        if (requesting) {
            return;
        }

        AccountService accountService = ServiceHub.getInstance().getAccountService();
        // A user without comment privilege is stopped only when their level is below the minimum.
        // The level dialog appears only if the view is the sheet fragment, otherwise the call
        // returns silently.
        if (!accountService.hasCommentPrivilege()) {
            if (accountService.getCurrentUser().getLevel() < accountService.getCommentMinLevel()) {
                if (view instanceof CommentSheetDialogFragment) {
                    LevelPrivilegeUtils.showCommentLevelLimitDialog(((CommentSheetDialogFragment) view).getContext());
                }
                return;
            }
        }

        // The flag is set after every early return, so a rejected call never leaves it set.
        requesting = true;
        NetworkManager.getInstance().publishComment(type, postId,
                sourceType, rootId, rootType,
                null, content,
                0, commentId, replyUid,
                sourceSign,
                new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        onCommentPosted((ResponseCommentInfo) object);
                    }

                    public void onCommentPosted(ResponseCommentInfo response) {
                        // The flag is cleared first, so the next post is allowed even when there
                        // is no view or the response failed.
                        requesting = false;
                        if (view != null && response != null && response.isSuccess()) {
                            DataComment comment = response.getData();
                            // The total grows by one whether the post was a comment or a reply.
                            // Posts without a successful response leave it unchanged.
                            totalCount = totalCount + 1;
                            // position and isReply are passed back unchanged, so the view decides
                            // where the new entry goes.
                            view.onReplyAdded(comment, position, isReply);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        requesting = false;
                    }
                });

    }

    /**
     * 视频点赞.
     */
    public void toggleLike(final boolean liked) {
        final int likeType;
        // A post that is already liked sends request type 2, otherwise type 1.
        if (liked) {
            likeType = 2;
        } else {
            likeType = 1;
        }
        NetworkManager.getInstance().sendLike(sourceType, postId, likeType,
                sourceSign, new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        onLikeResponse((ResponseNoData) object);
                    }

                    public void onLikeResponse(ResponseNoData response) {
                        if (view != null) {
                            // Any completed response sends the reversed value to the view. A
                            // failure leaves the view unchanged.
                            view.onLikeToggled(!liked);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }

    public void resetReplyPage(DataComment comment) {
        // A null comment is ignored. Otherwise the next loadReplies for it starts from reply page
        // 1.
        if (comment != null) {
            comment.setReplyPageNo(1);
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Lets the view overwrite the locally tracked total.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * 开启加载更多开关.
     */
    public void enableLoadMore() {
        // Skips page 1, so the next loadComments asks for page 2 and appends the result without
        // the loading indicator.
        pageNo = 2;
    }

}
