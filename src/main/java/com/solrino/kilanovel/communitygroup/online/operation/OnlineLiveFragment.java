/*
 * Sets up the online live page on OnlineOperationFragment, giving its title, feed scene,
 * operation_type 2 and operation id 16.
 */
package com.solrino.kilanovel.communitygroup.online.operation;

import android.os.Bundle;

import com.solrino.kilanovel.R;
import com.solrino.dynamic.PageScene;

/**
 * 正在直播
 *
 */
public class OnlineLiveFragment extends OnlineOperationFragment {

    /**
     * Stores operation_type 2 in the caller's Bundle before the fragment exists. The order makes
     * no difference, since the same Bundle object is attached.
     */
    public static OnlineLiveFragment newInstance(Bundle args) {
        args.putInt("operation_type", 2);
        OnlineLiveFragment fragment = new OnlineLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getTitleResId() {
        return R.string.online_living_title;
    }

    @Override
    public PageScene getFeedType() {
        return PageScene.ONLINE_LIVE;
    }

    @Override
    public int getOperationId() {
        // Becomes group_online_operation_16 in getCurrentPageId.
        return 16;
    }
}
