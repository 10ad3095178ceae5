/*
 * Forces a square size from the height measure spec alone, ignoring the width offered by the
 * parent and the spec mode: a height spec of 300 px yields a 300 × 300 view.
 */
package com.solrino.room.gift.wsjl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 以高度的测量值作为边长，测量成正方形。
 */
public class RatioImageViewForWsjlBottom extends ImageView {

    public RatioImageViewForWsjlBottom(Context context) {
        super(context);
    }

    public RatioImageViewForWsjlBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageViewForWsjlBottom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, width);
    }
}
