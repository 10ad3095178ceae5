/*
 * Measures its height as 14/34 of the width given by the parent's spec, whatever the height spec
 * or drawable.
 */
package com.solrino.base.gift.nsjl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高宽比例为14:34的imageview
 */

public class RatioImageViewForNsjlRotate extends ImageView {
    public RatioImageViewForNsjlRotate(Context context) {
        super(context);
    }

    public RatioImageViewForNsjlRotate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageViewForNsjlRotate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 340 gives 340*14/34 = 140, with integer division rounding down.
        setMeasuredDimension(width, width * 14 / 34);
    }
}
