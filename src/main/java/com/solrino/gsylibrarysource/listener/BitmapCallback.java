/*
 * Declares one callback for handing a captured video frame back to the caller.
 */
package com.solrino.gsylibrarysource.listener;

import android.graphics.Bitmap;

/**
 * Receives a frame taken from a playing video, or null when none could be taken.
 */
public interface BitmapCallback {

    void onBitmapReady(Bitmap bitmap);
}
