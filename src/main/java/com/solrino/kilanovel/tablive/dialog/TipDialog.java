/*
 * Wraps ConfirmDialog so callers pass a cancel callback of the dialog's own OnCancelListener type,
 * and lets one instance be cleared between showings. Both setters return the dialog, so calls
 * chain.
 */
package com.solrino.kilanovel.tablive.dialog;

import android.content.Context;
import android.view.View;

import com.solrino.base.view.ConfirmDialog;

/**
 * 提示弹窗：可复用的 {@link ConfirmDialog}，取消按钮带自己的回调类型
 */
public class TipDialog extends ConfirmDialog {

    public interface OnCancelListener {
        void onCancel(View v);
    }

    public TipDialog(Context context) {
        super(context);
    }

    public TipDialog setOnCancelListener(final OnCancelListener listener) {
        // A null listener clears the parent's cancel callback; otherwise the listener is adapted
        // to CancelClickListener.
        setOnCancelClickListener(listener == null ? null : new CancelClickListener() {
            @Override
            public void onCancelClick(View v) {
                listener.onCancel(v);
            }
        });
        return this;
    }

    /**
     * 清掉上一次展示留下的文字和回调，以便重新设置
     */
    public TipDialog reset() {
        resetViews();
        setTitle(null);
        setMessage(null);
        setOnConfirmClickListener(null);
        setOnCancelClickListener(null);
        return this;
    }
}
