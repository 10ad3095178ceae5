/*
 * Passes the context and theme resource straight to the Material BottomSheetDialog and adds no
 * behaviour of its own.
 */
package com.solrino.kilanovel.view;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The bottom sheet dialog of {@link UxBottomSheetDialogFragment}, in the fragment's theme.
 */
public class UxBottomSheetDialog extends BottomSheetDialog {

    public UxBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }
}
