/*
 * Sets up the online commenting page on OnlineOperationFragment, giving its title, feed scene,
 * operation_type 6 and operation id 14.
 */
package com.solrino.kilanovel.communitygroup.online.operation;

import android.os.Bundle;

import com.solrino.kilanovel.R;
import com.solrino.dynamic.PageScene;

/**
 * 正在评论
 *
 */

public class OnlineCommentFragment extends OnlineOperationFragment {

    /**
     * Puts operation_type 6 into the caller's own Bundle before attaching it. The member list
     * later reads this value to pick its comment title.
     */
    public static OnlineCommentFragment newInstance(Bundle args) {
        OnlineCommentFragment fragment = new OnlineCommentFragment();
        args.putInt("operation_type", 6);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getTitleResId() {
        return R.string.onine_comment_title;
    }

    @Override
    public PageScene getFeedType() {
        return PageScene.ONLINE_COMMENT;
    }

    @Override
    public int getOperationId() {
        // Used only through getCurrentPageId, giving group_online_operation_14, and unrelated to
        // operation_type 6.
        return 14;
    }
}
