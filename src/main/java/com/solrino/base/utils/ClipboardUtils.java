/*
 * Makes text the clipboard's primary clip, replacing whatever it held before.
 */
package com.solrino.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Puts text on the system clipboard. */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    public static void copy(Context context, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null text or a missing clipboard service leaves the clipboard unchanged, with no
        // error.
        if (cm != null && text != null) {
            // "text" is only the clip's visible label; the copied content is the text argument.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        copy(context, text);
    }
}
