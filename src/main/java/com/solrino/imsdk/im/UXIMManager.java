// Stand-in for the IM SDK's chat manager: made for a context; there is no IM server to reach, so a
// message for a known user or room is taken as delivered, and the callback is told on the main
// thread.
package com.solrino.imsdk.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UXIMManager {

    private final Context context;
    /**
     * Bound to the main looper, so the callback runs on the UI thread whatever thread calls
     * sendMessage.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UXIMManager(Context context) {
        this.context = context;
    }

    /**
     * Sends body (a message as JSON) to a user, or to a chat room when chatRoom is true. A message
     * with no target or no body is refused.
     */
    public void sendMessage(long targetId, boolean chatRoom, String body, final UXSDKClient.UXCallback callback) {
        // Decided before posting: targetId 0 or below, a null body or "" all fail.
        final boolean accepted = targetId > 0 && body != null && !body.isEmpty();
        // Posted, never run inside sendMessage, so even a caller on the main thread gets its
        // result after sendMessage returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback still gets a posted runnable, which then does nothing.
                if (callback == null) {
                    return;
                }
                if (accepted) {
                    callback.onSuccess();
                } else {
                    // Refusals report code -1.
                    callback.onError(-1, "no receiver for the message");
                }
            }
        });
    }
}
