/*
 * A LinearLayout that inflates layout_cv_icon into itself when built; the one-argument constructor
 * passes null attributes to the other.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 配音（CV）标识
 */
public class CVIconViewGroup extends LinearLayout {

    public CVIconViewGroup(Context context) {
        this(context, null);
    }

    public CVIconViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, com.solrino.base.R.layout.layout_cv_icon, this);
    }
}
