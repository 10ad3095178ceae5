/*
 * Radio-specific callbacks the presenter uses on top of CommentView: like state, delete
 * confirmation and opening the comment input.
 */
package com.solrino.radio.play.comment;

import com.solrino.base.bean.data.DataComment;
import com.solrino.comment.CommentView;

public interface RadioCommentView extends CommentView {

    void updateLikeState(boolean isLike);

    void showDeleteConfirm(DataComment dataComment, int position);

    void showCommentInput(DataComment replyComment, int position, boolean isResponse);

}
