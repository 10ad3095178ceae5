/*
 * Adapts the three CommentActionListener callbacks to row-specific names: a like goes to
 * onCommentLikeClick, a response tap to onViewRepliesClick and a long click to onCommentMenuClick.
 * Implementers supply all five abstract methods.
 */
package com.solrino.comment;

import com.solrino.base.bean.data.DataComment;
import com.solrino.live.network.entity.data.DataLogin;

/** Taps on a comment row: its menu, its author, its like, reply and replies. */
public interface OnCommentItemListener extends CommentActionListener {

    void onCommentMenuClick(DataComment comment, int position);

    void onUserClick(DataLogin user);

    void onCommentLikeClick(DataComment comment, int position);

    void onReplyClick(DataComment comment, int position);

    void onViewRepliesClick(DataComment comment, int position);

    @Override
    default void onLikeClick(DataComment comment, int position) {
        onCommentLikeClick(comment, position);
    }

    @Override
    default void onResponseClick(DataComment comment, int position) {
        // A response tap opens the replies, not the reply input; onReplyClick is a separate
        // callback.
        onViewRepliesClick(comment, position);
    }

    @Override
    default void onCommentLongClick(DataComment comment, int position) {
        onCommentMenuClick(comment, position);
    }
}
