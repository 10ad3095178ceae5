/*
 * Sets the text of a one-line tip TextView and shows or hides it, doing nothing when the view is
 * null.
 */
package com.solrino.kilanovel.tabhome.tabvideos;

import android.widget.TextView;

/**
 * Shows and hides a one-line tip bar, such as "new messages", with its text.
 */
public class TipsViewHelper {

    public static void showTips(TextView tipsView, String text) {
        if (tipsView == null) {
            return;
        }
        tipsView.setText(text);
        tipsView.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * The text is set even while hiding, so the view still holds it if other code makes it visible
     * again.
     */
    public static void hideTips(TextView tipsView, String text) {
        if (tipsView == null) {
            return;
        }
        tipsView.setText(text);
        tipsView.setVisibility(android.view.View.GONE);
    }
}
