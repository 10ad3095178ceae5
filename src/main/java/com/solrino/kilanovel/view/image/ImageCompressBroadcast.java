/*
 * Receives broadcasts that add a content URL to ImageCompressManager or remove one from it.
 */
package com.solrino.kilanovel.view.image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solrino.base.manage.image.ImageCompressManager;

/**
 * 直播间图片压缩的广播Receiver
 */

public class ImageCompressBroadcast extends BroadcastReceiver {
    public static final String ACTION_ADD = "com.solrino.kilanovel.image.action.add";
    public static final String ACTION_REMOVE = "com.solrino.kilanovel.image.action.remove";
    public static final String EXTRA_CONTENT_URL = "TAG_CONTENTURL";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String contentUrl = intent.getStringExtra(EXTRA_CONTENT_URL);
        // Intents without a URL are dropped before the action is checked, and actions other than
        // the two constants are ignored.
        if (TextUtils.isEmpty(contentUrl)) {
            return;
        }

        if (ACTION_ADD.equals(action)) {
            ImageCompressManager.getInstance().add(contentUrl);
        } else if (ACTION_REMOVE.equals(action)) {
            ImageCompressManager.getInstance().remove(contentUrl);
        }
    }
}
