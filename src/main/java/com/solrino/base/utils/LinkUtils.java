/*
 * Opens plain links through SchemeUtils.openUrl, and banner links through SchemeJumpUtil with a
 * choice of starting a new task.
 */
package com.solrino.base.utils;

import android.content.Context;

/** Opens the links of banners and notices through {@link SchemeUtils}. */
public final class LinkUtils extends SchemeUtils {

    private LinkUtils() {
    }

    public static void openLink(Context context, String link) {
        openUrl(context, link);
    }

    /**
     * Opens a banner's link. newTask starts it in a new task; the apk name and the ad flag
     * describe the banner and don't change where it leads.
     */
    public static void jumpToLink(Context context, String link, boolean newTask, String apkName, int advFlag) {
        // A null context or an empty link does nothing; openLink passes both on without this
        // check.
        if (context == null || android.text.TextUtils.isEmpty(link)) {
            return;
        }
        SchemeJumpUtil.openUrlWithFlag(context, link, newTask);
    }
}
