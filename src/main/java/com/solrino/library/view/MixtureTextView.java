/*
 * TextView with no added behaviour; its two constructors allow building it from code or inflating
 * it with XML attributes.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图文混排的文字
 */
public class MixtureTextView extends TextView {

    public MixtureTextView(Context context) {
        super(context);
    }

    public MixtureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
