/*
 * BottomSheetDialog subclass that adds nothing; the constructor only passes the context up.
 */
package com.solrino.library.view;

import android.content.Context;

/**
 * 底部弹窗，见 {@link BottomSheetDialog}
 */
public class PickerDialog extends BottomSheetDialog {

    public PickerDialog(Context context) {
        super(context);
    }
}
