/*
 * Defines the callbacks CommentReplyPresenter uses to drive the reply screen: loading, comment
 * count, the accumulated reply list, the load-more switch, and like, add and remove results keyed
 * by adapter position.
 */
package com.solrino.group.comment;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentWrap;

import java.util.List;

public interface CommentReplyView extends BaseView {

    void hideLoading();

    void showCommentCount(int commentCount);

    void showReplies(DataCommentWrap data, List<DataComment> comments);

    void setLoadMoreEnabled(boolean enabled);

    void onLikeStateChanged(boolean isLike, int position);

    void onReplyAdded(DataComment comment);

    void onReplyRemoved(int position);

}
