/*
 * Sends the daily check-in request and, when the response carries day contents, opens a
 * SignInDialog through SignManager. Because SignManager keeps one dialog at a time, a second
 * dialog is silently dropped while one is showing. The listener is told whether this request made
 * today's sign-in, and OnSignListener passes that same flag on as a sign state.
 */
package com.solrino.person.sign;

import android.app.Activity;

import com.solrino.base.network.ResponseCallback;
import com.solrino.person.network.DailyRewardsApi;
import com.solrino.person.network.data.DataCheckIn;
import com.solrino.person.network.response.ResponseCheckIn;

/**
 * Signs the user in for today and shows the sign-in days.
 */
public final class SignHelper {

    /**
     * Hears whether a sign-in was made.
     */
    public interface OnSignListener extends SignContract.SignListener {

        void onSignStateChanged(boolean isSigned);

        @Override
        default void onSignComplete(boolean requesting) {
            // The flag passes through unchanged, so onSignStateChanged receives true exactly when
            // a sign-in was made by this request.
            onSignStateChanged(requesting);
        }
    }

    private SignHelper() {
    }

    /**
     * Asks the server to sign in; the listener hears true when today's sign-in was made now, false
     * when today had been signed before. A failed request tells nobody.
     */
    public static void sign(final Activity activity, String page, final SignContract.SignListener listener) {
        DailyRewardsApi.getInstance().checkIn(page, new ResponseCallback<ResponseCheckIn>() {
            @Override
            public void completed(ResponseCheckIn response) {
                // activity must not be null, because it is read here. A finishing activity gets
                // neither a dialog nor a listener call.
                if (activity.isFinishing() || response == null || response.getData() == null) {
                    return;
                }
                DataCheckIn checkIn = response.getData();
                // The dialog needs at least one day's content; with none, only the listener is
                // told.
                if (checkIn.getCheckInContentList() != null && !checkIn.getCheckInContentList().isEmpty()) {
                    SignManager.getInstance().show(new SignInDialog(activity, checkIn.getCheckInContentList(),
                            checkIn.getSignedDay(), checkIn.isToday(), checkIn.isSigned(), checkIn.getAdv(),
                            checkIn.getTitle()));
                }
                if (listener != null) {
                    // The listener is called whether or not the dialog was shown or dropped.
                    listener.onSignComplete(!checkIn.isSigned());
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }
}
