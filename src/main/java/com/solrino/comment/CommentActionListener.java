/*
 * Interface for comment-row taps: only onUserClick, onReplyClick and onLikeClick must be
 * implemented, and the other methods forward to them or do nothing.
 */
package com.solrino.comment;

import com.solrino.base.bean.data.DataComment;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Told of the taps on a comment in a comment list: its author, reply, like and replies.
 */
public interface CommentActionListener {

    void onUserClick(DataLogin user);

    void onReplyClick(DataComment comment, int position);

    void onLikeClick(DataComment comment, int position);

    /**
     * These forwarding defaults route onResponsesClick, openUserHome and onCommentLike to
     * onResponseClick, onUserClick and onLikeClick, so overriding the target also handles the
     * other name.
     */
    default void onResponsesClick(DataComment comment, int position) {
        onResponseClick(comment, position);
    }

    /** The replies of a comment were tapped. */
    default void onResponseClick(DataComment comment, int position) {
    }

    default void openUserHome(DataLogin user) {
        onUserClick(user);
    }

    default void onCommentLike(DataComment comment, int position) {
        onLikeClick(comment, position);
    }
    /** A comment's data changed and its row shows it again. */
    default void refreshComment(DataComment comment, int position) {
    }

    default void onCommentLongClick(DataComment comment, int position) {
    }
}
