/*
 * Readies a freshly posted comment for display and reports the experience it earned; handleComment
 * always calls prepareComment first and only then reads the gain.
 */
package com.solrino.base.utils;

import com.solrino.base.AppContextHolder;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataComment;

import java.util.ArrayList;

/** What every page does with a comment the user just posted. */
public class CommentUtils {

    protected CommentUtils() {
    }

    /** Gives a new comment an empty reply list, so replies can be added under it at once. */
    public static void prepareComment(DataComment comment) {
        // An existing list, even an empty one, is kept, so replies that are already loaded are not
        // lost.
        if (comment != null && comment.getChildCommentRespList() == null) {
            comment.setChildCommentRespList(new ArrayList<DataComment>());
        }
    }

    /** Prepares the comment and tells the user the experience that posting it earned. */
    public static void handleComment(DataComment comment) {
        if (comment == null) {
            return;
        }
        prepareComment(comment);
        // A zero or negative gain shows nothing; a gain of 5 shows the utils_comment_exp_gained
        // string formatted with 5.
        if (comment.getIncrExp() > 0) {
            ToastUtils.show(AppContextHolder.getInstance().getContext()
                    .getString(R.string.utils_comment_exp_gained, comment.getIncrExp()));
        }
    }

    /**
     * Does exactly what handleComment does; nothing is stored here.
     */
    public static void cacheComment(DataComment comment) {
        handleComment(comment);
    }
}
