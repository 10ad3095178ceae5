/*
 * One callback, onShot, for returning a captured frame to the code that asked.
 */
package com.solrino.gsylibrarysource.listener;

import android.graphics.Bitmap;

/** Receives the frame taken from a playing video, or null when none could be taken. */
public interface VideoShotListener {

    void onShot(Bitmap bitmap);
}
