/*
 * Static entry points that open a group's detail page. Every variant forwards to openGroupDetail
 * with the same arguments. openGroupDetail in turn hands the context, the group id and the cover
 * view to the group module obtained from ServiceHub. The class has a private constructor and no
 * state.
 */
package com.solrino.kilanovel.dialog;

import android.content.Context;
import android.view.View;

import com.solrino.base.app.ServiceHub;

/** Opens a group's page from the app's lists, through the group module. */
public final class ActivityJumper {

    private ActivityJumper() {
    }

    /**
     * @param requestPage page that asks (for the logs)
     * @param hotOrNew    tab of the group page to show first
     * @param coverView   cover the page grows from, or null
     * @param sourcePage  id of the page the user comes from
     */
    public static void openGroupDetail(Context context, String requestPage, long groupId, int hotOrNew,
                                       View coverView, String sourcePage) {
        // The group module does the actual navigation. Only context, groupId and coverView are
        // passed to it.
        ServiceHub.getInstance().getGroupModule().openGroupDetail(context, groupId, coverView);
    }

    /**
     * launchGroupDetail, toGroupDetail, jumpToGroupDetail, jumpToGroup, jumpTo and jump all behave
     * exactly like openGroupDetail. Any one of them can be used, and a change to the navigation
     * belongs in openGroupDetail alone.
     */
    public static void launchGroupDetail(Context context, String requestPage, long groupId, int hotOrNew,
                                         View coverView, String sourcePage) {
        openGroupDetail(context, requestPage, groupId, hotOrNew, coverView, sourcePage);
    }

    public static void toGroupDetail(Context context, String requestPage, long groupId, int hotOrNew,
                                     View coverView, String sourcePage) {
        openGroupDetail(context, requestPage, groupId, hotOrNew, coverView, sourcePage);
    }

    public static void jumpToGroupDetail(Context context, String requestPage, long groupId, int hotOrNew,
                                         View coverView, String sourcePage) {
        openGroupDetail(context, requestPage, groupId, hotOrNew, coverView, sourcePage);
    }

    public static void jumpToGroup(Context context, String requestPage, long groupId, int hotOrNew,
                                   View coverView, String sourcePage) {
        openGroupDetail(context, requestPage, groupId, hotOrNew, coverView, sourcePage);
    }

    public static void jumpTo(Context context, String requestPage, long groupId, int hotOrNew,
                              View coverView, String sourcePage) {
        openGroupDetail(context, requestPage, groupId, hotOrNew, coverView, sourcePage);
    }

    public static void jump(Context context, String requestPage, long groupId, int hotOrNew,
                            View coverView, String sourcePage) {
        openGroupDetail(context, requestPage, groupId, hotOrNew, coverView, sourcePage);
    }
}
