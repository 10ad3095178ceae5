/*
 * Sizes the image from the width measure spec only, with height = width × 437 / 750 in integer
 * arithmetic: a 750 px width gives 437 px, and a 1080 px width gives 471960 / 750 = 629 px.
 */
package com.solrino.room.gift.wsjl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高度为宽度的437/750。
 */
public class RatioImageViewForWsjlTop extends ImageView {

    public RatioImageViewForWsjlTop(Context context) {
        super(context);
    }

    public RatioImageViewForWsjlTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageViewForWsjlTop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * 437 / 750);
    }
}
