/*
 * Builds and shows the dialog that explains the upload permissions, and remembers it. The static
 * setters then fill in the title, content and cancel visibility of that remembered dialog. The
 * call order is therefore showDialog (or create) first, then the setters. Showing a new dialog
 * makes the setters target it instead of the older one.
 */
package com.solrino.kilanovel.dialog;

import android.content.Context;

import com.solrino.base.view.CommonDialog;

import java.lang.ref.WeakReference;

/**
 * The dialog that explains why uploading a picture needs the camera and storage permissions;
 * create/showDialog shows it and the setters fill in the one shown last.
 */
public final class UploadPermissionDialogs {

    /**
     * A weak reference, so a dismissed dialog nobody else holds can be collected. Once it is gone,
     * get() returns null and the setters do nothing.
     */
    private static WeakReference<CommonDialog> current = new WeakReference<>(null);

    private UploadPermissionDialogs() {
    }

    public static CommonDialog showDialog(Context context) {
        CommonDialog dialog = new CommonDialog(context);
        // The dialog is shown empty, and the setters change its views while it is already on
        // screen.
        dialog.show();
        current = new WeakReference<>(dialog);
        return dialog;
    }

    /**
     * The same as showDialog, so it also shows the dialog.
     */
    public static CommonDialog create(Context context) {
        return showDialog(context);
    }

    public static void setTitle(String title) {
        CommonDialog dialog = current.get();
        if (dialog != null) {
            // The title is made visible as well, since a CommonDialog's title may be hidden.
            dialog.setTitleText(title).setTitleVisible(true);
        }
    }

    public static void setContent(String content) {
        CommonDialog dialog = current.get();
        if (dialog != null) {
            dialog.setContent(content);
        }
    }

    /**
     * The same as setContent.
     */
    public static void setMessage(String message) {
        setContent(message);
    }

    public static void setCancelVisibility(int visibility) {
        CommonDialog dialog = current.get();
        if (dialog != null) {
            dialog.setCancelVisibility(visibility);
        }
    }
}
