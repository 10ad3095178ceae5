/*
 * Declares the callbacks a comment screen receives. Each step is a chain of default methods that
 * passes its arguments unchanged to the next name and ends in an empty method. Overriding any name
 * catches calls made to it and to every earlier name in its chain. Unless that override calls
 * super, the later names are no longer reached. A step no screen implements does nothing.
 */
package com.solrino.comment;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataComment;

import java.util.List;

/**
 * A page that shows the comments CommentPresenter loads. Screens name these steps differently;
 * the presenter calls the first name of each step, which hands on to the others, so a screen
 * implements whichever name it uses.
 */
public interface CommentView extends BaseView {

    /** Loading of a page of comments ended. */
    default void finishLoading() {
        onLoadComplete();
    }

    default void onLoadComplete() {
        onLoadMoreFinished();
    }

    default void onLoadMoreFinished() {
    }

    default void setLoadMoreEnabled(boolean enabled) {
        setCanLoadMore(enabled);
    }

    default void setCanLoadMore(boolean canLoadMore) {
    }

    /** The first page of comments, replacing what was shown. */
    default void showComments(List<DataComment> list) {
        setComments(list);
    }

    default void setComments(List<DataComment> list) {
    }

    /**
     * The count step runs updateCommentCount, setCommentCount, then refreshCommentItem; the last
     * one receives the total count, not a row position.
     */
    default void updateCommentCount(int totalCount) {
        setCommentCount(totalCount);
    }

    default void setCommentCount(int totalCount) {
        refreshCommentItem(totalCount);
    }

    default void refreshCommentItem(int totalCount) {
    }

    /** A comment or reply was posted; position is the comment replied to. */
    default void onCommentPosted(DataComment comment, int position, boolean isResponse) {
        addComment(comment, position, isResponse);
    }

    default void addComment(DataComment comment, int position, boolean isResponse) {
        onCommentSent(comment, position, isResponse);
    }

    default void onCommentSent(DataComment comment, int position, boolean isResponse) {
    }

    default void onCommentDeleted(int position) {
        // By default a deletion reaches updateCommentItem with the same position, so a screen that
        // only refreshes rows by position still hears of it.
        removeComment(position);
    }

    default void removeComment(int position) {
        updateCommentItem(position);
    }

    default void updateCommentItem(int position) {
    }

    default void onLikeStateChanged(boolean liked, int position) {
        updateLike(liked, position);
    }

    default void updateLike(boolean liked, int position) {
        onCommentLikeChanged(liked, position);
    }

    default void onCommentLikeChanged(boolean liked, int position) {
        onCommentLiked(liked, position);
    }

    default void onCommentLiked(boolean liked, int position) {
    }
}
