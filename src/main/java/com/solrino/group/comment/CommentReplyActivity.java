/*
 * Shows the reply thread of one comment: start puts the comment id into the Intent, and onCreate
 * builds a CommentReplyFragment for that id and places it in the container.
 */
package com.solrino.group.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.group.R;

public class CommentReplyActivity extends BaseActivity {
    private CommentReplyFragment fragment;

    public static void start(Activity activity, long commentId) {
        Intent intent = new Intent(activity, CommentReplyActivity.class);
        // Launched with plain startActivity, so no result comes back to the caller.
        intent.putExtra("commentId", commentId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (getIntent() != null) {
            Intent intent = getIntent();
            // A missing id reads as 0 and is passed on unchanged.
            final long commentId = intent.getLongExtra("commentId", 0);
            fragment = CommentReplyFragment.newInstance(commentId);
            if (fragment == null) {
                return;
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.rl, fragment).commitAllowingStateLoss();

        }
    }
}
