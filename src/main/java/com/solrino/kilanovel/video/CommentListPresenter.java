/*
 * Keeps one video's comments and the server's total, loading them in pages of 20 and pushing the
 * whole list to a CommentListView after every page. loadComments sets the video and starts at page
 * 1. refresh restarts at page 1, and loadMore asks for the next page. Deletion waits for the
 * server's success before changing the list, the count and the empty view.
 */
package com.solrino.kilanovel.video;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentList;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a video's comments page by page (first page 1) and deletes them, telling the list.
 */
public class CommentListPresenter {

    private static final String REQUEST_PAGE = "Android_VideoCommentList";
    /** The comment type of a video's comments, as the video comment sheet asks for them. */
    private static final int COMMENT_TYPE = 1;
    private static final int PAGE_SIZE = 20;

    private final CommentListView view;
    private final List<DataComment> comments = new ArrayList<>();
    private long sourceId;
    private boolean isAuthorSelf;
    /**
     * Next page to request; it moves on only when a page comes back with comments.
     */
    private int pageNo = 1;
    /**
     * The server's comment count from page 1, lowered by one for each successful delete.
     */
    private int totalCount;

    public CommentListPresenter(CommentListView view) {
        this.view = view;
    }

    public void loadComments(long sourceId, boolean isAuthorSelf) {
        this.sourceId = sourceId;
        this.isAuthorSelf = isAuthorSelf;
        refresh();
    }

    public boolean isAuthorSelf() {
        return isAuthorSelf;
    }

    public void refresh() {
        pageNo = 1;
        load();
    }

    public void loadMore() {
        load();
    }

    private void load() {
        // Captured so the reply is handled as the page that was asked for, even if pageNo changes
        // while the request is out.
        final int page = pageNo;
        NetworkManager.getInstance().getCommentList(sourceId, COMMENT_TYPE, page, PAGE_SIZE, REQUEST_PAGE,
                new ResponseCallback<ResponseCommentList>() {
                    @Override
                    public void completed(ResponseCommentList response) {
                        view.stopLoading();
                        DataCommentWrap wrap = response == null ? null : response.getData();
                        DataCommentList list = wrap == null ? null : wrap.getData();
                        List<DataComment> pageComments = list == null ? null : list.getData();
                        // Only a first page replaces the list and the total; later pages append.
                        if (page == 1) {
                            comments.clear();
                            totalCount = wrap == null ? 0 : wrap.getCommentCount();
                            view.setTotalCount(totalCount);
                        }
                        // An empty or missing page turns off load more and leaves pageNo as it
                        // was, so another loadMore asks for the same page. After pages 1 and 2
                        // return comments, pageNo is 3.
                        boolean hasMore = pageComments != null && !pageComments.isEmpty();
                        if (hasMore) {
                            comments.addAll(pageComments);
                            pageNo = page + 1;
                        }
                        view.setLoadMoreEnable(hasMore);
                        view.setComments(comments);
                        view.setEmptyViewVisible(comments.isEmpty());
                    }

                    @Override
                    public void failure(Throwable error) {
                        // A failed request only stops the loading indicator; the list and the page
                        // stay as they were.
                        view.stopLoading();
                    }
                });
    }

    /** Deletes the comment at the list position, and takes it out of the list once the server has. */
    public void deleteComment(long commentId, int rootType, final int position) {
        NetworkManager.getInstance().deleteComment(commentId, rootType, REQUEST_PAGE,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        // A position outside the list leaves the list untouched, but the total is
                        // still lowered.
                        if (position >= 0 && position < comments.size()) {
                            comments.remove(position);
                            view.removeCommentAt(position);
                        }
                        // Clamped so the count never goes below 0.
                        totalCount = Math.max(0, totalCount - 1);
                        view.setTotalCount(totalCount);
                        view.setEmptyViewVisible(comments.isEmpty());
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }
}
