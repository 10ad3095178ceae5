/*
 * Opens the reply page for one comment. launch puts commentId into the Intent, and onCreate reads
 * it and places a CommentReplyFragment for it in the R.id.rl container.
 */
package com.solrino.kilanovel.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.group.comment.CommentReplyFragment;
import com.solrino.kilanovel.R;

/**
 * 评论回复页面。
 */

public class CommentReplyActivity extends BaseActivity {

    private CommentReplyFragment replyFragment;

    public static void launch(Activity context, long commentId) {
        Intent intent = new Intent(context, CommentReplyActivity.class);
        intent.putExtra("commentId", commentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        if (getIntent() != null) {
            // Defaults to 0 when the extra is missing.
            long commentId = getIntent().getLongExtra("commentId", 0);

            replyFragment = CommentReplyFragment.newInstance(commentId);
            if (replyFragment != null) {
                // commitAllowingStateLoss avoids the exception a plain commit throws once the
                // activity's state has been saved.
                getSupportFragmentManager().beginTransaction().replace(R.id.rl, replyFragment).commitAllowingStateLoss();
            }
        }
    }
}
