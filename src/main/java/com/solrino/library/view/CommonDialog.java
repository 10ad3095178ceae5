/*
 * Exposes the base CommonDialog under this package and adds nothing beyond passing the context up.
 */
package com.solrino.library.view;

import android.content.Context;

/**
 * 通用弹窗，见 {@link com.solrino.base.view.CommonDialog}
 */
public class CommonDialog extends com.solrino.base.view.CommonDialog {

    public CommonDialog(Context context) {
        super(context);
    }
}
