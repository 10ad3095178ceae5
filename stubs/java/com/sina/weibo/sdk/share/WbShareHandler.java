// Stand-in for the Weibo share SDK: the Weibo app cannot be reached here, so a share is not sent.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        // Always false here; the Weibo SDK registers the app with Weibo.
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Log.w("WbShareHandler", "Weibo is not available, share not sent");
    }
}
