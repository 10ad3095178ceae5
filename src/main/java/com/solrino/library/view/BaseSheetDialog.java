/*
 * Only forwards the context; all behavior is inherited unchanged from BottomSheetDialog.
 */
package com.solrino.library.view;

import android.content.Context;

/**
 * 底部弹窗，见 {@link BottomSheetDialog}
 */
public class BaseSheetDialog extends BottomSheetDialog {

    public BaseSheetDialog(Context context) {
        super(context);
    }
}
