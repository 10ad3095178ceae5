/*
 * Forwards to CommentUtils.prepareComment: a comment without a reply list gets an empty one, and
 * the others are left as they are.
 */
package com.solrino.base.utils;

import com.solrino.base.bean.data.DataComment;

/** The comment preparation of {@link CommentUtils} under the name some callers use. */
public class CommentDataUtils extends CommentUtils {

    protected CommentDataUtils() {
    }

    public static void prepare(DataComment comment) {
        prepareComment(comment);
    }
}
