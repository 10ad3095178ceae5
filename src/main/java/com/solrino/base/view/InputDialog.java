/*
 * A dialog with a title, an input field, and cancel and confirm buttons, built in the constructor
 * from one inflated layout. Cancel always dismisses the dialog. Confirm calls up to two listeners
 * and dismisses only when the deciding result is true. Setters return this for chaining. The size
 * stored by setDialogSize is applied to the window on every show(), and 0 in either dimension
 * falls back to a default.
 */
package com.solrino.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.R;

/**
 * 输入弹窗：标题、输入框、取消和确认。确认回调返回 true 时关闭弹窗，返回 false 时由调用方决定何时关闭。
 */
public class InputDialog extends Dialog {

    public interface OnConfirmListener {
        boolean onConfirm(View v);
    }

    public interface OnInputConfirmListener {
        boolean onInputConfirm(View v);
    }

    private final TextView titleView;
    private final EditText inputView;
    private final TextView confirmButton;
    private OnConfirmListener onConfirmListener;
    private OnInputConfirmListener onInputConfirmListener;
    private int width;
    private int height;

    public InputDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        // The no-title feature must be requested before setContentView; Android rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_input_dialog, null);
        titleView = root.findViewById(R.id.tv_input_dialog_title);
        inputView = root.findViewById(R.id.et_input_dialog);
        confirmButton = root.findViewById(R.id.tv_input_dialog_confirm);
        setContentView(root);
        if (getWindow() != null) {
            // Colour 0 is fully transparent, so only the inflated layout draws the dialog's
            // visible background.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        root.findViewById(R.id.tv_input_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the dialog closes. When both listeners are set, both run in
                // order, and the input listener's result alone decides whether the dialog closes.
                boolean close = true;
                if (onConfirmListener != null) {
                    close = onConfirmListener.onConfirm(v);
                }
                if (onInputConfirmListener != null) {
                    close = onInputConfirmListener.onInputConfirm(v);
                }
                if (close) {
                    dismiss();
                }
            }
        });
    }

    public InputDialog initDialog() {
        return this;
    }

    public InputDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public InputDialog setDialogTitle(int resId) {
        titleView.setText(resId);
        return this;
    }

    public InputDialog setHintText(CharSequence hint) {
        inputView.setHint(hint);
        return this;
    }

    public InputDialog setConfirmText(CharSequence text) {
        confirmButton.setText(text);
        return this;
    }

    public InputDialog setMaxLength(int maxLength) {
        // This replaces every existing input filter with a single length limit.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return this;
    }

    public InputDialog setInputSize(int width, int height) {
        ViewGroup.LayoutParams lp = inputView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        inputView.setLayoutParams(lp);
        return this;
    }

    /**
     * The size is only stored here; it takes effect at the next show().
     */
    public InputDialog setDialogSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public String getInputText() {
        return inputView.getText().toString();
    }

    public InputDialog setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
        return this;
    }

    public InputDialog setOnInputConfirmListener(OnInputConfirmListener listener) {
        onInputConfirmListener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The size is applied after super.show(), so it overrides the window size in effect at
            // that point. For example, width 0 uses common_dialog_width, and height 0 uses
            // WRAP_CONTENT.
            lp.width = width != 0 ? width : getContext().getResources().getDimensionPixelSize(R.dimen.common_dialog_width);
            lp.height = height != 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
