package com.solrino.base.view;

import android.content.Context;
import android.view.View;

import com.solrino.base.R;

/**
 * 实名认证提示弹窗：请用户先完成实名认证，确认时回调 {@link OnAuthClickListener}
 */
public class AuthDialog extends CommonDialog {

    public interface OnAuthClickListener {
        default void onAuthClick(View v) {
        }
    }

    public interface Callback extends OnAuthClickListener {
        void onAuthed();

        @Override
        default void onAuthClick(View v) {
            onAuthed();
        }
    }

    private OnAuthClickListener onAuthClickListener;

    public AuthDialog(Context context) {
        this(context, false);
    }

    public AuthDialog(Context context, boolean cancelable) {
        super(context);
        setTitle(R.string.auth_dialog_title);
        super.setMessage(context.getString(R.string.auth_dialog_message));
        setConfirmText(R.string.auth_dialog_confirm);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                if (onAuthClickListener != null) {
                    onAuthClickListener.onAuthClick(v);
                }
            }
        });
    }

    /** Callers hand their page name here; the message stays the dialog's own request to verify. */
    @Override
    public CommonDialog setMessage(CharSequence type) {
        return this;
    }

    public AuthDialog setOnAuthClickListener(OnAuthClickListener listener) {
        onAuthClickListener = listener;
        return this;
    }
}
