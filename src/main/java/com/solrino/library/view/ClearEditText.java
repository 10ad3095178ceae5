/*
 * Text field that shows a clear icon as its right compound drawable while it has focus and text,
 * and empties itself when that icon is tapped. One internal TextWatcher keeps the icon in step
 * with the text and forwards every change to an optional TextChangeListener, so callers can
 * observe edits without adding their own watcher.
 */
package com.solrino.library.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.solrino.library.R;

/**
 * 右侧带清除按钮的输入框：有内容时显示清除按钮，点击清空
 */
public class ClearEditText extends EditText {

    /**
     * Default methods let a listener override only the callbacks it needs.
     */
    public interface TextChangeListener {
        default void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        default void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        default void afterTextChanged(Editable s) {
        }
    }

    private final Drawable clearDrawable;
    /**
     * May be null; every forward checks it first.
     */
    private TextChangeListener callBack;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = getResources().getDrawable(R.drawable.icon_clear_edit_text);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set here
        // once, to its intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (callBack != null) {
                    callBack.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon is updated only on text changes, so it reflects focus as it was at the
                // last edit.
                setClearIconVisible(hasFocus() && s.length() > 0);
                if (callBack != null) {
                    callBack.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callBack != null) {
                    callBack.afterTextChanged(s);
                }
            }
        });
    }

    public void setCallBack(TextChangeListener callBack) {
        this.callBack = callBack;
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and replaces only the right one; passing null
        // removes the icon.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts only on finger up, only while the icon is showing, and only within the
        // right strip covered by getTotalPaddingRight, which is the icon plus padding.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Clearing goes through the watcher too, which hides the icon and notifies the
            // listener. Returning true keeps the base class from handling this touch.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
