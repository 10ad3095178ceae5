/*
 * Measures its height as 42/75 of the width given by the parent's spec, whatever the height spec
 * or drawable.
 */
package com.solrino.base.gift.nsjl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高宽比例为42:75的imageview
 */

public class RatioImageViewForNsjlTop extends ImageView {
    public RatioImageViewForNsjlTop(Context context) {
        super(context);
    }

    public RatioImageViewForNsjlTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageViewForNsjlTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 750 gives 750*42/75 = 420, with integer division rounding down.
        setMeasuredDimension(width, width * 42 / 75);
    }
}
