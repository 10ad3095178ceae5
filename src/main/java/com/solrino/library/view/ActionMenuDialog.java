/*
 * Adds nothing to BottomSheetDialog; the constructor only passes the context up.
 */
package com.solrino.library.view;

import android.content.Context;

/**
 * 底部弹窗，见 {@link BottomSheetDialog}
 */
public class ActionMenuDialog extends BottomSheetDialog {

    public ActionMenuDialog(Context context) {
        super(context);
    }
}
