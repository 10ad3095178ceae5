/*
 * Declares the status update each own-message row implements, plus a shared static helper that
 * turns a status code into the visibility of the spinner and the failed mark.
 */
package com.solrino.im.chat.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * A row of the user's own message, which shows whether it is sending (1), sent (0) or failed
 * (below 0). A failed mark carries the client message id as its tag; tapping it offers a resend.
 */
public interface SendStatusHolder {

    void updateSendStatus(int sendStatus);

    /**
     * Null views are skipped. Only status 1 shows the spinner and only a negative status shows the
     * failed mark, so 0 or, say, 2 hides both.
     */
    static void show(ImageView failedView, ProgressBar sendingView, int sendStatus) {
        if (sendingView != null) {
            sendingView.setVisibility(sendStatus == 1 ? View.VISIBLE : View.GONE);
        }
        if (failedView != null) {
            failedView.setVisibility(sendStatus < 0 ? View.VISIBLE : View.GONE);
        }
    }
}
