/*
 * Sets up the online liking page on OnlineOperationFragment, giving its title, feed scene,
 * operation_type 5 and operation id 13.
 */
package com.solrino.kilanovel.communitygroup.online.operation;

import android.os.Bundle;

import com.solrino.kilanovel.R;
import com.solrino.dynamic.PageScene;

/**
 * 正在点赞
 *
 */
public class OnlineLikeFragment extends OnlineOperationFragment {

    /**
     * Declared to return the base type. It mutates the given Bundle with operation_type 5, which
     * the member list maps to its liking title.
     */
    public static OnlineOperationFragment newInstance(Bundle args) {
        OnlineOperationFragment fragment = new OnlineLikeFragment();
        args.putInt("operation_type", 5);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public PageScene getFeedType() {
        return PageScene.ONLINE_LIKE;
    }

    @Override
    public int getOperationId() {
        // Feeds getCurrentPageId, producing group_online_operation_13.
        return 13;
    }

    @Override
    protected int getTitleResId() {
        return R.string.online_like_title;
    }
}
