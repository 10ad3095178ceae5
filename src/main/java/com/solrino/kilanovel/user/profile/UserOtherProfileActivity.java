package com.solrino.kilanovel.user.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solrino.base.BaseActivity;

/**
 * Another user's profile, opened on the user's uid. Only the ways in are written so far; the
 * page itself (UserOtherProfileFragment) comes into the build with its own part.
 */
public class UserOtherProfileActivity extends BaseActivity {

    public static final String KEY_UID = "intent_uid";
    /** Whether the page opens scrolled to the user's works. */
    public static final String KEY_SCROLL_LID = "intent_scroll_lid";
    /** Whether the page is opened from a video feed. */
    public static final String KEY_FROM_VIDEO = "intent_from_video";

    public static void launch(Context context, long uid) {
        context.startActivity(buildIntent(context, uid));
    }

    public static void launch(Context context, long uid, boolean fromVideo) {
        Intent intent = buildIntent(context, uid);
        intent.putExtra(KEY_FROM_VIDEO, fromVideo);
        context.startActivity(intent);
    }

    public static void start(Context context, long uid) {
        launch(context, uid);
    }

    public static void start(Context context, long uid, boolean scrollLid) {
        Intent intent = buildIntent(context, uid);
        intent.putExtra(KEY_SCROLL_LID, scrollLid);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, long uid) {
        Intent intent = new Intent(context, UserOtherProfileActivity.class);
        intent.putExtra(KEY_UID, uid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
