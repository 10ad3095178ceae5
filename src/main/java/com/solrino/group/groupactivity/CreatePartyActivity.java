/*
 * Gives a launch helper for the party form. It puts the group id under the parent's extra key and
 * starts the page for a result, so the caller's onActivityResult receives it.
 */
package com.solrino.group.groupactivity;

import android.app.Activity;
import android.content.Intent;

/**
 * The party form of a group, opened from the group's publish panel; the result comes back under
 * requestCode.
 */
public class CreatePartyActivity extends com.solrino.kilanovel.communitygroup.activity.CreatePartyActivity {

    public static void launch(Activity context, int requestCode, int groupId) {
        Intent intent = new Intent(context, CreatePartyActivity.class);
        intent.putExtra(groupIdExtraKey, groupId);
        context.startActivityForResult(intent, requestCode);
    }
}
