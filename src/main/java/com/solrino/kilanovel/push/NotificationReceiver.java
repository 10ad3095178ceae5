/*
 * Routes a tapped notification to one of three places, checked in a fixed order: a link, then a
 * live room, then the app's launcher screen. A room is used only when no expandInfo with a scheme
 * was given.
 */
package com.solrino.kilanovel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.utils.SchemeJumpUtil;

/**
 * A tap on one of the app's push notifications: opens the link of its expand info when that has a
 * scheme, else the live room it names, else the app as its launcher icon does.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String expandInfo = intent.getStringExtra("expandInfo");
        DataLiveRoomInfo roomInfo = (DataLiveRoomInfo) intent.getSerializableExtra("roomInfo");
        // An expandInfo that parses to a URI without a scheme, such as plain text or a bare path,
        // falls through to the room or launcher branches.
        if (!TextUtils.isEmpty(expandInfo) && !TextUtils.isEmpty(Uri.parse(expandInfo).getScheme())) {
            SchemeJumpUtil.openUrlWithFlag(context, expandInfo, true);
        } else if (roomInfo != null && roomInfo.getRoomId() > 0) {
            ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(context, roomInfo);
        } else {
            // getLaunchIntentForPackage returns null when the package has no launcher activity,
            // and then nothing opens. NEW_TASK is needed because a receiver's context is not an
            // activity.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        }
    }
}
