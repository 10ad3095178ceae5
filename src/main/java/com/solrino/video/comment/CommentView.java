/*
 * Callbacks a comment screen implements for CommentPresenter: replacing and appending the list,
 * paging state, adding and removing replies, like changes, the loading and refresh indicators, and
 * the running total.
 */
package com.solrino.video.comment;

import com.solrino.base.bean.data.DataComment;

import java.util.List;

public interface CommentView {
    void showComments(List<DataComment> comments);

    void appendComments(List<DataComment> comments);

    void setHasMore(boolean hasMore);

    void showReplies(List<DataComment> replies, int index, boolean hasMore);

    void notifyLikeChanged();

    void onReplyAdded(DataComment comment, int position, boolean isReply);

    void onReplyRemoved(int parentPosition, int position);

    void onCommentRemoved(int position);

    void showLoading();

    void hideLoading();

    void onTotalCountChanged(int count);

    void onLikeToggled(boolean liked);

    void finishRefresh();

}
