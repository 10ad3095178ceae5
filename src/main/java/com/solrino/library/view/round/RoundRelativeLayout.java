/*
 * A subclass that adds nothing to RCRelativeLayout; its two constructors pass through and reach
 * the parent's three-argument constructor with a zero style attribute.
 */
package com.solrino.library.view.round;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角相对布局，见 {@link RCRelativeLayout}
 */
public class RoundRelativeLayout extends RCRelativeLayout {

    public RoundRelativeLayout(Context context) {
        super(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
