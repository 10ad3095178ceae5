/*
 * Wraps a storage-permission request of ActivityPermissionHelper so that a publish flow goes on
 * only after a grant. check passes the context on as an Activity, or as null when it is not one.
 * The helper's granted callback becomes PublishCallback.onPass, which runs down the chain of the
 * three callback names.
 */
package com.solrino.base.permission;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.SoftReference;

/**
 * Checks, before a work is published, that the app may read the user's files to upload them:
 * storage permission is asked for when it is missing, and the callback hears only a grant.
 */
public class PublishPermissionChecker {

    /**
     * Told that publishing may go on. The pages override one of the three names; each one hands
     * on to the next, so whichever a page overrides is called.
     */
    public abstract static class PublishCallback {

        public void onPass() {
            onCheckPassed();
        }

        public void onCheckPassed() {
            onPermissionGranted();
        }

        /**
         * Does nothing unless it is overridden, so a callback that overrides none of the three
         * names hears nothing.
         */
        public void onPermissionGranted() {
        }
    }

    protected PublishPermissionChecker() {
    }

    /**
     * Asks for storage when it is missing; a page that is no Activity can only pass when it is
     * granted already. The tags of the work and the asking page do not change the check.
     */
    public static void check(String tags, String pageName, Context context, final PublishCallback callback) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // The SoftReference keeps the pending request from holding the page strongly.
        ActivityPermissionHelper.getInstance().requestStoragePermission(new SoftReference<>(activity), true,
                new PermissionCallback() {
                    @Override
                    public void granted() {
                        // A null callback still lets the permission request run; only the notice
                        // is skipped.
                        if (callback != null) {
                            callback.onPass();
                        }
                    }
                });
    }
}
