/*
 * A confirm dialog built on CommonDialog that adds layered listener interfaces, chainable setters
 * that return ConfirmDialog, and static factories. create() builds and configures a dialog without
 * showing it. showConfirm, showChoice and showTip call create() first, then apply their extra
 * settings, then call show(), so each settings change lands before the dialog appears. Each
 * factory returns the dialog so the caller can dismiss it later.
 */
package com.solrino.base.view;

import android.content.Context;
import android.view.View;

/**
 * 确认弹窗：{@link CommonDialog} 加上自己的回调类型和快捷创建方法
 */
public class ConfirmDialog extends CommonDialog {

    /**
     * CommonDialog calls onConfirmClick, which falls through onConfirm to onClick, so an
     * implementer overrides whichever level it likes. Because every method is default, none is
     * abstract, so this is not a functional interface and callers must use anonymous classes
     * rather than lambdas.
     */
    public interface ConfirmClickListener extends CommonDialog.OnConfirmClickListener {
        @Override
        default void onConfirmClick(View v) {
            onConfirm(v);
        }

        default void onConfirm(View v) {
            onClick(v);
        }

        default void onClick(View v) {
        }
    }

    /**
     * Declares nothing of its own, so it behaves exactly like ConfirmClickListener under another
     * name.
     */
    public interface OnConfirmClickListener extends ConfirmClickListener {
    }

    public interface OnConfirmListener extends ConfirmClickListener {
    }

    public interface OnDialogClickListener extends ConfirmClickListener {
    }

    /**
     * Uses the same fall-through as ConfirmClickListener: onCancelClickListener goes to
     * onCancelClick, then to onClick, and the last one does nothing by default.
     */
    public interface CancelClickListener extends CommonDialog.OnCancelClickListener {
        @Override
        default void onCancelClickListener(View v) {
            onCancelClick(v);
        }

        default void onCancelClick(View v) {
            onClick(v);
        }

        default void onClick(View v) {
        }
    }

    public interface ExtraClickListener {
        void onExtraClick(View v);
    }

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * @param type  unused kind of the dialog, kept for the callers that pass it
     * @param theme a dialog style resource
     */
    public ConfirmDialog(Context context, int type, int theme) {
        // The type argument is dropped, so this behaves exactly like the two-argument constructor.
        super(context, theme);
    }

    /**
     * These overrides only narrow the return type, so chained calls keep the ConfirmDialog type.
     */
    @Override
    public ConfirmDialog setTitleText(CharSequence title) {
        super.setTitleText(title);
        return this;
    }

    @Override
    public ConfirmDialog setContentText(int resId) {
        super.setContentText(resId);
        return this;
    }

    @Override
    public ConfirmDialog setCancelText(int resId) {
        super.setCancelText(resId);
        return this;
    }

    /**
     * 右上角关闭按钮的回调
     */
    public ConfirmDialog setExtraClickListener(final ExtraClickListener listener) {
        // A close listener is installed even when listener is null; it then ignores the click,
        // because the null check runs only at click time.
        setOnCloseClickListener(new OnCloseClickListener() {
            @Override
            public void onCloseClick(View v) {
                if (listener != null) {
                    listener.onExtraClick(v);
                }
            }
        });
        return this;
    }

    /**
     * 标题为 0 时隐藏标题，文字为 0 时沿用默认文字
     */
    public static ConfirmDialog create(Context context, int titleRes, int contentRes, int confirmRes,
                                       int cancelRes, ConfirmClickListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        // A zero title hides the title row instead of setting empty text. For example, titleRes 0
        // calls hideTitle(), while any non-zero resource calls setTitle(titleRes).
        if (titleRes == 0) {
            dialog.hideTitle();
        } else {
            dialog.setTitle(titleRes);
        }
        // Unlike the other resources, contentRes has no zero check and is always passed to
        // setMessage.
        dialog.setMessage(contentRes);
        // A zero confirmRes or cancelRes leaves the button label as CommonDialog already set it.
        if (confirmRes != 0) {
            dialog.setConfirmText(confirmRes);
        }
        if (cancelRes != 0) {
            dialog.setCancelText(cancelRes);
        }
        // The listener may be null; showTip always passes null here.
        dialog.setOnConfirmClickListener(listener);
        return dialog;
    }

    public static ConfirmDialog showConfirm(Context context, int titleRes, int contentRes, int confirmRes,
                                            int cancelRes, ConfirmClickListener listener) {
        ConfirmDialog dialog = create(context, titleRes, contentRes, confirmRes, cancelRes, listener);
        dialog.show();
        return dialog;
    }

    /**
     * @param gravity gravity of the content, 0 for centered
     */
    public static ConfirmDialog showChoice(Context context, int titleRes, int contentRes, int confirmRes,
                                           int cancelRes, int gravity, ConfirmClickListener confirmListener,
                                           CancelClickListener cancelListener) {
        // Gravity and the cancel listener are applied after create() and before show(), so they
        // are in place when the dialog first appears.
        ConfirmDialog dialog = create(context, titleRes, contentRes, confirmRes, cancelRes, confirmListener);
        dialog.setContentGravity(gravity);
        dialog.setOnCancelClickListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * 只有一个按钮的提示
     *
     * @param gravity gravity of the content, 0 for centered
     */
    public static ConfirmDialog showTip(Context context, int titleRes, int contentRes, int confirmRes, int gravity) {
        // cancelRes 0 leaves the cancel label untouched, and the next line hides that button
        // anyway, so the tip shows one button with no confirm callback.
        ConfirmDialog dialog = create(context, titleRes, contentRes, confirmRes, 0, null);
        dialog.hideCancelButton();
        dialog.setContentGravity(gravity);
        dialog.show();
        return dialog;
    }
}
