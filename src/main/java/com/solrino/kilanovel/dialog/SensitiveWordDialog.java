/*
 * Runs a text through SensitiveWordChecker before it is published. The checker gets the warning
 * title and button to use when it objects. When the text passes, the listener's
 * onSensitiveWordConfirm runs, and its default forwards to onPublishClick. A listener can
 * therefore override either method, or null can be passed to run the check alone.
 */
package com.solrino.kilanovel.dialog;

import android.content.Context;

import com.solrino.dialog.SensitiveWordChecker;

/**
 * Checks a text for sensitive words before it is published: the server's answer shows a warning
 * dialog when it finds some, else the listener goes on with the publishing.
 */
public final class SensitiveWordDialog {

    /**
     * Both methods have defaults, so an implementation overrides just the hook it needs.
     * Overriding onSensitiveWordConfirm without calling onPublishClick bypasses the latter.
     */
    public interface SensitiveWordListener {

        /** The text passed the check. */
        default void onSensitiveWordConfirm() {
            onPublishClick();
        }

        default void onPublishClick() {
        }
    }

    private SensitiveWordDialog() {
    }

    /**
     * @param title       warning shown when sensitive words are found
     * @param confirmText the warning's button
     * @param pageName    page that asks (for the logs)
     * @param source      kind of content the server checks the text as
     */
    public static void checkSensitiveWords(Context context, String title, String confirmText, String pageName,
                                           String text, int source, final SensitiveWordListener listener) {
        SensitiveWordChecker.checkProductWords(context, title, confirmText, pageName, text, source,
                new SensitiveWordChecker.CheckCallback() {
                    @Override
                    public void onCheckPassed() {
                        // The check still runs with a null listener, and a pass then does nothing.
                        if (listener != null) {
                            listener.onSensitiveWordConfirm();
                        }
                    }
                });
    }

    /**
     * The same as checkSensitiveWords.
     */
    public static void show(Context context, String title, String confirmText, String pageName, String text,
                            int source, SensitiveWordListener listener) {
        checkSensitiveWords(context, title, confirmText, pageName, text, source, listener);
    }
}
