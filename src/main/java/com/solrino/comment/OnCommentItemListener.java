package com.solrino.comment;

import com.solrino.base.bean.data.DataComment;
import com.solrino.live.network.entity.data.DataLogin;

/** Taps on a comment row: its menu, its author, its like, reply and replies. */
public interface OnCommentItemListener {

    void onCommentMenuClick(DataComment comment, int position);

    void onUserClick(DataLogin user);

    void onCommentLikeClick(DataComment comment, int position);

    void onReplyClick(DataComment comment, int position);

    void onViewRepliesClick(DataComment comment, int position);
}
