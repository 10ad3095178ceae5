/*
 * Tracks the one panel view in a static field: isShowing needs it set and visible, and hide makes
 * it gone, forgets it and closes the keyboard.
 */
package com.solrino.base.emoji;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The emoji panel shown under a text input, one at a time. */
public final class EmojiPanel {

    private static View panel;

    private EmojiPanel() {
    }

    public static boolean isShowing() {
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    /** Closes the panel and the keyboard with it. */
    public static void hide(Context context) {
        if (panel != null) {
            panel.setVisibility(View.GONE);
            // Forgetting the view makes later isShowing calls return false.
            panel = null;
        }
        // The keyboard closes only for an Activity with a focused view.
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        }
    }
}
