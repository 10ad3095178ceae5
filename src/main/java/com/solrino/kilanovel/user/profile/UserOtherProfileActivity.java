/*
 * Opens another user's profile page in a bare activity. Every launch and start variant builds the
 * same intent carrying the uid. onCreate then hosts UserOtherProfileFragment for that uid directly
 * in the content frame. Flags for scrolling to the works or coming from a video ride on the same
 * intent. Key presses go to the fragment first.
 */
package com.solrino.kilanovel.user.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solrino.base.BaseActivity;
import com.solrino.kilanovel.tabhome.tabattention.UserOtherProfileFragment;

/**
 * Another user's profile, opened on the user's uid: the page is UserOtherProfileFragment.
 */
public class UserOtherProfileActivity extends BaseActivity {

    /**
     * Extra holding the long uid; a missing value reads as 0.
     */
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

    private UserOtherProfileFragment profileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // instead of stacking a second copy.
        profileFragment = (UserOtherProfileFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (profileFragment == null) {
            profileFragment = UserOtherProfileFragment.newInstance(getIntent().getLongExtra(KEY_UID, 0));
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, profileFragment).commit();
        }
    }

    /** Back goes through the page, which stops its video before closing. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment consumes the key, the activity's default handling, such as finishing
        // on back, is skipped.
        return profileFragment.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    private static Intent buildIntent(Context context, long uid) {
        Intent intent = new Intent(context, UserOtherProfileActivity.class);
        intent.putExtra(KEY_UID, uid);
        // A context that isn't an activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
