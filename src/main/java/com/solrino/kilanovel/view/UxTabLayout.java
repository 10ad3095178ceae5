/*
 * A FrameLayout subclass whose constructors chain down to the three-argument one, which calls the
 * superclass and then init; it keeps no state of its own.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UxTabLayout extends FrameLayout {
    public UxTabLayout(Context context) {
        this(context, null);
    }

    public UxTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UxTabLayout(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }
}
