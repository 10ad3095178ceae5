/*
 * Turns a tap on the spanned text into an OnClickListener call that receives the widget; a null
 * listener makes the tap do nothing.
 */
package com.solrino.base.view.span;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 点击时交给 View.OnClickListener 的文字片段
 */
public class OnClickSpan extends ClickableSpan {

    private final View.OnClickListener listener;

    public OnClickSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }
}
