/*
 * Keeps the Context it was built with and hands out that same Context on every call.
 */
package com.solrino.video.helper;

import android.content.Context;

/**
 * Made by the black feed for the screen it runs in, and handed to each item and its player.
 */
public class VideoActionListener {

    private final Context context;

    public VideoActionListener(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
