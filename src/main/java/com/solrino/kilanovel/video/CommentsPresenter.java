/*
 * Hands every call to one CommentListPresenter, created on first use with this presenter's view as
 * its CommentListView.
 */
package com.solrino.kilanovel.video;

import com.solrino.base.mvp.BasePresenter;

/**
 * The presenter of the video comments screen: the comment list's work, told to the screen while
 * it is there.
 */
public class CommentsPresenter extends BasePresenter<CommentsView> {

    private CommentListPresenter listPresenter;

    /**
     * The view is taken when the first call arrives and kept by the list presenter from then on.
     */
    private CommentListPresenter list() {
        if (listPresenter == null) {
            listPresenter = new CommentListPresenter(getUI());
        }
        return listPresenter;
    }

    public void loadComments(long sourceId, boolean isAuthorSelf) {
        list().loadComments(sourceId, isAuthorSelf);
    }

    public void refresh() {
        list().refresh();
    }

    public void loadMore() {
        list().loadMore();
    }

    public void deleteComment(long commentId, int rootType, int position) {
        list().deleteComment(commentId, rootType, position);
    }
}
