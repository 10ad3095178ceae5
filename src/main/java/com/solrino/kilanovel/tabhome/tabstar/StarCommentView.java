/*
 * Declares the calls a star feed detail page takes: the feed details, a page of comments with
 * their total, a single added comment, like changes, and the loading, empty and error states of
 * its paged list.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataStarFeedBean;

import java.util.List;

/**
 * A star feed's detail page with its comments.
 */
public interface StarCommentView extends BaseView {

    void refresh();

    void loadMore();

    void showError();

    void showFeedDetail(DataStarFeedBean feedBean);

    void showComments(List<DataComment> comments, int totalComments);

    void addComment(DataComment comment);

    void showEmpty();

    void onCommentLikeChanged(boolean liked);

    void checkEmptyState();

    void finishLoading();

    void setLoadMoreEnabled(boolean enabled);
}
