/*
 * Entry points for a comment the user has just sent. Both forward the comment to the base
 * library's CommentUtils.handleComment, and cacheComment is the same as save.
 */
package com.solrino.kilanovel.dialog;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.utils.CommentUtils;

/** What the app's pages do with a comment the user just sent; hands on to the base's CommentUtils. */
public final class CommentStore {

    private CommentStore() {
    }

    public static void save(DataComment comment) {
        CommentUtils.handleComment(comment);
    }

    public static void cacheComment(DataComment comment) {
        save(comment);
    }
}
