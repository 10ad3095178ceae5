/*
 * A CommonDialog whose setContentStyle hides the text body for any nonzero style and returns the
 * subtype, so chained calls keep it.
 */
package com.solrino.base.view;

import android.content.Context;

/**
 * 提示弹窗，见 {@link CommonDialog}
 */
public class CommonAlertDialog extends CommonDialog {

    public CommonAlertDialog(Context context) {
        super(context);
    }

    /**
     * @param style 0 标题与正文，其余为只有自定义内容的样式（隐藏正文）
     */
    public CommonAlertDialog setContentStyle(int style) {
        if (style != 0) {
            hideContent();
        }
        return this;
    }
}
