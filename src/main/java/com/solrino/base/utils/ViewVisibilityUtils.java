/*
 * Base of ViewUtils for toggling visibility. Hidden views use GONE, so, unlike with INVISIBLE,
 * they also give up their layout space.
 */
package com.solrino.base.utils;

import android.view.View;

/** Shows or hides views. */
public class ViewVisibilityUtils {

    protected ViewVisibilityUtils() {
    }

    /** VISIBLE when visible, else GONE; nothing for a null view. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
