// Stand-in for the Hyphenate customer-service UI kit's helpers.
package com.hyphenate.helpdesk.easeui.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.Message;

import java.util.List;

public final class CommonUtils {

    private CommonUtils() {
    }

    /** A short text for a notification: the command of a command message, else the message type. */
    public static String getMessageDigest(Message message, Context context) {
        if (message.getBody() instanceof EMCmdMessageBody) {
            return ((EMCmdMessageBody) message.getBody()).action();
        }
        return "[" + message.getType().name().toLowerCase() + "]";
    }

    /** Whether the activity is the only one in its task. */
    public static boolean isSingleActivity(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = manager == null ? null : manager.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            return true;
        }
        ActivityManager.RecentTaskInfo info = tasks.get(0).getTaskInfo();
        return info.numActivities <= 1;
    }
}
