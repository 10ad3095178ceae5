/*
 * Callbacks for splash view delivery, show, click and finish events.
 */
package com.solrino.novel.read.ads;

import android.view.View;

public interface SplashListener {

    void onSplashViewReady(View root);

    void onSplashFinish();

    void onSplashClick();

    void onSplashShow();
}
