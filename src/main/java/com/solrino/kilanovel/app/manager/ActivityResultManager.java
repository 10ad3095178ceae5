/*
 * A singleton that passes activity results from the pages on to the share service registered in
 * ServiceHub. The three alias methods all route to onActivityResult, so whichever name a page
 * calls, the handling is the same.
 */
package com.solrino.kilanovel.app.manager;

import android.content.Intent;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.app.ShareService;

/**
 * Where the app's pages send the results of the screens they started: the results of the share
 * and sign-in SDKs go on to the registered share service.
 */
public final class ActivityResultManager {

    private static final ActivityResultManager INSTANCE = new ActivityResultManager();

    private ActivityResultManager() {
    }

    public static ActivityResultManager getInstance() {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareService shareService;
        // If looking up the share service throws a NullPointerException, the result is dropped and
        // nothing is forwarded.
        try {
            shareService = ServiceHub.getInstance().getShareService();
        } catch (NullPointerException noShareService) {
            return;
        }
        shareService.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An alias of onActivityResult.
     */
    public void dispatch(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An alias of onActivityResult.
     */
    public void dispatchResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An alias of onActivityResult.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
