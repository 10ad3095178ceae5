/*
 * The same dialog as BottomSheetDialog; setters return the base type when chained.
 */
package com.solrino.library.view;

import android.content.Context;

/**
 * 底部弹窗，见 {@link BottomSheetDialog}
 */
public class BottomMenuDialog extends BottomSheetDialog {

    public BottomMenuDialog(Context context) {
        super(context);
    }
}
