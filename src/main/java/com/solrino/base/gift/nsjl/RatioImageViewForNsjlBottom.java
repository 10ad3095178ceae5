/*
 * Measures itself as a square whose side is the height from the parent's measure spec; the width
 * spec and the drawable size are ignored.
 */
package com.solrino.base.gift.nsjl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高宽比例为1:1的imageview
 */

public class RatioImageViewForNsjlBottom extends ImageView {
    public RatioImageViewForNsjlBottom(Context context) {
        super(context);
    }

    public RatioImageViewForNsjlBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageViewForNsjlBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a height spec of 300 gives 300 x 300.
        int width = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, width);
    }
}
