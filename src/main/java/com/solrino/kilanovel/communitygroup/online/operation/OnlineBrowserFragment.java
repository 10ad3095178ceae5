/*
 * Sets up the online browsing page on OnlineOperationFragment, supplying its title, feed scene and
 * the two numbers the base class reads.
 */
package com.solrino.kilanovel.communitygroup.online.operation;

import android.os.Bundle;

import com.solrino.kilanovel.R;
import com.solrino.dynamic.PageScene;

/**
 * 正在浏览
 *
 */
public class OnlineBrowserFragment extends OnlineOperationFragment {

    /**
     * Writes operation_type 7 straight into the Bundle passed in, so the caller's Bundle changes
     * too; a null Bundle throws NullPointerException.
     */
    public static OnlineBrowserFragment newInstance(Bundle args) {
        OnlineBrowserFragment fragment = new OnlineBrowserFragment();
        args.putInt("operation_type", 7);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getTitleResId() {
        return R.string.online_browser_title;
    }

    @Override
    public PageScene getFeedType() {
        return PageScene.ONLINE_BROWSER;
    }

    @Override
    public int getOperationId() {
        // Separate from operation_type 7; getCurrentPageId turns this into
        // group_online_operation_15.
        return 15;
    }
}
