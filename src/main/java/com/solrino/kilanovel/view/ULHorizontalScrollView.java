/*
 * Subclasses HorizontalScrollView without changing its behaviour; the shorter constructors chain
 * into the three-argument one with a null attribute set and defStyle 0.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ULHorizontalScrollView extends HorizontalScrollView {

    public ULHorizontalScrollView(Context context) {
        this(context, null);
    }

    public ULHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ULHorizontalScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

}
