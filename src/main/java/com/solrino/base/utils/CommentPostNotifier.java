/*
 * Forwards to CommentUtils.handleComment, which gives the comment a reply list if it lacks one and
 * shows any positive experience gain in a toast.
 */
package com.solrino.base.utils;

import com.solrino.base.bean.data.DataComment;

/** The posted-comment handling of {@link CommentUtils} under the name some callers use. */
public class CommentPostNotifier extends CommentUtils {

    protected CommentPostNotifier() {
    }

    public static void onPosted(DataComment comment) {
        handleComment(comment);
    }
}
