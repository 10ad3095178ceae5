/*
 * Presenter for one comment list: it pages comments from the server into a local list and hands
 * the view a copy after each page, and it posts, deletes, likes and reports comments. The id and
 * type sent come from getTargetId and getTargetType, which take the first set field in a fixed
 * order, so a subclass only fills the field it uses. Paging keeps one request in flight: pageNo
 * names the next page and moves only when a page arrives. Posts share one callback that closes the
 * waiting dialog and hands the new comment to the view.
 */
package com.solrino.comment;

import android.os.Bundle;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseLikeInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.cache.ChatRoomNavigator;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the comments of one piece of content page by page, and posts, deletes, likes and reports
 * them, telling the CommentView each step. Subclasses say what the content is: the target id and
 * type of the comment list, set through the arguments or one of the target fields.
 */
public class CommentPresenter<V extends CommentView> extends BasePresenter<V> {

    /**
     * Comments asked per page; whether more follow is left to the server's hasMoreData flag.
     */
    private static final int PAGE_SIZE = 20;
    /** Type of a comment as a like or reply target. */
    private static final int TYPE_COMMENT = 66;

    /** Author of the commented content: may delete every comment. */
    protected long authorUid;
    protected long authorId;
    /**
     * rootId and rootType name the commented content and are last in the target order; a set
     * parentId or parentType comes first.
     */
    protected long rootId;
    protected int rootType;
    protected long parentId;
    protected int parentType;
    /** Other names subclasses give the target of the comment list. */
    protected long commentTargetId;
    protected int commentTargetType;
    protected long commentRequestId;
    protected long radioId;
    protected long dramaIdField;
    protected long setIdField;
    protected int setTypeField;
    /**
     * Also sent as the type when a comment is posted on a radio drama set.
     */
    protected int commentSetType;
    protected int commentSource;
    protected int bizType;
    protected int dramaBizType;
    /**
     * Next page to ask for; starts at 1 and moves only after a page arrives.
     */
    protected int pageNo = 1;

    /**
     * Every loaded page in order plus comments inserted here; the view only ever gets copies, so
     * changes here don't alter what it holds.
     */
    private final List<DataComment> comments = new ArrayList<>();
    /**
     * Set while a page is being fetched; calls meanwhile are dropped, not queued, and both
     * callbacks clear it.
     */
    private boolean loading;

    /** Reads the target from the arguments: authorUid, rootId, rootType, parentId, parentType. */
    public void initArguments(Bundle bundle) {
        // With no bundle the fields keep what they held; absent keys read as 0, which the target
        // lookups treat as unset.
        if (bundle == null) {
            return;
        }
        authorUid = bundle.getLong("authorUid");
        rootId = bundle.getLong("rootId");
        rootType = bundle.getInt("rootType");
        parentId = bundle.getLong("parentId");
        parentType = bundle.getInt("parentType");
    }

    public long getAuthorUid() {
        return authorUid;
    }

    /** The id whose comments are listed: the first one a subclass has set. */
    protected long getTargetId() {
        // Order decides: with parentId 0, commentTargetId 0, setIdField 77 and rootId 12 the
        // result is 77. Values of 0 or less are skipped, and 0 comes back when none is set.
        long[] ids = {parentId, commentTargetId, setIdField, commentRequestId, radioId, rootId};
        for (long id : ids) {
            if (id > 0) {
                return id;
            }
        }
        return 0;
    }

    protected int getTargetType() {
        // Looked up apart from the id, so the two may come from different fields: commentTargetId
        // 5 with commentTargetType 0 and bizType 3 sends id 5 with type 3.
        int[] types = {parentType, commentTargetType, commentSetType, bizType, rootType};
        for (int type : types) {
            if (type > 0) {
                return type;
            }
        }
        return 0;
    }

    public void refreshComments() {
        // Back to page 1, so the answer replaces the list instead of extending it.
        pageNo = 1;
        requestPage();
    }

    /**
     * Same as refreshComments, under the names other pages call.
     */
    public void loadComments() {
        refreshComments();
    }

    public void loadCommentList() {
        refreshComments();
    }

    public void loadMoreComments() {
        // Asks for pageNo, which the last loaded page left one past it; after a failure the same
        // page is asked again.
        requestPage();
    }

    private void requestPage() {
        // No view, or a fetch already running, means nothing is sent.
        if (loading || getUI() == null) {
            return;
        }
        loading = true;
        // The page asked is kept apart from pageNo, so the answer is placed by the page it belongs
        // to even if pageNo is reset meanwhile.
        final int requestedPage = pageNo;
        NetworkManager.getInstance().getCommentList(getTargetId(), getTargetType(), requestedPage, PAGE_SIZE,
                getUI().getPageName(), new ResponseCallback<ResponseCommentList>() {
                    @Override
                    public void completed(ResponseCommentList response) {
                        // Cleared before the page check, so a later request can go out even if
                        // this answer is dropped.
                        loading = false;
                        if (!isActivityExist()) {
                            return;
                        }
                        DataCommentWrap wrap = response.getData();
                        // page is null when either wrapper level is missing; page 1 then still
                        // clears the list and the view is shown empty.
                        List<DataComment> page = wrap == null || wrap.getData() == null
                                ? null : wrap.getData().getData();
                        if (requestedPage == 1) {
                            comments.clear();
                        }
                        if (page != null) {
                            comments.addAll(page);
                        }
                        // Moves on even for an empty page.
                        pageNo = requestedPage + 1;
                        getUI().finishLoading();
                        // A missing wrapper turns load more off and leaves the count as it was.
                        getUI().setLoadMoreEnabled(wrap != null && wrap.isHasMoreData());
                        if (wrap != null) {
                            getUI().updateCommentCount(wrap.getCommentCount());
                        }
                        getUI().showComments(new ArrayList<>(comments));
                    }

                    @Override
                    public void failure(Throwable error) {
                        loading = false;
                        if (isActivityExist()) {
                            getUI().finishLoading();
                        }
                    }
                });
    }

    /** Keeps a posted comment in the list at the given place. */
    public void insertComment(int index, DataComment comment) {
        if (comment != null) {
            // index is clamped into the list: with 5 comments, 9 appends at 5 and -1 inserts at 0.
            // Null is ignored, and the view isn't told here.
            comments.add(Math.min(Math.max(index, 0), comments.size()), comment);
        }
    }

    public void addComment(int index, DataComment comment) {
        insertComment(index, comment);
    }

    /** Posts a comment on the content itself. */
    public void sendComment(String content) {
        getUI().showWaitingDialog();
        // The waiting dialog opened above is closed by either postCallback branch. Root falls back
        // to the list target when rootId or rootType is unset, while the parent is always the list
        // target; -1 and false are passed on because no shown row is being answered.
        NetworkManager.getInstance().publishComment(1, rootId > 0 ? rootId : getTargetId(),
                rootType > 0 ? rootType : getTargetType(), getTargetId(), getTargetType(), null, content, 0, 0, 0,
                getUI().getPageName(), postCallback(-1, false));
    }

    public void publishComment(String content) {
        sendComment(content);
    }

    /** Posts a comment on one set of a radio drama. */
    public void sendRootComment(String content, long setId) {
        getUI().showWaitingDialog();
        // Goes by setId and commentSetType, not by the target lookups.
        NetworkManager.getInstance().sendRadioComment(getUI().getPageName(), setId, 0, content,
                commentSetType, postCallback(-1, false));
    }

    /** Replies to a comment; position is where that comment is shown. */
    public void replyComment(int commentType, long rootId, int rootType, long parentId, int parentType,
            String content, long firstLevelCommentId, long parentUid, int position, boolean isResponse) {
        getUI().showWaitingDialog();
        // Root, parent and position all come from the caller, not from this presenter's fields.
        NetworkManager.getInstance().publishComment(commentType, rootId, rootType, parentId, parentType,
                null, content, 0, firstLevelCommentId, parentUid, getUI().getPageName(),
                postCallback(position, isResponse));
    }

    public void sendComment(int commentType, long rootId, int rootType, long parentId, int parentType,
            String content, long firstLevelCommentId, long parentUid, int position, boolean isResponse) {
        replyComment(commentType, rootId, rootType, parentId, parentType, content, firstLevelCommentId,
                parentUid, position, isResponse);
    }

    public void publishReply(int commentType, long rootId, int rootType, long rootSubId, long parentId,
            int parentType, String content, long firstLevelCommentId, long parentUid, int position,
            boolean isResponse) {
        getUI().showWaitingDialog();
        // As replyComment, with rootSubId sent between the root type and the parent id.
        NetworkManager.getInstance().publishComment(commentType, rootId, rootType, rootSubId, parentId,
                parentType, null, content, 0, firstLevelCommentId, parentUid, getUI().getPageName(),
                postCallback(position, isResponse));
    }

    public void sendComment(int commentType, long rootId, int rootType, long rootSubId, long parentId,
            int parentType, String content, long firstLevelCommentId, long parentUid, int position,
            boolean isResponse) {
        publishReply(commentType, rootId, rootType, rootSubId, parentId, parentType, content,
                firstLevelCommentId, parentUid, position, isResponse);
    }

    /**
     * Shared by every post; position and isResponse reach onCommentPosted unchanged. The local
     * list isn't touched; insertComment is the way to keep the new comment in it.
     */
    private ResponseCallback<ResponseCommentInfo> postCallback(final int position, final boolean isResponse) {
        return new ResponseCallback<ResponseCommentInfo>() {
            @Override
            public void completed(ResponseCommentInfo response) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().onCommentPosted(response.getData(), position, isResponse);
                }
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        };
    }

    /** A comment was posted and shown; subclasses may react, e.g. show the experience gained. */
    public void onCommentPublished(DataComment comment, boolean isResponse) {
    }

    public void deleteComment(final DataComment comment, final int position) {
        // Uses the comment's own root type, not the list target's. On failure nothing happens and
        // the row stays.
        NetworkManager.getInstance().deleteComment(comment.getCommentId(), comment.getRootType(),
                getUI().getPageName(), new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        // Removed even if the page is gone, matching by equals, so a later copy of
                        // the list stays in step with the server.
                        comments.remove(comment);
                        if (isActivityExist()) {
                            getUI().onCommentDeleted(position);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /** Likes a comment, or takes the like back when it is liked already; the view moves its flag and count. */
    public void likeComment(final DataComment comment, final int position) {
        // The new state is worked out from the comment's flag before the request, and it picks the
        // action code sent; the flag itself isn't changed here, and the view is told only after
        // the server accepts.
        final boolean liked = !comment.isLiked();
        NetworkManager.getInstance().likeComment(TYPE_COMMENT, comment.getCommentId(), liked ? 1 : 2,
                getUI().getPageName(), new ResponseCallback<ResponseLikeInfo>() {
                    @Override
                    public void completed(ResponseLikeInfo response) {
                        if (isActivityExist()) {
                            getUI().onLikeStateChanged(liked, position);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /** The like of a comment was tapped. */
    public void onLikeClick(DataComment comment, int position) {
        likeComment(comment, position);
    }

    /**
     * reportComment and reportDirect both just open the report page through onReport.
     */
    public void reportComment(DataComment comment) {
        onReport(comment);
    }

    public void reportDirect(DataComment comment) {
        onReport(comment);
    }

    /** Opens the report page for a comment. */
    public void onReport(DataComment comment) {
        DataLogin user = comment.getUserInfo();
        // A comment without user info opens no report page; otherwise the author's uid, the list
        // target id and the comment id go to it.
        if (user != null) {
            ChatRoomNavigator.openReport(getContext(), user.getUid(), getTargetId(), comment.getCommentId());
        }
    }

    /** Taps the page hands on; a subclass acts on those it shows. */
    public void onAuthorClick(DataLogin author) {
    }

    public void onCommentClick(DataComment comment, int position) {
    }

    public void onCommentAvatarClick(DataComment comment, int position) {
    }

    public void onCommentReplyClick(DataComment comment, int position) {
    }

    public void onResponseClick(DataComment comment, int position) {
    }

    public void onCommentReply(DataComment comment, int position) {
    }

    public void refreshComment(DataComment comment, int position) {
    }

    public void onCommentMore(DataComment comment, int position) {
    }
}
