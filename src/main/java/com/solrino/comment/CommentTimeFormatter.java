/*
 * Formats a past epoch-millisecond time as locale text relative to the current clock, using
 * DateUtils with one minute as the finest unit.
 */
package com.solrino.comment;

import android.text.format.DateUtils;

/**
 * The time a comment was posted, as a span back from now ("5 minutes ago").
 */
final class CommentTimeFormatter {

    private CommentTimeFormatter() {
    }

    static String format(long createTime) {
        return DateUtils.getRelativeTimeSpanString(createTime, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
