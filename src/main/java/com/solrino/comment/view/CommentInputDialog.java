/*
 * Shows a full-width dialog pinned to the bottom of the window, holding a text field and a send
 * button that are built once in the constructor from an inflated layout. Tapping send trims the
 * input, drops empty text, passes the rest to the single listener and, when close is set,
 * dismisses the dialog. The listener interface chains onSend, onSubmit, onCommentSubmit and
 * onInputComplete. All four setters write the same field, so the last call wins.
 */
package com.solrino.comment.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.R;

/**
 * 底部的评论输入框：输入后点发送，把文字交给监听。close 为 true 时发送后关闭。
 */
public class CommentInputDialog extends Dialog {

    /**
     * 发送的文字；覆盖其中一个方法即可
     */
    public interface CommentInputListener {
        default void onSend(CharSequence text) {
            onSubmit(text);
        }

        default void onSubmit(CharSequence text) {
            onCommentSubmit(text);
        }

        default void onCommentSubmit(CharSequence text) {
            onInputComplete(text);
        }

        default void onInputComplete(CharSequence text) {
        }
    }

    public interface SendListener extends CommentInputListener {
    }

    protected final Context context;
    protected final View rootView;
    protected final EditText editText;
    protected final TextView sendView;
    protected final String pageName;
    private final boolean close;
    private CommentInputListener listener;

    public CommentInputDialog(Context context, String pageName) {
        this(context, pageName, false);
    }

    public CommentInputDialog(Context context, String pageName, boolean close) {
        this(context, R.style.liveDialog, pageName, close);
    }

    public CommentInputDialog(Context context, int themeResId, String pageName, boolean close) {
        super(context, themeResId);
        this.context = context;
        this.pageName = pageName;
        this.close = close;
        // Must run before onCreate calls setContentView, because Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's layout width and gravity from XML are not
        // applied; onCreate sets them on the window instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_comment_input_dialog, null);
        editText = rootView.findViewById(R.id.et_comment_input);
        sendView = rootView.findViewById(R.id.tv_comment_send);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: "  nice  " is sent as "nice". Input of only spaces trims to empty and
                // returns early, so nothing is sent and the dialog stays open even with close set.
                CharSequence text = editText.getText() == null ? "" : editText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // With no listener set, the tap sends nothing but still dismisses when close is
                // set.
                if (listener != null) {
                    listener.onSend(text);
                }
                if (CommentInputDialog.this.close) {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            // Opens the keyboard together with the dialog and resizes the window so the input
            // stays above it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void show() {
        super.show();
        // Focus goes to the field once the dialog is showing, which together with
        // SOFT_INPUT_STATE_VISIBLE brings the keyboard up on it.
        editText.requestFocus();
    }

    public void setSendListener(SendListener listener) {
        this.listener = listener;
    }

    public void setCommentInputListener(CommentInputListener listener) {
        this.listener = listener;
    }

    public void setCommentListener(CommentInputListener listener) {
        this.listener = listener;
    }

    public void setInputListener(CommentInputListener listener) {
        this.listener = listener;
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setHintText(CharSequence hint) {
        setHint(hint);
    }

    public void clearInput() {
        editText.setText("");
    }

    public void clear() {
        clearInput();
    }

    public void clearContent() {
        clearInput();
    }

    public void clearText() {
        clearInput();
    }

    public void reset() {
        clearInput();
    }
}
