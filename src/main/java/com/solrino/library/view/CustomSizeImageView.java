/*
 * Image view that, when given an exact width, sets its height to keep the drawable's aspect ratio.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按图片宽高比决定高度的图片：宽度确定时，高度取宽度乘以图片的高宽比
 */
public class CustomSizeImageView extends ImageView {

    public CustomSizeImageView(Context context) {
        this(context, null);
    }

    public CustomSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Normal ImageView measuring applies when there is no drawable, when there is no positive
        // intrinsic width to divide by, or when the width is not exact.
        if (getDrawable() == null || getDrawable().getIntrinsicWidth() <= 0
                || MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps integer precision; width 300 with a 400×200 drawable
        // gives 150. The height spec is ignored.
        int height = width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
