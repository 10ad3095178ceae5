/*
 * Declares what the share service may do with the create-live page: read its activity, check it is
 * still attached, and update the share choice, the auto-share flag and the countdown.
 */
package com.solrino.base.app;

import android.app.Activity;

/**
 * The create-live page as the share service sees it while it shares the new room.
 */
public interface LifecycleCallback {

    Activity getActivity();

    /** Whether the page's views are gone, so nothing more should be shown on it. */
    boolean isUIDetach();

    void updateHostChooseShareType(int shareType);

    void updateAutoShare(boolean autoShare);

    void showCountDownAnim();
}
