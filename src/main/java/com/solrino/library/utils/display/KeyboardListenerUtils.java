/*
 * Forwards each change from KeyboardUtils.observeKeyboard with the arguments reversed to (shown,
 * height). Each register call adds one more watcher to the activity's window.
 */
package com.solrino.library.utils.display;

import android.app.Activity;

import com.solrino.library.utils.device.KeyboardUtils;

/** The keyboard watch of {@link KeyboardUtils} for listeners that may take no action on it. */
public final class KeyboardListenerUtils {

    public interface OnKeyboardListener {
        /**
         * The default is empty, so an implementation that overrides nothing drops every event.
         */
        default void onKeyboardChanged(boolean shown, int keyboardHeight) {
        }
    }

    private KeyboardListenerUtils() {
    }

    public static void register(Activity activity, final OnKeyboardListener listener) {
        KeyboardUtils.observeKeyboard(activity, new KeyboardUtils.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChange(int keyboardHeight, boolean keyboardOpen) {
                listener.onKeyboardChanged(keyboardOpen, keyboardHeight);
            }
        });
    }
}
