/*
 * Adds a global layout listener to the activity's decor view and, after each layout pass, measures
 * how far the visible window frame ends above the root view's bottom. Only changes in that measure
 * reach the listener.
 */
package com.solrino.library.utils.device;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a page for the soft keyboard: the part of the screen the page can no longer see,
 * when more than a quarter of it, is taken as the keyboard.
 */
public final class KeyboardUtils {

    public interface OnKeyboardChangeListener {
        void onKeyboardChange(int keyboardHeight, boolean keyboardOpen);
    }

    private KeyboardUtils() {
    }

    public static void observeKeyboard(Activity activity, final OnKeyboardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // -1 matches no measured height, so the first layout always reports, even a closed
            // keyboard as 0.
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                int hidden = screenHeight - visible.bottom;
                // On a 2000 px screen, a frame ending at 1200 hides 800 px, which is above 500, so
                // 800 is reported; a hidden strip of 100 reports 0.
                int height = hidden > screenHeight / 4 ? hidden : 0;
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onKeyboardChange(height, height > 0);
                }
            }
        });
    }
}
