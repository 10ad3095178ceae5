/*
 * Declares the private-chat entry points the live modules call. The app's implementation is found
 * through ServiceHub. Implementers supply the abstract methods, and the default methods only
 * forward to them, close a dialog by tag, or pass profile opening on to the framework service.
 */
package com.solrino.base.app;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.BaseActivity;

/**
 * Opens the private chat screens from the live modules. The app registers its implementation in
 * {@link ServiceHub}.
 */
public interface ChatService {

    void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data);

    void removeFragmentByTag(FragmentActivity activity, String tag);

    void openChat(FragmentActivity activity, String from, long fromId, String fromName);

    void showPersonalMsgList(FragmentActivity activity);

    void openChatWithMsgList(BaseActivity activity, String avatar, long sessionId, String nickname, boolean openMsgList);

    /**
     * Passes every argument unchanged to openChatWithMsgList, so an implementation changes that
     * method, not this one.
     */
    default void openPrivateChat(BaseActivity activity, String from, long sessionId, String nickname, boolean openMsgList) {
        openChatWithMsgList(activity, from, sessionId, nickname, openMsgList);
    }
    /** Closes the dialog fragment shown under tag, if any. */
    default void dismissDialog(FragmentActivity activity, String tag) {
        // A null activity has no fragment manager to search, so the call does nothing.
        if (activity == null) {
            return;
        }
        androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // instanceof is false for null, so a missing tag, or a tag held by a fragment that is not
        // a dialog, is ignored. dismissAllowingStateLoss avoids the exception a plain dismiss
        // throws once the activity's state is saved.
        if (fragment instanceof androidx.fragment.app.DialogFragment) {
            ((androidx.fragment.app.DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    default void openUserProfile(FragmentActivity activity, String page, long uid, String from) {
        // page and from are dropped; only uid reaches the framework service.
        ServiceHub.getInstance().getFrameworkService().openUserProfile(activity, uid);
    }
}
