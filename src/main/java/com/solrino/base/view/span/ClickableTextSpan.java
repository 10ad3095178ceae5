/*
 * Another name for OnClickSpan: taps go to the listener given here.
 */
package com.solrino.base.view.span;

import android.view.View;

/**
 * 可点击的文字片段，见 {@link OnClickSpan}
 */
public class ClickableTextSpan extends OnClickSpan {

    public ClickableTextSpan(View.OnClickListener listener) {
        super(listener);
    }
}
