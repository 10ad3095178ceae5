// Stand-in for the carrier one-tap login SDK: every request fails, so the user goes on to code login.
package com.solrino.quicklogin;

/** Runs a one-tap carrier login or phone bind and reports to the observer. */
public class QLPresenter {

    /**
     * Error code sent with every failure; no other code is reported.
     */
    static final String ERROR_UNAVAILABLE = "-1";

    /**
     * Like quickBindCellPhone, ignores its first argument and reports failure at once on the
     * caller's thread.
     */
    public void quickLogin(String source, QuickLoginObserver observer) {
        fail(observer);
    }

    public void quickBindCellPhone(String page, QuickLoginObserver observer) {
        fail(observer);
    }

    private void fail(QuickLoginObserver observer) {
        // onLoginStart always comes first, so the observer sees a start before the failure.
        observer.onLoginStart();
        // The operator is whatever QuickLoginManager holds; the token is null.
        observer.onLoginFailed(QuickLoginManager.getOperatorType(), ERROR_UNAVAILABLE,
                "carrier login unavailable", null);
    }
}
