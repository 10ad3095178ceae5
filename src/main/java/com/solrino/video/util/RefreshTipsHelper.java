/*
 * Provides one static method, show: it sets the tip text, makes the view visible and posts its
 * hiding after SHOW_TIME_MS.
 */
package com.solrino.video.util;

import android.view.View;
import android.widget.TextView;

import com.solrino.video.R;

/** Tells, in a bar over the list for two seconds, how many new videos a refresh brought. */
public class RefreshTipsHelper {

    private static final long SHOW_TIME_MS = 2000;

    public static void show(final TextView tipsView, int count) {
        if (tipsView == null) {
            return;
        }
        // A count of 3 gives the formatted tips string with 3, and a count of 0 or less gives the
        // none string.
        tipsView.setText(count > 0 ? tipsView.getContext().getString(R.string.video_refresh_tips, count)
                : tipsView.getContext().getString(R.string.video_refresh_tips_none));
        tipsView.setVisibility(View.VISIBLE);
        // Each call posts its own hide and removes none, so a second show within two seconds is
        // hidden when the first timer fires.
        tipsView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipsView.setVisibility(View.GONE);
            }
        }, SHOW_TIME_MS);
    }
}
