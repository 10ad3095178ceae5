/*
 * Factory methods for the app's confirm, tip, custom-view and web-page dialogs. Each builds a
 * CommonDialog or delegates to the base DialogHelper, then shows it. The returned dialog lets the
 * caller dismiss it later. A null context or a finishing activity returns null without showing
 * anything.
 */
package com.solrino.kilanovel.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.dialog.DialogHelper;

/** The app's common confirm and tip dialogs; built on CommonDialog and the base's DialogHelper. */
public final class CommonDialogUtils {

    private CommonDialogUtils() {
    }

    /**
     * Two-button dialog.
     *
     * @param titleVisibility visibility of the title (View.GONE hides it)
     */
    public static CommonDialog showConfirmDialog(Context context, String title, String content, String cancelText,
                                                 String confirmText, int titleVisibility,
                                                 CommonDialog.OnCancelClickListener cancelListener,
                                                 ConfirmDialog.ConfirmClickListener confirmListener) {
        // No context means no dialog, and callers must expect null.
        if (context == null) {
            return null;
        }
        CommonDialog dialog = new CommonDialog(context);
        // An empty title hides the title area whatever titleVisibility says. titleVisibility
        // applies only when a title is given.
        if (TextUtils.isEmpty(title)) {
            dialog.hideTitle();
        } else {
            dialog.setTitleText(title).setTitleVisibility(titleVisibility);
        }
        dialog.setContent(content);
        // An empty button text keeps the dialog's default label instead of showing a blank button.
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setCancelText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            dialog.setConfirmText(confirmText);
        }
        // The listeners are set before show(), so a click right after the dialog appears is never
        // missed.
        dialog.setOnCancelClickListener(cancelListener).setOnConfirmClickListener(confirmListener).show();
        return dialog;
    }

    /** One-button dialog showing message, the button labelled confirmText. */
    public static void showConfirmDialog(Context context, String message, String confirmText,
                                         CommonDialog.OnConfirmClickListener listener) {
        DialogHelper.showConfirmDialog(context, message, confirmText, listener);
    }

    public static CommonDialog showSingleButtonDialog(Context context, String message, String confirmText,
                                                      ConfirmDialog.ConfirmClickListener listener) {
        if (context == null) {
            return null;
        }
        // The title and cancel button are hidden, leaving the message and one confirm button.
        CommonDialog dialog = new CommonDialog(context).setContent(message).hideTitle().hideCancelButton();
        if (!TextUtils.isEmpty(confirmText)) {
            dialog.setConfirmText(confirmText);
        }
        dialog.setOnConfirmClickListener(listener).show();
        return dialog;
    }

    /**
     * The same as showSingleButtonDialog.
     */
    public static CommonDialog showTipDialog(Context context, String message, String confirmText,
                                             ConfirmDialog.ConfirmClickListener listener) {
        return showSingleButtonDialog(context, message, confirmText, listener);
    }

    /** Dialog around a custom view; see DialogHelper.createCustomDialog. */
    public static CommonDialog showCustomDialog(Context context, float textSize, String confirmText, int gravity,
                                                View contentView, String title, boolean titleVisible,
                                                ConfirmDialog.ConfirmClickListener listener) {
        return DialogHelper.createCustomDialog(context, textSize, confirmText, gravity, contentView, title,
                titleVisible, listener);
    }

    /** Shows the page a scheme (web address) names in a one-button dialog, such as a group's hot rules. */
    public static CommonDialog showSchemeDialog(String scheme, String requestPage, Activity activity, float textSize,
                                                String confirmText, int gravity, String title, boolean titleVisible) {
        // A finishing activity cannot show a dialog, and an empty scheme has nothing to load, so
        // both return null.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(scheme)) {
            return null;
        }
        // The WebView starts loading before the dialog shows, and the page fills in while the
        // dialog is open. No click listener is passed, so the confirm button only closes the
        // dialog.
        WebView webView = new WebView(activity);
        webView.loadUrl(scheme);
        return showCustomDialog(activity, textSize, confirmText, gravity, webView, title, titleVisible, null);
    }

    /**
     * The same as showSchemeDialog.
     */
    public static CommonDialog showWebDialog(String scheme, String requestPage, Activity activity, float textSize,
                                             String confirmText, int gravity, String title, boolean titleVisible) {
        return showSchemeDialog(scheme, requestPage, activity, textSize, confirmText, gravity, title, titleVisible);
    }
}
