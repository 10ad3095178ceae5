/*
 * Declares what the comment list presenter drives on its list: the end of loading, load-more
 * availability, the total count, the full comment list, the empty view and single removals, plus
 * an optional height adjustment.
 */
package com.solrino.kilanovel.video;

import com.solrino.base.bean.data.DataComment;

import java.util.List;

/**
 * What the video comment list presenter tells the list that shows the comments.
 */
public interface CommentListView {
    void stopLoading();

    void setLoadMoreEnable(boolean enable);

    void setTotalCount(int total);

    void setComments(List<DataComment> comments);

    void setEmptyViewVisible(boolean visible);

    void removeCommentAt(int position);

    /** Resizes the list while the video detail above it moves; lists of a fixed size ignore it. */
    default void adjustListHeight(int y, boolean isShowVideoDetail) {
    }
}
