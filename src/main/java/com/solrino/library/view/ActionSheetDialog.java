/*
 * A plain subclass with the same layout, buttons and chaining setters as BottomSheetDialog.
 */
package com.solrino.library.view;

import android.content.Context;

/**
 * 底部弹窗，见 {@link BottomSheetDialog}
 */
public class ActionSheetDialog extends BottomSheetDialog {

    public ActionSheetDialog(Context context) {
        super(context);
    }
}
