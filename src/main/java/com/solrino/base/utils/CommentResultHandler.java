/*
 * Forwards to CommentUtils.handleComment: a missing reply list is created, and a positive
 * experience gain is shown to the user as a toast.
 */
package com.solrino.base.utils;

import com.solrino.base.bean.data.DataComment;

/** The posted-comment handling of {@link CommentUtils} under the name some callers use. */
public class CommentResultHandler extends CommentUtils {

    protected CommentResultHandler() {
    }

    public static void handle(DataComment comment) {
        handleComment(comment);
    }
}
