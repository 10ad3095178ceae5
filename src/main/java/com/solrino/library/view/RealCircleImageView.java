/*
 * A subclass that adds nothing to CircleImageView; both constructors pass their arguments straight
 * through to the parent.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片，见 {@link CircleImageView}
 */
public class RealCircleImageView extends CircleImageView {

    public RealCircleImageView(Context context) {
        super(context);
    }

    public RealCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
