/*
 * Holds two unrelated helpers: one builds and queues a zero-length video record, and the other
 * hands off to ChatRoomNavigator to open the report page for a comment.
 */
package com.solrino.base.log;

import android.content.Context;

import com.solrino.base.cache.ChatRoomNavigator;

/** Reports of the feeds: how a video played, and the report page of a comment. */
public final class ReportHelper {

    private ReportHelper() {
    }

    /** result is "200-success" or a failure code; page is where the video played. */
    public static void reportVideoResult(String page, String result, long videoId) {
        long now = System.currentTimeMillis();
        // The page goes before the result, joined by a colon; for example, feed and 200-success
        // give "feed:200-success". The overload used names the record resource and keeps the video
        // id in questionId.
        EventTracker.getInstance().report(ReportEvent.create(now, now, page + ":" + result, videoId));
    }

    public static void reportComment(Context context, long authorUid, long contentId, long commentId) {
        ChatRoomNavigator.openReport(context, authorUid, contentId, commentId);
    }
}
