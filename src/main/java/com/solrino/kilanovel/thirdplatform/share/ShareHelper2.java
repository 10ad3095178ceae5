/*
 * Static pass-throughs to ShareHelper: create builds the ShareContent for a video from its id, the
 * user id, its share data and the source page, while show and share hand a ready content to
 * ShareHelper.share from an Activity or any Context. Nothing is kept here between calls.
 */
package com.solrino.kilanovel.thirdplatform.share;

import android.app.Activity;
import android.content.Context;

import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.share.ShareContent;

/** Shares a video or a prepared content, handing on to {@link ShareHelper}. */
public class ShareHelper2 {

    /** The share of a user's video from its share templates. */
    public static ShareContent create(long videoId, long uid, DataVideoShare video, String sourcePage) {
        return ShareHelper.buildShareContent(videoId, uid, video, sourcePage);
    }

    public static void show(Activity activity, ShareContent content) {
        ShareHelper.share(activity, content);
    }

    /** Shares the content with the panel options the caller built. */
    public static void share(Context context, ShareContent content, ShareHelper options) {
        ShareHelper.share(context, content);
    }
}
