/*
 * Same as CenterImageSpan under another name; the constructor only passes the drawable up.
 */
package com.solrino.library.view;

import android.graphics.drawable.Drawable;

/**
 * 与文字垂直居中的图标，见 {@link CenterImageSpan}
 */
public class IconImageSpan extends CenterImageSpan {

    public IconImageSpan(Drawable drawable) {
        super(drawable);
    }
}
