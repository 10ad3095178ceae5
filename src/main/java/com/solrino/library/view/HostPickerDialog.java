/*
 * Subclass of the base CommonDialog that adds nothing; both constructors pass the context, and
 * optionally a theme resource, straight to it.
 */
package com.solrino.library.view;

import android.content.Context;

import com.solrino.base.view.CommonDialog;

/**
 * 居中的提示弹窗，见 {@link CommonDialog}
 */
public class HostPickerDialog extends CommonDialog {

    public HostPickerDialog(Context context) {
        super(context);
    }

    public HostPickerDialog(Context context, int theme) {
        super(context, theme);
    }
}
