/*
 * RelativeLayout with no added behaviour; its two constructors let it be built from code or
 * inflated with XML attributes.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 相对布局
 */
public class EdgeRelativeLayout extends RelativeLayout {

    public EdgeRelativeLayout(Context context) {
        super(context);
    }

    public EdgeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
