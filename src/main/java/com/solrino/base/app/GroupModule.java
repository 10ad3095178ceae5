/*
 * Declares the group pages the group module opens for the others: group detail, group home, label
 * and post pages. Four abstract methods do the work. The defaults are aliases that forward to
 * them, filling a missing cover view or argument bundle with null.
 */
package com.solrino.base.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * The group pages the group module offers the others; it registers its implementation in
 * {@link ServiceHub}. The default methods are the same pages under the names some modules use.
 */
public interface GroupModule {

    /** Opens a group's page; coverView, when given, is the cover the page grows from. */
    void openGroupDetail(Context context, long groupId, View coverView);

    /** Opens a group's page from a cover shown as a gif (its path) or a bitmap. */
    void openGroup(Activity activity, String gifPath, Bitmap bitmap, long groupId, View coverView);

    void openGroupPage(Context context, long groupId, Bundle args);

    void openLabelPage(Context context, long labelId);

    /** Opens a post's page; pageScene is the scene of the feed it was opened from. */
    void openDynamicDetail(Activity activity, TimelineItemResp feed, long bizSource, Object pageScene, int groupId,
                           int dynamicType, int requestCode, boolean scrollToComment);

    void openPost(Activity activity, TimelineItemResp feed, long bizSource, int groupId, boolean scrollToComment);

    /**
     * This method, launchGroupDetail with two arguments and openGroup(Context, long) all pass a
     * null coverView, so the page opens without growing from a cover.
     */
    default void openGroupDetail(Context context, long groupId) {
        openGroupDetail(context, groupId, null);
    }

    default void launchGroupDetail(Context context, long groupId) {
        openGroupDetail(context, groupId, null);
    }

    default void launchGroupDetail(Context context, long groupId, View coverView) {
        openGroupDetail(context, groupId, coverView);
    }

    default void openGroup(Context context, long groupId) {
        openGroupDetail(context, groupId, null);
    }

    /**
     * openGroupPage and openGroupHome with two arguments both pass null args, so the
     * implementation has to accept a null Bundle.
     */
    default void openGroupPage(Context context, long groupId) {
        openGroupPage(context, groupId, null);
    }

    default void openGroupHome(Context context, long groupId) {
        openGroupPage(context, groupId, null);
    }

    default void launchLabelDetail(Context context, long labelId) {
        openLabelPage(context, labelId);
    }
}
