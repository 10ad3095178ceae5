/*
 * Receives taps from the reply adapter. type carries the row's adapter position, which is 0 for
 * the header.
 */
package com.solrino.group.comment;

import com.solrino.base.bean.data.DataComment;
import com.solrino.live.network.entity.data.DataLogin;

public interface CommentReplyListener {

    void onReplyClick(DataComment comment, int type, long replyId);

    void onUserClick(DataLogin userInfo);

    void onLikeClick(int isLike, long replyId, int type);

    void onReplyTextClick(DataComment comment, int type, long replyId);

}
