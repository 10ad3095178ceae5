/*
 * Holds one shared instance that passes sign-in requests to SignHelper, tagged with the request
 * page last set through setRequestPage, and reports the helper's completion flag to the caller's
 * callback.
 */
package com.solrino.kilanovel.utils;

import android.app.Activity;
import android.content.Context;

import com.solrino.base.BaseView;
import com.solrino.person.sign.SignContract;
import com.solrino.person.sign.SignHelper;

/** The daily sign-in from the app's pages; hands on to the person module's SignHelper. */
public final class SignInManager {

    public interface SignInCallback {

        /** True when today's sign-in was made now. */
        void onResult(boolean isSuccess);
    }

    private static final SignInManager INSTANCE = new SignInManager();

    /**
     * Shared by every caller of the singleton, so the page set last is the one sent with the next
     * sign-in; it is null until set.
     */
    private String requestPage;

    private SignInManager() {
    }

    public static SignInManager getInstance() {
        return INSTANCE;
    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    /**
     * @param ui         the page asking, nothing is done once it is gone
     * @param fromSilent whether the page asked without a tap (for the logs)
     */
    public void signIn(Context context, final BaseView ui, boolean fromSilent, final SignInCallback callback) {
        // Nothing happens, and the callback is never called, when the context is not an activity
        // or the page has been destroyed; a null ui skips that check.
        if (!(context instanceof Activity) || (ui != null && ui.isDestoryed())) {
            return;
        }
        SignHelper.sign((Activity) context, requestPage, new SignContract.SignListener() {
            @Override
            public void onSignComplete(boolean requesting) {
                if (callback != null) {
                    callback.onResult(requesting);
                }
            }
        });
    }
}
