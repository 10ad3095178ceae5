/*
 * Image view measured at a fixed 34:14 width-to-height ratio taken from the parent's width spec
 * alone, ignoring the height spec and the image's own size.
 */
package com.solrino.room.gift.nsjl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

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
        // Integer math truncates: a width of 340 gives a height of 140, and a width of 100 gives
        // 41.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * 14 / 34);
    }
}
