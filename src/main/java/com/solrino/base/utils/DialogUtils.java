/*
 * Protects dialog display by walking a dialog's context back to its Activity and skipping the show
 * when that Activity is finishing or destroyed. The text dialogs build a plain AlertDialog and use
 * the same guarded show. setup styles a dialog's window as a full-width bottom panel. The link and
 * permission-tip methods only forward to SchemeJumpUtil and PermissionTips, and the many extra
 * names each forward to one of these few methods.
 */
package com.solrino.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/** Shows dialogs safely, lays out bottom dialogs, and shows plain text dialogs. */
public class DialogUtils {

    protected DialogUtils() {
    }

    /**
     * Dialog contexts are often wrappers, such as a themed wrapper around the Activity, so the
     * chain of base contexts is followed until an Activity turns up; a context that is not a
     * wrapper ends the loop with null.
     */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Shows dialog unless its Activity is finishing or gone. */
    public static void showSafely(Dialog dialog) {
        // A dialog already on screen is left alone, so repeated calls never show it twice.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Activity activity = activityOf(dialog.getContext());
        // With no Activity found the dialog is still shown; only a known finishing or destroyed
        // Activity, whose window can no longer take a dialog, stops it.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        dialog.show();
    }

    public static void show(Dialog dialog) {
        showSafely(dialog);
    }

    public static void showDialog(Dialog dialog) {
        showSafely(dialog);
    }

    /** Lays dialog along the bottom of the screen, full width, over a clear background. */
    public static void setup(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // The clear background removes the default window frame, so only the dialog's own layout
        // is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Width fills the screen and height follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void fitDialog(Dialog dialog) {
        setup(dialog);
    }

    public static void setupDialog(Dialog dialog) {
        setup(dialog);
    }

    public static void setupWindow(Dialog dialog) {
        setup(dialog);
    }

    public static void applyWindowStyle(Dialog dialog) {
        setup(dialog);
    }

    /** A dialog with text and an OK button. */
    public static void show(Context context, String text) {
        if (context == null) {
            return;
        }
        showSafely(new AlertDialog.Builder(context).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).create());
    }

    public static void showMessageDialog(Context context, String text) {
        show(context, text);
    }

    public static void showTextDialog(Context context, String text) {
        show(context, text);
    }

    public static void showTutorial(Context context, String text) {
        show(context, text);
    }

    /** Opens url in the app's web page or the page its scheme names. */
    public static void openUrl(Context context, String url) {
        SchemeJumpUtil.openUrl(context, url);
    }

    /** Puts the permission tips panel on activity; see {@link PermissionTips}. */
    public static void attach(Activity activity) {
        PermissionTips.show(activity);
    }

    public static void setTitle(String title) {
        PermissionTips.setTitle(title);
    }

    public static void setMessage(String message) {
        PermissionTips.setMessage(message);
    }

    public static void setVisibility(int visibility) {
        PermissionTips.setButtonVisibility(visibility);
    }
}
