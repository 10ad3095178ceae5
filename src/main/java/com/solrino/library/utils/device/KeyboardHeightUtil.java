/*
 * Forwards the height and open flag from KeyboardUtils.observeKeyboard unchanged. Each register
 * call adds one more watcher on the activity's window, and the listener must not be null, because
 * the first layout already reports.
 */
package com.solrino.library.utils.device;

import android.app.Activity;

/** The keyboard watch of {@link KeyboardUtils}, told as onKeyboardChanged. */
public final class KeyboardHeightUtil {

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(int keyboardHeight, boolean state);
    }

    private KeyboardHeightUtil() {
    }

    public static void register(Activity activity, final OnKeyboardChangeListener listener) {
        KeyboardUtils.observeKeyboard(activity, new KeyboardUtils.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChange(int keyboardHeight, boolean keyboardOpen) {
                listener.onKeyboardChanged(keyboardHeight, keyboardOpen);
            }
        });
    }
}
